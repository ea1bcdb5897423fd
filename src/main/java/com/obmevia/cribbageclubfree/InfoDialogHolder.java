/*
 * Keeps a popup dialog, the view it is anchored to and an integer type. It also serves as that
 * dialog's cancel and dismiss listener, but both callbacks only read the type and change no state.
 */
package com.obmevia.cribbageclubfree;

import android.content.DialogInterface;
import android.view.View;
import popup.PopupDialog;

public final class InfoDialogHolder implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
    public final int type;
    /**
     * Both start null and are public, so callers assign them after construction.
     */
    public PopupDialog dialog = null;
    public View anchorView = null;

    public InfoDialogHolder(int i) {
        this.type = i;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        int i = this.type;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = this.type;
    }
}
