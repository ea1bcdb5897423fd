/*
 * Keeps one app open ad loaded and shows it when the whole app returns to the foreground. The
 * constructor registers for activity callbacks, which track currentActivity, and for the process
 * lifecycle, whose ON_START calls showAdIfAvailable. That method shows the held ad on
 * currentActivity or, when none is usable, calls loadAd, whose AdLoadCallback gets the result
 * later. When GameUtils.adChecksEnabled is set, VIP users skip both paths and showing is throttled
 * by two timestamps.
 */
package com.obmevia.cribbageclubfree;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AppOpenAdManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public static boolean isShowingAd;

    public final MyApplication application;

    /**
     * Set on every start and resume, cleared when any activity is destroyed, so it holds the last
     * activity to come forward, or null.
     */
    public Activity currentActivity;

    public AppOpenAdManager(MyApplication myApplication) {
        this.application = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        // The ON_START handler below runs when the app as a whole comes to the foreground, not on
        // each activity start.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        this.currentActivity = null;
    }

    public AppOpenAd appOpenAd = null;
    public AdLoadCallback loadCallback;

    /**
     * Request an ad.
     */
    public void loadAd() {
        try {
            if (GameUtils.adChecksEnabled) {

                // A VIP check that throws is only logged, and loading goes on.
                if (GameUtils.isVip()) return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A loaded ad is kept for four hours.
            if (appOpenAd != null && (new Date()).getTime() - this.loadTime < (1000L * 60 * 60 * 4)) {
                return;
            }

            loadCallback =
                    new AdLoadCallback(this);
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            AdRequest request = requestBuilder.build();
            AppOpenAd.load(
                    application, "ca-app-pub-0000000000000000/0000000000", request,

                    1, loadCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public long loadTime = 0;

    /**
     * Static, so the one-minute gap below holds across instances in the process.
     */
    public static long lastShownTime = 0;

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        try {
            if (GameUtils.adChecksEnabled) {

                if (GameUtils.isVip()) return;
                long now = System.currentTimeMillis();
                // 1000 * 60 * 2 is 120,000 ms, so an ad shown under two minutes ago by the stored
                // preference blocks this one.
                long hundredHoursTime = 1000 * 60 * 2;
                long timeLastShowed = GameUtils.prefs.getLong("TIME_LAST_SHOWED_AD", 0);
                if (timeLastShowed + hundredHoursTime > now) return;
                System.out.println("timeNow: " + now + ", last " + lastShownTime + ", last showed ad " + (now - lastShownTime));
                long last = lastShownTime;
                long set = last + 60000L;
                // Example: lastShownTime 1,000,000 and now 1,030,000 give 1,060,000, still ahead
                // of now, so nothing shows.
                if ((set) > now) return;
            }
        } catch (Exception e) {
            // If a check throws, the remaining throttles are skipped and the show path still runs.
            e.printStackTrace();
        }
        try {
            // Only show ad if there is not already an app open ad currently showing
            // and an ad is available.
            if (!isShowingAd && appOpenAd != null && (new Date()).getTime() - this.loadTime < (1000L * 60 * 60 * 4)) {
                // Stamped before show, so the one-minute gap counts from this attempt.
                lastShownTime = System.currentTimeMillis();
                ResetTask fullScreenContentCallback =
                        new ResetTask(this, 1);

                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                (appOpenAd).show(currentActivity);

            } else {

                // Any failed condition requests a new ad instead; nothing shows until a later
                // call.
                loadAd();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        try {
            showAdIfAvailable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
