/*
 * Handles button clicks for several dialog types in one listener class. actionId chooses a branch,
 * and target is cast to the type that branch expects, so creating a listener with an id and target
 * that don't match throws ClassCastException on click. Most branches play the click sound and then
 * close the target's dialog. Cases 1 and 3 then run a follow-up action, after the dialog has
 * closed.
 */
package com.obmevia.cribbageclubfree;

import android.view.View;

public final class DialogActionListener implements View.OnClickListener {
    public final Object target;
    public final int actionId;

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            // Case 0 plays no click sound. It opens a message dialog whose positive action is
            // Callback code 5 on the same adapter.
            case 0:
                String title = GameUtils.appContext.getString(R.string.philosophyDialogTitle);
                String message =
                        GameUtils.appContext.getString(R.string.philosophyDialogMessage);
                // The dialog is attached to the adapter's activity, so this branch requires target
                // to be a ShopListAdapter.
                MessageDialog messageDialog = new MessageDialog(((ShopListAdapter) target).activity, title, message, 1);
                // The positive action is assigned before show(), so it is in place before the
                // dialog can be clicked.
                messageDialog.positiveAction = new Callback((ShopListAdapter) target, 5);
                messageDialog.show();
                return;
            case 1:
                GameUtils.playSound(GameUtils.clickSound);
                // Each null check lets a click still run the follow-up step when no dialog was
                // ever created.
                if (((GameOverDialog) target).dialog != null) {
                    ((GameOverDialog) target).dialog.dismiss();
                }
                if (((GameOverDialog)target).game != null) {
                    ((GameOverDialog)target).game.execute();
                }
                return;
            case 2:
                GameUtils.playSound(GameUtils.clickSound);
                if (((InfoDialogHolder)target).dialog != null) {
                    ((InfoDialogHolder)target).dialog.dismiss();
                }
                return;
            case 3:
                GameUtils.playSound(GameUtils.clickSound);
                // cancel() is used here rather than dismiss(), so an OnCancelListener on this
                // dialog fires before it is dismissed.
                if (((CountdownDialog)target).dialog != null) {
                    ((CountdownDialog)target).dialog.cancel();
                }
                // The follow-up runs only when the reference is set; otherwise the click just
                // closes the dialog.
                if (((CountdownDialog)target).gameUtilsRefA != null) {
                    ((CountdownDialog)target).gameUtilsRefA.execute();
                }
                return;
            case 4:
                GameUtils.playSound(GameUtils.clickSound);
                if (((PromptDialog)target).dialog != null) {
                    ((PromptDialog)target).dialog.dismiss();
                }
                return;
            case 5:
                GameUtils.playSound(GameUtils.clickSound);
                if (((InfoDialogHolder)target).dialog != null) {
                    ((InfoDialogHolder)target).dialog.dismiss();
                }
                return;
            case 6:
                GameUtils.playSound(GameUtils.clickSound);
                if (((DialogHolder2)target).dialog != null) {
                    ((DialogHolder2)target).dialog.dismiss();
                }
                return;
            case 7:
                GameUtils.playSound(GameUtils.clickSound);
                if (((DialogHolder2)target).dialog != null) {
                    ((DialogHolder2)target).dialog.dismiss();
                }
                return;
            case 8:
                GameUtils.playSound(GameUtils.clickSound);
                if (((InputDialog)target).dialog != null) {
                    ((InputDialog)target).dialog.dismiss();
                }
                return;
            // Any id outside 0 to 8 falls through to the same steps as cases 2 and 5, which means
            // target must be an InfoDialogHolder.
            default:
                GameUtils.playSound(GameUtils.clickSound);
                if (((InfoDialogHolder)target).dialog != null) {
                    ((InfoDialogHolder)target).dialog.dismiss();
                }
                return;

        }

    }

    /**
     * Neither argument is checked here, so a wrong pairing is only found when a click arrives.
     */
    public DialogActionListener(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }
}
