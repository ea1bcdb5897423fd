/*
 * Click handler for a CloseButtonDialog that makes closing a two-step action: while the owner's
 * close button is hidden, a tap only reveals it. Kind 0 does nothing more once the button is
 * shown. Any other kind plays the click sound and, on a tap after the reveal, dismisses the
 * owner's dialog and then runs its listener callback.
 */
package com.obmevia.cribbageclubfree;

import android.view.View;

public final class ActionClickListener2 implements View.OnClickListener {
    public final int kind; 
    public final CloseButtonDialog owner;

    public ActionClickListener2(CloseButtonDialog closeButtonDialog, int i) {
        this.kind = i;
        this.owner = closeButtonDialog;
    }

    @Override 
    public final void onClick(View view) {
        switch(this.kind) {
            case 0: {
                CloseButtonDialog closeButtonDialog = this.owner;
                if (!closeButtonDialog.buttonShown) {
                    CloseButtonDialog.revealCloseButton(closeButtonDialog);
                    return;
                }
                return;
            }
            default: {
                GameUtils.playSound(GameUtils.clickSound);
                CloseButtonDialog closeButtonDialog2 = this.owner;
                if (!closeButtonDialog2.buttonShown) {
                    CloseButtonDialog.revealCloseButton(closeButtonDialog2);
                    return;
                }
                popup.PopupDialog popupDialog = closeButtonDialog2.dialog;
                if (popupDialog != null) {
                    popupDialog.dismiss();
                }
                // Dismissal comes before the callback runs, and each step is skipped when its
                // field is null.
                Callback callback = closeButtonDialog2.listener;
                if (callback != null) { callback.execute(); }
                return;
            }
        }
    }
}
