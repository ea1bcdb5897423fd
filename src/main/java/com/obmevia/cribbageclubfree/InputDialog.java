package com.obmevia.cribbageclubfree;

import android.content.DialogInterface;
import android.view.View;

/**
 * Registering this on a dialog adds no behaviour, whatever the type, because both callbacks return
 * at once.
 */
public final class InputDialog implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
    public final int type;
    public View view;
    public popup.PopupDialog dialog;
    public Object tag;

    /**
     * Only the type is fixed here. view, dialog and tag are public and are assigned after
     * construction, if at all.
     */
    public InputDialog(int type) {
        this.type = type;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // No dialog type needs any handling on dismiss.
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // No dialog type needs any handling on cancel.
    }

    private void handleDialogEvent1(DialogInterface dialogInterface) {
    }

    private void handleDialogEvent2(DialogInterface dialogInterface) {
    }

    private void handleDialogEvent3(DialogInterface dialogInterface) {
    }

    private void handleDialogEvent4(DialogInterface dialogInterface) {
    }

    private void handleDialogEvent5(DialogInterface dialogInterface) {
    }

    private void handleDialogEvent6(DialogInterface dialogInterface) {
    }

    private void handleDialogEvent7(DialogInterface dialogInterface) {
    }

    private void handleDialogEvent8(DialogInterface dialogInterface) {
    }
}
