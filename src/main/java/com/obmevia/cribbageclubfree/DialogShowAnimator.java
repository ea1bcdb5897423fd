/*
 * Animates the dialog's rating_dialog_parent layout as the dialog appears, using the InfoDialog2
 * that owns it.
 */
package com.obmevia.cribbageclubfree;

import android.content.DialogInterface;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

/**
 * Scales the dialog's content in with an overshoot when the dialog is shown.
 */
public final class DialogShowAnimator implements DialogInterface.OnShowListener {
    public final InfoDialog2 host;

    public DialogShowAnimator(InfoDialog2 holder){
        host = holder;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        try {
            LinearLayout view = (LinearLayout) host.dialog.findViewById(R.id.rating_dialog_parent);
            // The layout grows to full size over 1200 ms, overshooting slightly before it settles,
            // and starts from whatever scale it has when shown.
            view.animate()
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(1200)
                    .setInterpolator(new OvershootInterpolator())
                    .start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
