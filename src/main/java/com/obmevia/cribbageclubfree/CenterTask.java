/*
 * Runnable that lays out a player's board so it is horizontally centred on the screen at the
 * owner's playerHandY: the human player's board for mode 1, the computer player's for every other
 * mode.
 */
package com.obmevia.cribbageclubfree;

/**
 * Horizontally centres a hand at owner.playerHandY. Mode 1 moves handOne and every other mode moves
 * handTwo.
 */
public final class CenterTask implements Runnable {
	public CenterTask(GameScreen gameScreen, int mode) {
		this.mode = mode;
		this.owner = gameScreen;
	}

	public final int mode;
	public final GameScreen owner;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The left edge is half the board width left of the screen centre, so that width
                // 300 and centre 540 give x = 540 - 150 = 390; the shift by one halves the width
                // and rounds down for odd widths.
                GameUtils.computerPlayer.board.layoutCards(GameUtils.screenCenterX - (GameUtils.computerPlayer.board.computeWidth() >> 1), owner.playerHandY, true);
                break;
            case 1:
                GameUtils.humanPlayer.board.layoutCards(GameUtils.screenCenterX - (GameUtils.humanPlayer.board.computeWidth() >> 1), owner.playerHandY, true);
                break;
            default:
                GameUtils.computerPlayer.board.layoutCards(GameUtils.screenCenterX - (GameUtils.computerPlayer.board.computeWidth() >> 1), owner.playerHandY, true);
                break;
        }
    }
}
