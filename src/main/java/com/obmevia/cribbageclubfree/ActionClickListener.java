/*
 * Handles a click on an InfoDialog2 button: mode 0 opens the mode dialog through DialogHolder2,
 * which needs owner.activity to be a MainActivity, and then dismisses, while any other mode plays
 * the click sound first and then dismisses.
 */
package com.obmevia.cribbageclubfree;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public ActionClickListener(InfoDialog2 infoDialog, int mode) {
        this.mode = mode;
        this.owner = infoDialog;
    }

    public final int mode;
    public final InfoDialog2 owner;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                new DialogHolder2((MainActivity) owner.activity).showMode();
                owner.dismissDialog();
                break;
            default:
                GameUtils.playSound(GameUtils.clickSound);
                owner.dismissDialog();
                break;
        }
    }
}
