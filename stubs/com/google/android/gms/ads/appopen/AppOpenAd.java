// Stand-in for com.google.android.gms.ads.appopen.AppOpenAd (the game also names it n1.b_2, and
// its load callback n1.a_2): every load gives an ad; show() displays nothing and reports, on the
// main looper, shown then dismissed. An ad shows once; a second show() reports a failure to show.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class AppOpenAd extends l1.FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, int orientation, final AppOpenAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new AppOpenAd());
            }
        });
    }

    public void show(Activity activity) {
        report(null);
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(Object ad) {
        }

        public void onAdFailedToLoad(l1.m_2 loadAdError) {
        }
    }
}
