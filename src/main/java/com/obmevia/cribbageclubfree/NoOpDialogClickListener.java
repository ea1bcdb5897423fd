/*
 * Dialog button listener that stores a kind, but its onClick switch has no cases, so a click does
 * nothing for any kind or button index.
 */
package com.obmevia.cribbageclubfree;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    private void onIgnoredClickA(DialogInterface dialogInterface, int i) { }
    private void onIgnoredClickB(DialogInterface dialogInterface, int i) { }
    private void onIgnoredClickC(DialogInterface dialogInterface, int i) { }

    public NoOpDialogClickListener(int i) { this.kind = i; }

    @Override 
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch(this.kind) {
        }
    }
}
