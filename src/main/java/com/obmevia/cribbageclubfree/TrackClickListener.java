/*
 * Passes a clicked row's position to the activity's billing manager, wrapped in a DeferredUiTask
 * of kind 1 and handed to runWhenReady.
 */
package com.obmevia.cribbageclubfree;

import android.view.View;

public final class TrackClickListener implements View.OnClickListener {

    public final DialogHolder2 holder;
    public final int position;
    public final int variant;

    public TrackClickListener(DialogHolder2 holder, int position, int variant) {
        this.variant = variant;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (variant) {
            // Both variant values build the same task from the same position, so variant does not
            // change the outcome.
            case 0:
                GooglePlayManager billingClient = holder.activity.billingManager;
                DeferredUiTask task = new DeferredUiTask(billingClient, position, 1);
                billingClient.runWhenReady(task);
                break;
            default:
                GooglePlayManager billingClient2 = holder.activity.billingManager;
                DeferredUiTask task2 = new DeferredUiTask(billingClient2, position, 1);
                billingClient2.runWhenReady(task2);
                break;
        }
    }
}
