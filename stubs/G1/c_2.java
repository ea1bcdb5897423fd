// Stand-in for the R8 name G1.c_2 (com.google.android.gms.ads.rewarded.RewardedAd): every load
// gives an ad; show() displays nothing and reports, on the main looper, shown, the reward earned
// and dismissed. An ad shows once; a second show() reports a failure to show.
package G1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class c_2 extends l1.FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, final d_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new c_2());
            }
        });
    }

    public void show(Activity activity, final l1.r_2 rewardListener) {
        report(new Runnable() {
            @Override
            public void run() {
                rewardListener.onUserEarnedReward(new b_2());
            }
        });
    }
}
