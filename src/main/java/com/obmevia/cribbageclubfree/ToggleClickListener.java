/*
 * Dialog button handler tied to a DialogRunnable, whose owner's game state activity supplies the
 * analytics helper. The mode fixed at construction picks the branch, and the button index passed
 * to onClick is ignored.
 */
package com.obmevia.cribbageclubfree;

import android.content.DialogInterface;

public final class ToggleClickListener implements DialogInterface.OnClickListener {

    public final DialogRunnable owner;
    public final int mode;

    public ToggleClickListener(DialogRunnable dialog, int actionType) {
        mode = actionType;
        owner = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Mode 0 logs the feedback answer as yes and opens the feedback email. Any other mode
        // only logs no.
        switch (mode) {
            case 0: {

                DialogRunnable soundDialog = owner;

                boolean enabled = true;
                // There is no exception handling here, so the owner, game state and activity chain
                // must be non-null, and the answer is logged before the feedback email is sent.
                soundDialog.owner.gameState.activity.analyticsHelper.logRatingFeedback(enabled);
                AppGlobals.sendFeedbackEmail(soundDialog.owner.gameState.activity);

                break;
            }
            default: {

                DialogRunnable soundDialog = owner;

                boolean enabled = false;
                soundDialog.owner.gameState.activity.analyticsHelper.logRatingFeedback(enabled);

                break;
            }
        }
    }
}
