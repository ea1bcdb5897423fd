/*
 * Click handler for a StatusDialog: kind 0 starts a match and any other kind leaves it. The game
 * view's debugSignals.debugMode flag is the shared state: starting sets it, leaving clears it, and
 * a start press while it is set only resets the button. Starting is also rate-limited by the
 * dialog's startTime.
 */
package com.obmevia.cribbageclubfree;

import android.view.View;
import android.widget.Button;

import com.google.firebase.firestore.ListenerRegistration;

public final class UnlockClickListener implements View.OnClickListener {
    public final int kind;
    public final StatusDialog owner;

    public UnlockClickListener(StatusDialog statusDialog, int i) {
        this.kind = i;
        this.owner = statusDialog;
    }

    @Override 
    public final void onClick(View view) {
        switch(this.kind) {
            case 0: {
                StatusDialog statusDialog = this.owner;
                // While an earlier start has left debugMode set, the press only calls resetButton
                // and skips the sound and cooldown check.
                if (statusDialog.activity.gameView.debugSignals.debugMode) {
                    statusDialog.resetButton();
                    return;
                }
                try {
                    GameUtils.playSound(GameUtils.clickSound);
                    // Ignore repeated presses within five seconds
                    if (statusDialog.startTime + 5000 > System.currentTimeMillis()) {
                        // Example: with startTime 10000 and a current time of 14000, 15000 >
                        // 14000, so the error sound and cooldown toast follow and nothing else
                        // changes.
                        GameUtils.playSound(GameUtils.errorSound);
                        String string = GameUtils.mainActivity.getResources().getString(R.string.action_on_cooldown);
                        GameUtils.showToast(string);
                        return;
                    }
                    statusDialog.startTime = System.currentTimeMillis();
                    MainActivity mainActivity = statusDialog.activity;
                    // debugMode is set before createMatch, so a later press takes the resetButton
                    // path; the reset button is then relabelled with match_lobby_leaving and
                    // disabled.
                    mainActivity.gameView.debugSignals.debugMode = true;
                    mainActivity.gameState.createMatch();
                    statusDialog.refreshStatus();
                    Button button = (Button) statusDialog.rootView.findViewById(R.id.resetButton);
                    button.setText(GameUtils.mainActivity.getResources().getString(R.string.match_lobby_leaving));
                    button.setEnabled(false);
                    button.invalidate();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            default: {
                GameUtils.playSound(GameUtils.clickSound);
                StatusDialog statusDialog2 = this.owner;
                MainActivity mainActivity2 = statusDialog2.activity;
                try {
                    // The nested tries keep the steps apart: a failed listener removal still lets
                    // leavePublicWait run, and a failed leave still clears debugMode and dismisses
                    // the dialog.
                    GameSession gameSession = mainActivity2.gameState;
                    gameSession.getClass();
                    try {
                        GameSession gameSession2 = gameSession.activity.gameState;
                        gameSession2.getClass();
                        try {
                            ListenerRegistration registration = gameSession2.inviteListener;
                            if (registration != null) {
                                registration.remove();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        gameSession.leavePublicWait();
                        gameSession.matchState = 1;
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    mainActivity2.gameView.debugSignals.debugMode = false;
                    popup.PopupDialog popupDialog = statusDialog2.dialog;
                    if (popupDialog != null) {
                        popupDialog.dismiss();
                        return;
                    }
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
            }
        }
    }
}
