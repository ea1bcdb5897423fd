/*
 * Routes a dialog's button index to one of three screens held in target; target's type must match
 * kind (0 GameView, 1 GameScreen, anything else MultiGameScreen), or the cast throws. For kinds 1
 * and up, button 0 opens a SettingsDialog stored in the host view's game field with a follow-up
 * Callback, and button 1 leaves the screen. After any button, the drag or ignore-touches flag is
 * cleared.
 */
package com.obmevia.cribbageclubfree;

public final class DialogResultAction extends GameUtils {

    public final Object target;
    public final int kind;

    @Override
    public final void onResult(int which) {
        switch(kind) {
            case 0: {
                GameView gv = (GameView) target;
                // Only button 0 restarts the pending-message timer; other buttons do nothing for a
                // GameView.
                if (which == 0) {
                    gv.startPendingMessageTimer();
                }
                break;
            }
            case 1: {
                GameScreen scr = (GameScreen) target;
                if (which == 0) {
                    GameView parent = scr.host;
                    SettingsDialog sd = new SettingsDialog(parent.activity, false);
                    parent.game = sd;
                    sd.holder = new Callback(this, 14);
                    parent.game.show();
                } else if (1 == which) {
                    GameView view = scr.host;
                    // Button 1 on a GameScreen switches straight to app state 1.
                    view.setAppState(1);
                }
                scr.dragActive = false;
                break;
            }
            default: {
                MultiGameScreen tscr = (MultiGameScreen) target;
                if (which == 0) {
                    GameView view = tscr.owner;
                    SettingsDialog dialog = new SettingsDialog(view.activity, false);
                    view.game = dialog;
                    view.game.show();
                    tscr.owner.game.holder = new Callback(this, 18);
                } else if (1 == which) {
                    try {
                        // Button 1 on a MultiGameScreen does not leave directly: it posts
                        // TableTask 3, which first asks for end-game confirmation.
                        tscr.owner.activity.runOnUiThread(new TableTask(tscr, 3));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                tscr.ignoreTouches = false;
            }
        }
    }

    public DialogResultAction(Object target_f, int code) {
        this.kind = code;
        this.target = target_f;
    }
}
