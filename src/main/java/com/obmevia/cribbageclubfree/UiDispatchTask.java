package com.obmevia.cribbageclubfree;

public final class UiDispatchTask extends GameUtils {
    public final int kind;
    public final Object target;

    public UiDispatchTask(Object obj, int i) {
        super();
        this.kind = i;
        this.target = obj;
    }

    @Override // com.obmevia.cribbageclubfree.GameUtils
    public final void execute() {
        // Kind 0 expects a GameController target, and any other kind casts to MultiGameScreen. A
        // mismatched pair throws ClassCastException.
        switch (this.kind) {
            case 0:
                GameController gameController = (GameController) this.target;
                // Work is posted so it runs on the UI thread whatever thread calls execute.
                gameController.host.activity.runOnUiThread(new AppActionTask2(gameController, 2));
                return;
            default:
                MultiGameScreen statsSession = (MultiGameScreen) this.target;
                statsSession.owner.activity.runOnUiThread(new TableTask(statsSession, 0));
                return;
        }
    }
}
