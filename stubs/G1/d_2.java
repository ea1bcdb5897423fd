// Stand-in for the R8 name G1.d_2 (com.google.android.gms.ads.rewarded.RewardedAdLoadCallback).
package G1;

public abstract class d_2 {
    public void onAdLoaded(Object ad) {
    }

    public void onAdFailedToLoad(l1.m_2 loadAdError) {
    }
}
