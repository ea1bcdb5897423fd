// Stand-in for the R8 name y1.b_2 (com.google.android.gms.ads.interstitial.
// InterstitialAdLoadCallback).
package y1;

public abstract class b_2 {
    public void onAdLoaded(Object ad) {
    }

    public void onAdFailedToLoad(l1.m_2 loadAdError) {
    }
}
