/*
 * Runs when ad initialization completes. It walks each adapter's status entry, then, unless
 * GameUtils.isVip() returns true, posts a DispatchRunnable with code 0 to the main activity's UI
 * thread.
 */
package com.obmevia.cribbageclubfree;

import ads.InterstitialManager;

import java.util.Map;

public final class AdInitListener implements r1.d_2 {
    public final InterstitialManager owner;

    public AdInitListener(InterstitialManager owner) {
        this.owner = owner;
    }

    @Override
    public void a(r1.c_2 initializationStatus) {
        for (Map.Entry status : initializationStatus.getAdapterStatusMap().entrySet()) {
            r1.b_2 adapterStatus = (r1.b_2) status.getValue();
            r1.a_2 adapterState = adapterStatus.getInitializationState();
            String key = (String) status.getKey();
            adapterState.name();
            adapterStatus.getDescription();
        }

        InterstitialManager manager = this.owner;
        try {
            if (!GameUtils.isVip()) {
                // The runnable is posted rather than run directly, so it executes on the UI thread
                // whatever thread delivered this callback.
                manager.mainActivity.runOnUiThread(new DispatchRunnable(manager, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
