/*
 * Handles a dialog button click by a fixed action code. Each case plays the click sound and then
 * dismisses screen.dialog when it is set. Codes other than 0 to 2 only do that.
 */
package com.obmevia.cribbageclubfree;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener
{
    public final int action;
    public final DialogHolder2 screen;


    public DialogButtonListener(DialogHolder2 aDialog, int anAction)
    {
        action = anAction;
        screen = aDialog;
    }


    @Override
    public final void onClick(View v)
    {
        switch (action) {
            // Starts a new puzzle.
            case 0:
                AppGlobals.playSound(AppGlobals.clickSound);
                // Reaches the puzzle screen through screen.activity.gameView, so that chain must
                // be set before the click.
                screen.activity.gameView.puzzleScreen.startNewGame();
                if (screen.dialog != null) {
                    screen.dialog.dismiss();
                }
                break;

            // The confirm dialog (reset the puzzle high scores) is shown before the current dialog
            // is dismissed.
            case 1: {
                AppGlobals.playSound(AppGlobals.clickSound);
                // HighScoreReset(1) is handed to the confirm dialog as its positive action;
                // nothing is reset here.
                String title = AppGlobals.resources.getString(2131624300);
                String message = AppGlobals.resources.getString(2131624299);
                MessageDialog confirmDialog = new MessageDialog(screen.activity, title, message, 1);
                confirmDialog.positiveAction = new HighScoreReset(1);
                confirmDialog.show();
                if (screen.dialog != null) {
                    screen.dialog.dismiss();
                }
                break;
            }

            // Shows a PromptDialog with a title and message from resources, then dismisses the
            // current dialog.
            case 2: {
                AppGlobals.playSound(AppGlobals.clickSound);
                String title = AppGlobals.resources.getString(2131624345);
                String message = AppGlobals.resources.getString(2131624344);
                new PromptDialog(screen.activity, title, message).showMessageDialog();
                if (screen.dialog != null) {
                    screen.dialog.dismiss();
                }
                break;
            }

            default:
                AppGlobals.playSound(AppGlobals.clickSound);
                if (screen.dialog != null) {
                    screen.dialog.dismiss();
                }
                break;
        }
    }
}
