package com.obmevia.cribbageclubfree;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * The application: its AppOpenAdManager follows the activities and shows an app-open ad when the
 * app comes to the foreground.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The library starts the process lifecycle before onCreate; the stand-in is started here.
        ProcessLifecycleOwner.init(this);
        // The manager registers itself for the activity and process lifecycles.
        new AppOpenAdManager(this);
    }
}
