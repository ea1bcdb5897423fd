// Stand-in for the R8 name l1.r_2 (com.google.android.gms.ads.OnUserEarnedRewardListener).
package l1;

public interface r_2 {
    void onUserEarnedReward(G1.b_2 rewardItem);
}
