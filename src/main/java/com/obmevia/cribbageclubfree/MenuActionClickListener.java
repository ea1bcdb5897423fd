/*
 * Click handler for a PromptDialog whose kind picks one action: open the shop InfoDialog2, show an
 * on-turn or off-turn warning, close the prompt, or claim the daily reward. The warning and reward
 * paths read the MainActivity from the owner's activity field. They show a MessageDialog with its
 * negative button hidden. Exceptions there are printed, so a failed tap leaves the prompt open
 * without crashing.
 */
package com.obmevia.cribbageclubfree;

import android.view.View;

public final class MenuActionClickListener implements View.OnClickListener {
    public final int kind;
    public final PromptDialog owner;

    public MenuActionClickListener(PromptDialog promptDialog, int i) {
        this.kind = i;
        this.owner = promptDialog;
    }

    @Override 
    public final void onClick(View view) {
        switch(this.kind) {
            case 0: {
                PromptDialog promptDialog = this.owner;
                MainActivity mainActivity = (MainActivity) promptDialog.activity;
                // The MainActivity constructor gives the InfoDialog2 kind 3, so showDialog takes
                // the shop branch, and the attached Callback carries this listener with code 9.
                InfoDialog2 infoDialog = new InfoDialog2(mainActivity);
                infoDialog.callback = new Callback(this, 9);
                infoDialog.showDialog();
                return;
            }
            case 1: {
                PromptDialog promptDialog2 = this.owner;
                MainActivity mainActivity2 = (MainActivity) promptDialog2.activity;
                try {
                    String string = GameUtils.mainActivity.getResources().getString(R.string.dialog_warning_on_turn_title);
                    // The message is the dialog_warning_on_turn string formatted with the player
                    // id, while the title comes through the static GameUtils.mainActivity.
                    String string2 = mainActivity2.getResources().getString(R.string.dialog_warning_on_turn, GameUtils.getPlayerId());
                    MessageDialog messageDialog = new MessageDialog(mainActivity2, string, string2, 1);
                    messageDialog.hideNegativeButton();
                    messageDialog.show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 2: {
                GameUtils.playSound(GameUtils.clickSound);
                // The click sound plays even when the owner has no dialog to dismiss.
                popup.PopupDialog popupDialog = this.owner.dialog;
                if (popupDialog != null) {
                    popupDialog.dismiss();
                    return;
                }
                return;
            }
            case 3: {
                PromptDialog promptDialog3 = this.owner;
                MainActivity mainActivity3 = (MainActivity) promptDialog3.activity;
                try {
                    // Scheduling runs first, and only then are the prompt's countdown, the title
                    // screen's gem count and its bonus icon flag updated; an exception at any step
                    // skips the remaining steps, including the sound and the message.
                    GameUtils.scheduleDailyReward();
                    promptDialog3.refreshRewardCountdown();
                    mainActivity3.gameView.titleScreen.refreshGemCount();
                    mainActivity3.gameView.titleScreen.hasBonusIcon = false;
                    GameUtils.playSound(GameUtils.purchaseSound);
                    String string3 = GameUtils.mainActivity.getResources().getString(R.string.dialog_warning_on_ad_title);
                    // The literal 10 is passed as the format argument of the dialog_warning_on_ad
                    // string.
                    String string4 = mainActivity3.getResources().getString(R.string.dialog_warning_on_ad, 10);
                    MessageDialog messageDialog2 = new MessageDialog(mainActivity3, string3, string4, 1);
                    messageDialog2.hideNegativeButton();
                    messageDialog2.show();
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            }
            default: {
                // Every kind above 3 shows the off-turn warning, whose message takes no format
                // argument.
                PromptDialog promptDialog4 = this.owner;
                try {
                    String string5 = GameUtils.mainActivity.getResources().getString(R.string.dialog_warning_off_turn_title);
                    String string6 = GameUtils.mainActivity.getResources().getString(R.string.dialog_warning_off_turn);
                    MainActivity mainActivity4 = (MainActivity) promptDialog4.activity;
                    MessageDialog messageDialog3 = new MessageDialog(mainActivity4, string5, string6, 1);
                    messageDialog3.hideNegativeButton();
                    messageDialog3.show();
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            }
        }
    }
}
