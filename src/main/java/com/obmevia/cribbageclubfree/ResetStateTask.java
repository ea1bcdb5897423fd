/*
 * Deferred action that clears one GameController badge. Id 0 drops leftBadge; any other id
 * recycles and drops rightBadge.
 */
package com.obmevia.cribbageclubfree;

public final class ResetStateTask extends AppGlobals {
    public final GameController target;
    public final int caseId;

    public ResetStateTask(GameController gameController, int i) {
        this.caseId = i;
        this.target = gameController;
    }

    @Override
    public final void execute() {
        switch (caseId) {
            case 0:
                this.target.leftBadge = null;
                return;
            default:
                // recycle() is called before the reference is cleared, so rightBadge must be
                // non-null here.
                this.target.rightBadge.recycle();
                this.target.rightBadge = null;
                return;
        }
    }
}
