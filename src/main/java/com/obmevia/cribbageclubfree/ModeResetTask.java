package com.obmevia.cribbageclubfree;

/**
 * Both modes reset and commit alike; mode 0 swallows failures silently while others log them.
 */
public final class ModeResetTask extends GameUtils {
    public ModeResetTask(CountScreen countScreen, int mode) {
        this.mode = mode;
        this.owner = countScreen;
    }

    public final CountScreen owner;
    public final int mode;

    @Override
    public final void onModeReset(int gameMode) {
        switch (mode) {
            case 0:
                try {
                    GameUtils.resetState();
                    owner.score.commit();
                } catch (Exception e) {
                }
                // Cleared even when the reset or commit throws, so the dialog never stays flagged
                // open.
                owner.dialogVisible = false;
                break;
            default:
                try {
                    GameUtils.resetState();
                    owner.score.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                owner.dialogVisible = false;
                break;
        }
    }
}
