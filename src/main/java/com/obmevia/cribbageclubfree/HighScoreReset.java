/*
 * Resets saved scores in one of two ways chosen by variant. Variant 0 clears the game-in-progress
 * flag and calls GameUtils.resetHighScoreStats. Any other value writes 0 to three solitaire score
 * preferences and shows a toast.
 */
package com.obmevia.cribbageclubfree;

public final class HighScoreReset extends GameUtils {
    public final int variant;

    public HighScoreReset(int variant) {
        this.variant = variant;
    }

    @Override
    public final void execute() {
        switch (this.variant) {
            case 0: {
                GameUtils.gameInProgress = false;
                GameUtils.resetHighScoreStats();
                break;
            }
            default: {
                // reset all solitaire high scores
                try {
                    GameUtils.saveIntPref(0, "SOL_HIGH_SCORE_1");
                    GameUtils.saveIntPref(0, "SOL_HIGH_SCORE_2");
                    GameUtils.saveIntPref(0, "SOL_HIGH_SCORE_3");
                    // The toast is shown only if all three saves return without throwing.
                    AppGlobals.showToast(GameUtils.mainActivity.getString(2131624309));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
