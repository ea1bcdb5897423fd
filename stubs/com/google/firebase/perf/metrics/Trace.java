// Stand-in for com.google.firebase.perf.metrics.Trace (Firebase Performance): a named timing with
// attributes; it only logs when it stops. The transport, clock and app-state monitor are kept as given.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Trace {
    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private long startMs = -1;

    public Trace(String name, Object transportManager, Object clock, Object appStateMonitor) {
        this.name = name;
    }

    public void start() {
        startMs = SystemClock.elapsedRealtime();
    }

    public void stop() {
        long ms = startMs < 0 ? 0 : SystemClock.elapsedRealtime() - startMs;
        Log.d("FirebasePerformance", "trace " + name + " " + ms + " ms " + attributes);
    }

    public void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }
}
