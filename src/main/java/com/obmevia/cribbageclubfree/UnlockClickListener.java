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
                if (statusDialog.activity.gameView.lobbyState.requestPending) {
                    statusDialog.resetButton();
                    return;
                }
                try {
                    GameUtils.playSound(GameUtils.soundClick);
                    // Ignore repeated presses within five seconds
                    if (statusDialog.startTime + 5000 > System.currentTimeMillis()) {
                        GameUtils.playSound(GameUtils.soundLose);
                        String string = GameUtils.mainActivity.getResources().getString(R.string.action_on_cooldown);
                        AppGlobals.showMessage(string);
                        return;
                    }
                    statusDialog.startTime = System.currentTimeMillis();
                    MainActivity mainActivity = statusDialog.activity;
                    mainActivity.gameView.lobbyState.requestPending = true;
                    mainActivity.gameState.startMatchRequest();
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
                GameUtils.playSound(GameUtils.soundClick);
                StatusDialog statusDialog2 = this.owner;
                MainActivity mainActivity2 = statusDialog2.activity;
                try {
                    GameSession gameSession = mainActivity2.gameState;
                    gameSession.getClass();
                    try {
                        GameSession gameSession2 = gameSession.activity.gameState;
                        gameSession2.getClass();
                        try {
                            ListenerRegistration registration = gameSession2.inviteRef;
                            if (registration != null) {
                                registration.remove();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        gameSession.leavePublicWait();
                        gameSession.matchStatus = 1;
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    mainActivity2.gameView.lobbyState.requestPending = false;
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
