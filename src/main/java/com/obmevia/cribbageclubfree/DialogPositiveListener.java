package com.obmevia.cribbageclubfree;

import android.content.DialogInterface;

/**
 * Both branches start the Google sign-in that the dialog asked for. The callback must match the action: action 0 needs a
 * DispatchRunnable whose payload is an InfoDialog2, and every other action needs a DialogRunnable.
 * A mismatch throws ClassCastException.
 */
public final class DialogPositiveListener implements DialogInterface.OnClickListener {

    public final int action;
    public final Runnable callback;

    public DialogPositiveListener(int action, Runnable cb) {
        this.action = action;
        this.callback = cb;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        switch (this.action) {
            case 0: {
                final InfoDialog2 holder = (InfoDialog2) ((DispatchRunnable) this.callback).payload;
                MainActivity activity = (MainActivity) holder.activity;
                activity.billingManager.startSignIn();
                return;
            }
            default: {
                final DialogRunnable runnable = (DialogRunnable) this.callback;
                ScreenMenuMain owner = runnable.owner;
                MainActivity activity = owner.gameState.activity;
                activity.billingManager.startSignIn();
                return;
            }
        }
    }
}
