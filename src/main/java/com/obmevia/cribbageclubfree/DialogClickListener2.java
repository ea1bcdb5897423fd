/*
 * Routes clicks from the buttons of a DialogHolder2 dialog by kind. Kinds 0 and 1 pass choice 6 to
 * DialogHolder2.handleChoice and kinds 2 and 3 pass choice 7. Any other kind plays the click sound
 * and closes the dialog.
 */
package com.obmevia.cribbageclubfree;

import android.view.View;

import popup.PopupDialog;

public final class DialogClickListener2 implements View.OnClickListener {

    public final DialogHolder2 dialogHolder;
    public final int kind;

    public DialogClickListener2(DialogHolder2 dialogHolder, int kind) {
        this.kind = kind;
        this.dialogHolder = dialogHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                DialogHolder2.handleChoice(dialogHolder, 6);
                return;
            }
            case 1: {
                DialogHolder2.handleChoice(dialogHolder, 6);
                return;
            }
            case 2: {
                DialogHolder2.handleChoice(dialogHolder, 7);
                return;
            }
            case 3: {
                DialogHolder2.handleChoice(dialogHolder, 7);
                return;
            }
            default: {
                AppGlobals.playSound(AppGlobals.clickSound);
                PopupDialog dialog = dialogHolder.dialog;
                // Dismissal is skipped when the holder has no dialog stored.
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
        }
    }
}
