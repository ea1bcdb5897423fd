/*
 * Runnable whose idx selects one of six table-screen jobs. 0 offers a CountdownDialog, 1 lays out
 * the current player's crib, 2 lays out the piles, and 3 asks for end-game confirmation. 4
 * switches to app state 1, and any other value schedules DispatchRunnable code 10 for four seconds
 * later.
 */
package com.obmevia.cribbageclubfree;

import android.os.Handler;

public final class TableTask implements Runnable {

    public final int idx;
    public final MultiGameScreen table;

    @Override
    public final void run() {
        switch(idx) {

            case 0:
                // The dialog is skipped when the multi-game type is 0 or two or more are already
                // pending.
                if (AppGlobals.getMultiGameType() == 0 || table.pendingCount >= 2) {
                    // No available games, skip
                } else {
                    MultiGameScreen screen = table;
                    GameView gv = screen.owner;
                    MainActivity act = gv.activity;
                    CountdownDialog dialog = new CountdownDialog(act);
                    dialog.gameUtilsRefA = new Callback(this, 19);
                    TableTask tt = this;
                    // Callback 19 and DialogActionTask 2 both keep this task, so the dialog's
                    // actions can reach the table.
                    dialog.gameUtilsRefB = new DialogActionTask(2, tt, dialog);
                    dialog.showDialog();
                }
                break;

            case 1: {
                MultiGameScreen scr = table;
                try {
                    GameSession gs = scr.gameState;
                    CardHand current = gs.currentPlayerCrib();
                    int res = current.computeWidth();
                    res >>= 1;
                    // Half the crib's width is taken off the screen width. For example, width 1080
                    // and crib width 400 give x 880, placed at boardBottom.
                    int dx = GameUtils.screenWidth - res;
                    int dy = scr.boardBottom;
                    current.layoutCards(dx, dy, true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }

            case 2:
                try {
                    table.layoutPiles();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case 3: {
                MultiGameScreen scr = table;
                GameView host = scr.owner;
                MainActivity act = host.activity;
                final int titleId = R.string.end_game_title;
                String title = GameUtils.mainActivity.getString(titleId);
                final int bodyId = R.string.end_game_body;
                String body = GameUtils.mainActivity.getString(bodyId);
                final int type = 2;
                MessageDialog dialog = new MessageDialog(act, title, body, type);
                TableTask t = this;
                // Confirming the end-game dialog runs Callback 20.
                dialog.positiveAction = new Callback(t, 20);
                dialog.show();
                break;
            }

            case 4: {
                GameView gv = table.owner;
                gv.setAppState(1);
                break;
            }

            default: {
                MultiGameScreen screen = table;
                try {
                    // A Handler created this way binds to the calling thread's Looper. It is
                    // stored on the screen, and if the thread has none, the error is caught and
                    // printed.
                    final Handler h = new Handler();
                    screen.handler = h;
                    Runnable r = new DispatchRunnable(this, 10);
                    // DispatchRunnable 10 runs 4000 ms later on that Handler's thread.
                    h.postDelayed(r, 4000L);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public TableTask(MultiGameScreen t, int i) {
        idx = i;
        table = t;
    }
}
