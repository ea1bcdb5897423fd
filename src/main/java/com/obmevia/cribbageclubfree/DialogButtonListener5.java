/*
 * Handles InfoDialog2 button clicks. Both branches play the click sound, dismiss the dialog, then
 * run one MenuAction. Id 0 runs holder.activity, and any other id runs holder.callback.
 */
package com.obmevia.cribbageclubfree;

import android.view.View;

public final class DialogButtonListener5 implements View.OnClickListener {
    public final InfoDialog2 holder;
    public final int actionId;

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                GameUtils.playSound(GameUtils.clickSound);
                if (holder.dialog != null) {
                    holder.dialog.dismiss();
                }
                if (holder.activity != null) {
                    ((MenuAction) holder.activity).execute();
                }
                break;
            default:
                GameUtils.playSound(GameUtils.clickSound);
                if (holder.dialog != null) {
                    holder.dialog.dismiss();
                }
                // Skipping a null callback lets a button simply close the dialog.
                if (holder.callback != null) {
                    ((MenuAction) holder.callback).execute();
                }
                break;
        }
    }

    public DialogButtonListener5(InfoDialog2 holder, int actionId) {
        this.actionId = actionId;
        this.holder = holder;
    }
}
