// Stand-in for the R8 name G1.b_2 (com.google.android.gms.ads.rewarded.RewardItem): the reward
// for watching a rewarded ad to the end; the game grants its own reward and reads nothing here.
package G1;

public class b_2 {
}
