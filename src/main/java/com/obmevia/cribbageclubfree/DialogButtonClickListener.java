/*
 * Click handler for ScoreDialog buttons. Kind 0 confirms; any other kind only closes the dialog,
 * each with a click sound.
 */
package com.obmevia.cribbageclubfree;

import android.app.Dialog;
import android.view.View;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final ScoreDialog dialog;

    public DialogButtonClickListener(ScoreDialog dialog, int i) {
        kind = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                AppGlobals.playSound(AppGlobals.clickSound);
                ScoreDialog scoreDialog = this.dialog;
                Dialog dialog = scoreDialog.dialog;
                if (dialog != null) {
                    dialog.cancel();
                }
                // The callback runs after cancel, so the dialog is closed before its follow-up
                // action runs. Without a callback, confirm only closes the dialog.
                GameUtils appGlobals = scoreDialog.dismissCallback;
                if (appGlobals != null) {
                    appGlobals.execute();
                    return;
                }
                return;
            default:
                AppGlobals.playSound(AppGlobals.clickSound);
                ScoreDialog scoreDialog2 = this.dialog;
                Dialog dialog2 = scoreDialog2.dialog;
                if (dialog2 != null) {
                    dialog2.cancel();
                }
                return;
        }
    }
}
