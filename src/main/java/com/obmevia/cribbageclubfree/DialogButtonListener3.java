/*
 * Routes clicks from a ConfirmationDialog's two buttons by id. Id 0 plays the click sound and runs
 * positiveCallback, leaving the dialog open. Any other id plays the sound, cancels the dialog and
 * then runs negativeCallback.
 */
package com.obmevia.cribbageclubfree;

import android.app.Dialog;
import android.view.View;

public final class DialogButtonListener3 implements View.OnClickListener {

    public final ConfirmationDialog dialog;
    public final int id;

    public DialogButtonListener3(ConfirmationDialog ad, int n) {
        this.id = n;
        this.dialog = ad;
    }

    @Override
    public final void onClick(View view) {

        switch (this.id) {
            case 0: {
                GameUtils.playSound(GameUtils.clickSound);
                MenuAction2 ma = this.dialog.positiveCallback;
                if (ma != null) {
                    ma.execute();
                }
                return;
            }
            default: {
                GameUtils.playSound(GameUtils.clickSound);
                ConfirmationDialog ad = this.dialog;

                // The dialog is cancelled before the callback runs, and a null dialog or null
                // callback is skipped.
                Dialog dialog = ad.dialog;
                if (dialog != null) {
                    dialog.cancel();
                }

                MenuAction2 ma = ad.negativeCallback;
                if (ma != null) {
                    ma.execute();
                }
                return;
            }
        }
    }
}
