/*
 * Holds the state of a popup whose close button stays hidden until revealCloseButton runs. The
 * buttonShown flag lets the button appear and the shrink start only once. Close taps go to
 * ActionClickListener2 with code 1. The top icon shrinks to a tenth over 500 ms, and an EndAction
 * with code 6 then receives this dialog and the icon. The cancel and dismiss callbacks do nothing.
 */
package com.obmevia.cribbageclubfree;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import anim.EndAction;
import popup.PopupDialog;

public final class CloseButtonDialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnCancelListener {

    public View dialogView;
    public PopupDialog dialog;
    public boolean buttonShown;
    public Callback listener;
    public int requestCode;
    public boolean dismissed;

    /**
     * The flag is set before any view is touched, so a repeat call does nothing even if the first
     * call threw partway.
     */
    public static void revealCloseButton(CloseButtonDialog co) {
        if (!co.buttonShown) {
            co.buttonShown = true;

            View rootView = co.dialogView;
            Button closeButton = rootView.findViewById(R.id.closeButton);
            closeButton.setVisibility(View.VISIBLE);

            // set click event callback
            closeButton.setTypeface(GameUtils.boldTypeface);
            closeButton.setOnClickListener(new ActionClickListener2(co, 1));

            // shrink the image
            final ImageView topIcon = rootView.findViewById(R.id.ui_icon);
            topIcon.animate().scaleX(0.1f).scaleY(0.1f).setDuration(500).withEndAction(
                    new EndAction(co, topIcon, 6, false)).start();
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
