// Stand-in for the R8 name y1.a_2 (com.google.android.gms.ads.interstitial.InterstitialAd): every
// load gives an ad; show() displays nothing and reports, on the main looper, shown then dismissed.
// An ad shows once; a second show() reports a failure to show.
package y1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class a_2 extends l1.FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, final b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new a_2());
            }
        });
    }

    public void show(Activity activity) {
        report(null);
    }
}
