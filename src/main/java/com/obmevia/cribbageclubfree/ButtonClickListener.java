/*
 * Click handler for a dialog owned by a DialogHolder2. Code 0 calls AppGlobals.rateApp with the
 * holder's activity and leaves the dialog open. Any other code plays the click sound and dismisses
 * the holder's dialog.
 */
package com.obmevia.cribbageclubfree;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {

    public final int code;
    public final DialogHolder2 owner;

    @Override
    public final void onClick(View e) {
        switch(code) {

            case 0: {
                DialogHolder2 gdc = owner;
                AppGlobals.rateApp(gdc.activity);
                break;
            }
            default: {
                GameUtils.playSound(GameUtils.clickSound);
                DialogHolder2 gdc = owner;
                popup.PopupDialog d = gdc.dialog;
                // The holder's dialog may not exist yet, so dismiss is only called when one has
                // been stored.
                if (d != null) {
                    d.dismiss();
                }
            }
        }
    }

    public ButtonClickListener(DialogHolder2 ref, int id) {
        this.code = id;
        this.owner = ref;
    }
}
