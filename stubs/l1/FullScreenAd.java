// Part of the Mobile Ads stand-in, shared by the full-screen ads (AppOpenAd, y1.a_2 interstitial,
// G1.c_2 rewarded): it keeps the content callback (l_2) and reports a show, on the main looper:
// shown, the reward if there is one, then dismissed. An ad shows once; a second show reports a
// failure to show.
package l1;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private l_2 callback;
    private boolean shown;

    public void setFullScreenContentCallback(l_2 callback) {
        this.callback = callback;
    }

    protected void report(final Runnable reward) {
        final l_2 callback = this.callback;
        final boolean again = shown;
        shown = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (again) {
                    if (callback != null) {
                        callback.b();
                    }
                    return;
                }
                if (callback != null) {
                    callback.c();
                }
                if (reward != null) {
                    reward.run();
                }
                if (callback != null) {
                    callback.a();
                }
            }
        });
    }
}
