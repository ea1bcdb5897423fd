package com.obmevia.cribbageclubfree;

import android.app.Dialog;
import android.view.View;

/**
 * Action 0 cancels the dialog and then runs the holder's Callback. Any other action only
 * cancels. Both play the click sound first.
 */
public final class DialogClickListener implements View.OnClickListener
{
    public final PromptDialog holder;
    public final int action;

    public DialogClickListener(PromptDialog holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View arg6) {
        switch (action) {
        case 0: {
            GameUtils.playSound(GameUtils.clickSound);
            PromptDialog d = holder;
            Dialog alert = d.dialog;
            if (alert != null) {
                alert.cancel();
            }
            // A non-null activity that is not an Callback throws ClassCastException here, and
            // nothing catches it. A null activity passes the cast and is skipped.
            Callback generic = (Callback) d.activity;
            if (generic != null) {
                generic.execute();
            }
            return;
        }
        default: {
            GameUtils.playSound(GameUtils.clickSound);
            PromptDialog d = holder;
            Dialog alert = d.dialog;
            if (alert != null) {
                alert.cancel();
            }
            return;
        }
        }
    }
}
