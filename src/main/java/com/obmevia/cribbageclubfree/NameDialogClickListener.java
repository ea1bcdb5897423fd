/*
 * Handles the two controls of NameDialog. Action 0 applies the entered name, and any other action
 * plays the click sound and cancels the dialog. Applying closes the popup first, then checks the
 * name. A multiplayer dialog saves straight away. Otherwise, a name that differs from the saved
 * one goes through the gem check. The name is read from the NameDialog's dialogView after
 * dismissal, because that object still holds the view.
 */
package com.obmevia.cribbageclubfree;

import android.app.Dialog;
import android.view.View;

import popup.PopupDialog;

public final class NameDialogClickListener implements View.OnClickListener {
    public final int action;
    public final NameDialog nameDialog;

    public NameDialogClickListener(NameDialog nameDialog, int action) {
        this.action = action;
        this.nameDialog = nameDialog;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                GameUtils.playSound(GameUtils.clickSound);
                NameDialog owner = nameDialog;
                PopupDialog popupDialog = owner.dialog;
                if (popupDialog != null) {
                    // The popup is dismissed before the name is checked. When the name is invalid,
                    // only the toast remains and the user must reopen the dialog.
                    popupDialog.dismiss();
                }
                String enteredName = owner.getEnteredName();
                boolean isValidName = GameUtils.isValidName(enteredName);
                MainActivity mainActivity = owner.activity;
                if (!isValidName) {
                    GameUtils.showToast(mainActivity.getResources().getString(R.string.name_invalid));
                    return;
                }
                // Trimming is used only for the comparison below. saveName stores the text exactly
                // as it was typed.
                String trimmedName = enteredName.trim();
                if (owner.multiplayer) {
                    owner.saveName();
                    return;
                }
                String savedName = GameUtils.getMultiDisplayName();
                // A null or blank saved name always counts as a change. With "Ann" saved, entering
                // " Ann " trims to the same text, so the name_same toast appears and no gems are
                // spent.
                if (savedName == null || savedName.trim().length() <= 0 || !trimmedName.equals(savedName.trim())) {
                    // Changing the name needs at least 25 gems. Below that, only an
                    // information dialog appears. Otherwise ScoreDialog(25) runs callback code 6
                    // when it is dismissed.
                    if (GameUtils.getGemCount() < 25) {
                        try {
                            MessageDialog messageDialog = new MessageDialog(mainActivity, GameUtils.appContext.getString(R.string.points_unavailable), GameUtils.appContext.getString(R.string.points_required_score), 1);
                            messageDialog.hideNegativeButton();
                            messageDialog.show();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        try {
                            ScoreDialog scoreDialog = new ScoreDialog(25, mainActivity);
                            scoreDialog.dismissCallback = new Callback(owner, 6);
                            scoreDialog.show();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                } else {
                    GameUtils.showToast(mainActivity.getResources().getString(R.string.name_same));
                    return;
                }
            // Every action other than 0 closes the dialog.
            default:
                GameUtils.playSound(GameUtils.clickSound);
                Dialog dialog = nameDialog.dialog;
                if (dialog != null) {
                    // cancel() rather than dismiss() makes the dialog report a cancel as well as a
                    // dismiss to NameDialog.
                    dialog.cancel();
                }
                return;
        }
    }
}
