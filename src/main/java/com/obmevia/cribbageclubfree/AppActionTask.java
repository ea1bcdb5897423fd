/*
 * Runs one of several main-menu actions, chosen by the integer given at construction, against the
 * owning menu screen and its game session. The actions are resuming a challenge, opening the
 * rating flow, or returning to the main state.
 */
package com.obmevia.cribbageclubfree;

public final class AppActionTask extends GameUtils {

    /**
     * Picks the branch in execute: 0 resumes a challenge, 1 and 2 both open the rating flow, and
     * any other value goes back to the main menu.
     */
    public final int action;
    public final ScreenMenuMain owner;

    public AppActionTask(ScreenMenuMain aaa, int id) {
        super();
        this.action = id;
        this.owner = aaa;
    }

    @Override
    public final void execute() {

        switch (this.action) {
            case 0: {
                int returnState;
                try {
                    // A negative index means there is no challenge to resume. If reading the index
                    // throws, the task ends without changing any state.
                    returnState = AppGlobals.getChallengeGameIdx();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                }
                ScreenMenuMain aaa = this.owner;
                try {
                    if (returnState >= 0) {
                        aaa.gameState.challengeController.selectChallenge(returnState, 0, false);
                    }
                    else {
                        aaa.gameState.setAppState(7);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                return;
            }
            case 1: {
                ScreenMenuMain aaa = this.owner;
                MainActivity activity = aaa.gameState.activity;
                AppGlobals.rateApp(activity);
                return;
            }
            case 2: {
                ScreenMenuMain aaa = this.owner;
                MainActivity activity = aaa.gameState.activity;
                AppGlobals.rateApp(activity);
                return;
            }
            default: {
                ScreenMenuMain aaa = this.owner;
                try {
                    // When the activity is no longer alive, the task shows screen 1 on it instead
                    // of entering the main state.
                    boolean yes = GameUtils.isActivityAlive(aaa.gameState.activity);
                    if (yes) {
                        aaa.enterMainState();
                    } else {
                        MainActivity mainActivity = aaa.gameState.activity;
                        mainActivity.showScreen(1);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return;
            }
        }
    }
}
