/*
 * Handles the cancel button of an InfoDialog2: mode 0 opens the mode dialog and leaves the info
 * dialog open, while other modes play the click sound, dismiss owner.dialog and then run
 * owner.callback.
 */
package com.obmevia.cribbageclubfree;

import popup.PopupDialog;
import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public CancelClickListener(InfoDialog2 infoDialog, int mode) {
        this.mode = mode;
        this.owner = infoDialog;
    }

    public final InfoDialog2 owner;
    public final int mode;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                new DialogHolder2((MainActivity) owner.activity).showMode();
                break;
            default:
                GameUtils.playSound(GameUtils.clickSound);
                // Any exception from dismissing or from the callback is printed and swallowed, so
                // a click never throws out of this handler; owner.callback must be a GameUtils,
                // and a failed cast lands in the same catch.
                try {
                    PopupDialog dialog = owner.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    GameUtils callback = (GameUtils) owner.callback;
                    if (callback != null) {
                        callback.execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
