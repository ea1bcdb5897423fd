/*
 * Dismisses the dialog held by a HighScoreDialog when one of its buttons is clicked, then runs the
 * action tied to that button. Code 0 runs positiveButtonStyle, and every other code takes the
 * negative path and runs negativeButtonStyle.
 */
package com.obmevia.cribbageclubfree;

import android.view.View;

/**
 * Handles clicks to dismiss the dialog.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
    public final int which;
    public final HighScoreDialog dialogHolder;

    public DialogDismissClickListener(HighScoreDialog dialog, int buttonCode){
        which = buttonCode;
        dialogHolder = dialog;
    }

    @Override
    public final void onClick(View view) {
        StartupAction action;

        switch (which) {
            case 0:
                GameUtils.playSound(GameUtils.clickSound);

                // The dialog is dismissed before the action runs; a null dialog or a null action
                // is simply skipped.
                popup.PopupDialog dialogToDismiss = dialogHolder.dialog;
                if (dialogToDismiss != null) {
                    dialogToDismiss.dismiss();
                }
                // If an action is attached to the button, run it
                action = dialogHolder.positiveButtonStyle;
                if (action != null) {
                    action.execute();
                }
                break;
            // default shares case 1, so an unknown code behaves like the negative button.
            default:
            case 1:
                GameUtils.playSound(GameUtils.clickSound);
                popup.PopupDialog dialogToDismiss2 = dialogHolder.dialog;
                if (dialogToDismiss2 != null) {
                    dialogToDismiss2.dismiss();
                }
                if (dialogHolder.negativeButtonStyle != null) {
                    dialogHolder.negativeButtonStyle.execute();
                }
                break;
        }
    }
}
