// Stand-in for com.google.firebase.analytics.FirebaseAnalytics: events are logged and recorded
// in loggedEvents (one line each: name then the params), nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    public static final class Event {
        public static final String VIEW_ITEM = "view_item";
    }

    public static final class Param {
        public static final String ITEM_NAME = "item_name";
    }

    /** Every logged event, e.g. "view_item item_name=launch_fifteens_0". */
    public static final List<String> loggedEvents = new ArrayList<>();

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Unlike the real SDK, event names and params are never validated or dropped; every call is
     * recorded exactly as given.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder(name);
        if (params != null) {
            for (String key : params.keySet()) {
                line.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        synchronized (loggedEvents) {
            loggedEvents.add(line.toString());
        }
        Log.d("FirebaseAnalytics", line.toString());
    }
}
