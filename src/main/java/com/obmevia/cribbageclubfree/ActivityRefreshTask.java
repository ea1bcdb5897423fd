/*
 * Timer callback that posts DispatchRunnable action 7 onto the owner activity's UI thread, because
 * TimerTask runs on a background thread.
 */
package com.obmevia.cribbageclubfree;

import java.util.TimerTask;

public final class ActivityRefreshTask extends TimerTask {
    public final StartupTask owner;

    public ActivityRefreshTask(StartupTask uiRunnable) {
        this.owner = uiRunnable;
    }

    @Override
    public final void run() {
        owner.activity.runOnUiThread(new DispatchRunnable(this, 7));
    }
}
