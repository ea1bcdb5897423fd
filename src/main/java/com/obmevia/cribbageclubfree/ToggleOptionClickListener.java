/*
 * Dialog button listener that records a rating-worthy answer: kind 0 logs "yes" and posts a
 * DialogRunnable with code 3 for the same ScreenMenuMain, while any other kind logs "no" and posts
 * code 4. Both reach the activity through owner.owner.gameState.activity. An exception from
 * posting is printed rather than rethrown.
 */
package com.obmevia.cribbageclubfree;

import android.content.DialogInterface;

public final class ToggleOptionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DialogRunnable owner; 

    public ToggleOptionClickListener(DialogRunnable dialogRunnable, int i) { 
        this.kind = i;
        this.owner = dialogRunnable; 
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                DialogRunnable dialogRunnable = this.owner; 
                dialogRunnable.owner.gameState.activity.analyticsHelper.logRatingWorthy(true);
                ScreenMenuMain screenMenuMain = dialogRunnable.owner; 
                screenMenuMain.getClass();
                try {
                    // runOnUiThread runs the runnable at once when called on the UI thread;
                    // otherwise it queues the runnable for that thread.
                    screenMenuMain.gameState.activity.runOnUiThread(new DialogRunnable(screenMenuMain, 3));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            default: {
                DialogRunnable dialogRunnable2 = this.owner;
                dialogRunnable2.owner.gameState.activity.analyticsHelper.logRatingWorthy(false);
                ScreenMenuMain screenMenuMain2 = dialogRunnable2.owner;
                screenMenuMain2.getClass();
                try {
                    screenMenuMain2.gameState.activity.runOnUiThread(new DialogRunnable(screenMenuMain2, 4));
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            }
        }
    }
}
