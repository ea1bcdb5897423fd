/*
 * Dialog button listener that records a rating-agree answer: kind 0 logs "yes" and then calls
 * AppGlobals.rateApp with the activity, while any other kind only logs "no". Both reach the
 * activity through owner.owner.gameState.activity, so every link in that chain must be non-null.
 */
package com.obmevia.cribbageclubfree;

import android.content.DialogInterface;

public final class OptionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DialogRunnable owner; 

    public OptionClickListener(DialogRunnable dialogRunnable, int i) {
        this.kind = i;
        this.owner = dialogRunnable; 
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                DialogRunnable dialogRunnable = this.owner; 
                dialogRunnable.owner.gameState.activity.analyticsHelper.logRatingAgree(true);
                AppGlobals.rateApp(dialogRunnable.owner.gameState.activity);
                return;
            }
            default: {
                this.owner.owner.gameState.activity.analyticsHelper.logRatingAgree(false);
                return;
            }
        }
    }
}
