/*
 * Handles a click on a button of an InputDialog, with the button chosen by an integer id. Every id
 * plays the click sound and cancels the wrapper's dialog if one exists. Only id 0 then runs the
 * ChoiceAction stored in the wrapper's tag.
 */
package com.obmevia.cribbageclubfree;

import android.app.Dialog;
import android.view.View;

public final class DialogButtonListener4 implements View.OnClickListener {
    public final int buttonId;
    public final InputDialog wrapper;

    public DialogButtonListener4(InputDialog dialogWrapper, int i) {
        this.buttonId = i;
        this.wrapper = dialogWrapper;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.buttonId) {
            // Id 0 is the confirming button.
            case 0:
                GameUtils.playSound(GameUtils.clickSound);
                InputDialog dialogWrapper = this.wrapper;
                Dialog dialog = dialogWrapper.dialog;
                if (dialog != null) {
                    dialog.cancel();
                }
                // The tag must hold a ChoiceAction or null, or the cast throws ClassCastException.
                // The action runs after the dialog is already cancelled.
                ChoiceAction choiceAction = (ChoiceAction) dialogWrapper.tag;
                if (choiceAction != null) {
                    choiceAction.execute();
                    return;
                }
                return;
            // Any other id closes the dialog without running an action.
            default:
                GameUtils.playSound(GameUtils.clickSound);
                InputDialog dialogWrapper2 = this.wrapper;
                Dialog dialog2 = dialogWrapper2.dialog;
                if (dialog2 != null) {
                    dialog2.cancel();
                }
                dialogWrapper2.getClass();
                return;
        }
    }
}
