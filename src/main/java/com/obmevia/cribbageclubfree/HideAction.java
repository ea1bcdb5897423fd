/*
 * Releases one of two overlay animations on a MultiGameScreen. Mode 0 recycles overlayA and any
 * other mode recycles overlayB, then the field is nulled; the chosen overlay must be non-null when
 * execute runs.
 */
package com.obmevia.cribbageclubfree;

public final class HideAction extends GameUtils {
    public final int mode;
    public final MultiGameScreen table;

    @Override
    public final void execute() {
        switch (mode) {
            case 0: {
                MultiGameScreen mgs = table;
                CardAnimation t = mgs.overlayA;
                t.recycle();
                mgs.overlayA = null;
                break;
            }
            default: {
                MultiGameScreen mgs = table;
                CardAnimation t = mgs.overlayB;
                t.recycle();
                mgs.overlayB = null;
            }
        }
    }

    public HideAction(MultiGameScreen ref, int mode) {
        this.mode = mode;
        this.table = ref;
    }
}
