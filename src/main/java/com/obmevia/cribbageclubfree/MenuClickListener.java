/*
 * Click handler shared by menu buttons: actionId picks the action, and the controller supplies the
 * dialog to close and the main activity. Every branch first plays the click sound and dismisses
 * the controller's dialog if it exists. Ids 0 and 1 switch the game view to a new app state and
 * log a view_item analytics event; id 2 opens the puzzle screen or shows an ad; id 3 resets the
 * fifteens game and shows a high-score dialog. Any other id only closes the dialog.
 */
package com.obmevia.cribbageclubfree;

import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class MenuClickListener implements View.OnClickListener {

    /**
     * Fixed at construction, so one listener instance serves one menu action.
     */
    public final int actionId;
    public final DialogHolder2 controller;

    public MenuClickListener(DialogHolder2 override, int actionId) {
        this.actionId = actionId;
        this.controller = override;
    }

    @Override
    public final void onClick(View v) {
        // Read at click time, so each branch acts on the activity the controller holds when the
        // button is pressed.
        MainActivity mainActivity = this.controller.activity;
        switch (actionId) {
            case 0:
                // Each numbered branch runs inside a try, so a failing step is printed and the
                // steps after it are skipped instead of crashing the click.
                try {
                    GameUtils.playSound(GameUtils.clickSound);
                    if (this.controller.dialog != null) {
                        this.controller.dialog.dismiss();
                    }
                    GameView gameView = mainActivity.gameView;
                    gameView.setAppState(10);
                    PurchaseCallbacks firebaseAnalyticsHelper = mainActivity.gameView.activity.analyticsHelper;
                    // The analytics call has its own try, so a logging failure still lets the
                    // board screen be set up below.
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "launch_hand_calc");
                        ((FirebaseAnalytics) firebaseAnalyticsHelper.owner).logEvent("view_item", bundle);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    CribbageBoardView boardScreen = mainActivity.gameView.boardScreen;
                    // Runs after the app state has changed to 10, stamping the current time and
                    // putting the board screen in mode 1.
                    boardScreen.lastActionTime = System.currentTimeMillis();
                    boardScreen.mode = 1;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;

            case 1:
                try {
                    GameUtils.playSound(GameUtils.clickSound);
                    if (this.controller.dialog != null) {
                        this.controller.dialog.dismiss();
                    }
                    GameView gameView = mainActivity.gameView;
                    gameView.setAppState(11);
                    PurchaseCallbacks firebaseAnalyticsHelper = mainActivity.gameView.activity.analyticsHelper;
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "travelboard_launch");
                        ((FirebaseAnalytics) firebaseAnalyticsHelper.owner).logEvent("view_item", bundle);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    TravelBoardView travelBoardView = mainActivity.gameView.scoreScreen;
                    // A new game is started only when the static check reports the player
                    // finished; otherwise the board opens on the game already in progress.
                    if (TravelBoardView.hasPlayerFinished()) {
                        travelBoardView.startNewGame();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            case 2:
                try {
                    GameUtils.playSound(GameUtils.clickSound);
                    if (this.controller.dialog != null) {
                        this.controller.dialog.dismiss();
                    }
                    // Non-VIP users go through showAdForAction with code 3 rather than straight to
                    // the puzzle screen; what follows the ad is decided in MainActivity.
                    if (!GameUtils.isVip()) {
                        mainActivity.showAdForAction(3);
                    } else {
                        mainActivity.gameView.openPuzzleScreen();
                    }
                } catch (Exception ex) {
                    try {
                        ex.printStackTrace();
                    } catch (Exception ex3) {
                        ex3.printStackTrace();
                    }
                }
                break;
            case 3:
                try {
                    GameUtils.playSound(GameUtils.clickSound);
                    if (this.controller.dialog != null) {
                        this.controller.dialog.dismiss();
                    }
                    // The dialog's fields are set directly, and StartupAction objects with codes 0
                    // and 1 become its positive and negative handlers.
                    HighScoreDialog highScoreDialog = new HighScoreDialog();
                    highScoreDialog.activity = mainActivity;
                    highScoreDialog.showFlag = false;
                    highScoreDialog.positiveButtonStyle = new StartupAction(this.controller, 0);
                    highScoreDialog.negativeButtonStyle = new StartupAction(this.controller, 1);
                    GameView gameView = mainActivity.gameView;
                    FifteensGame gameSetup = gameView.cutScreen;
                    // The round is reset before the state switch and the dialog: stopped, phase 2,
                    // score 0 and 20 seconds on the clock.
                    gameSetup.running = false;
                    gameSetup.phase = 2;
                    gameSetup.score = 0;
                    gameSetup.secondsLeft = 20L;
                    gameView.setAppState(18);
                    highScoreDialog.show();
                } catch (Exception ex4) {
                    ex4.printStackTrace();
                }
                break;
            // Unknown ids still give click feedback and close the dialog, but this branch has no
            // try, so a failure here propagates to the caller.
            default:
                GameUtils.playSound(GameUtils.clickSound);
                if (this.controller.dialog != null) {
                    this.controller.dialog.dismiss();
                }
                break;
        }
    }


}
