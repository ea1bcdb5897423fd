/*
 * Deferred action for one ChallengeAdapter row, chosen by mode. Mode 0 selects that row's
 * challenge through the game view's challenge controller. Mode 1 opens a ScoreDialog for the
 * adapter's gameData.stage, with Callback code 2 as its dismiss callback. Any other mode forwards
 * the row click to ChallengeAdapter.handleItemClick and prints any exception instead of throwing
 * it.
 */
package com.obmevia.cribbageclubfree;

public final class ChoiceAction extends GameUtils {
    public final int mode;
    public final ChallengeAdapter owner;
    public final int index;

    @Override
    public final void execute() {
        switch(mode) {
            case 0: {
                GameView gv = owner.activity.gameView;
                ui.ResultTracker cc = gv.challengeController;
                cc.selectChallenge(index, 0, true);
                break;
            }
            case 1: {
                ChallengeAdapter ad = owner;
                MainActivity act = ad.activity;
                int score = ad.gameData.stage;
                ScoreDialog sd = new ScoreDialog(score, act);
                // The callback is attached before show so it is already in place when the dialog
                // appears.
                sd.dismissCallback = new Callback(this, 2);
                sd.show();
                break;
            }
            default: {
                try {
                    int i = index;
                    ChallengeAdapter.handleItemClick(owner, i);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public ChoiceAction(ChallengeAdapter owner_obj, int index_x, int logic_code) {
        super();
        this.mode = logic_code;
        this.owner = owner_obj;
        this.index = index_x;
    }
}
