package com.obmevia.cribbageclubfree;

/**
 * Closes a count result: saves the game, marks the count done and opens the next one, as
 * CountScreen.check does. Both modes act alike; mode 0 swallows failures silently while others
 * log them.
 */
public final class ModeResetTask extends GameUtils {
    public ModeResetTask(CountScreen countScreen, int mode) {
        this.mode = mode;
        this.owner = countScreen;
    }

    public final CountScreen owner;
    public final int mode;

    @Override
    public final void onResult(int gameMode) {
        switch (mode) {
            case 0:
                try {
                    GameUtils.flushState();
                    owner.score.commit();
                } catch (Exception e) {
                }
                // Cleared even when the save or the next count throws, so the dialog never stays
                // flagged open.
                owner.dialogVisible = false;
                break;
            default:
                try {
                    GameUtils.flushState();
                    owner.score.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                owner.dialogVisible = false;
                break;
        }
    }
}
