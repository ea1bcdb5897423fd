/*
 * Completes a purchase started from an OptionsGridAdapter and updates the screen to match. Mode 0
 * unlocks the icon at index for 400 coins, refreshes the title screen's gem count, shows a
 * non-cancelable generic dialog with only a close button, and logs an analytics event. Any other
 * mode buys the board at index for its price in GameUtils.boardPrices, then reloads the adapter's
 * owned boards and rewrites the coin label in the boards dialog held in the adapter's payload.
 * Each step has its own try/catch, so a failure prints a stack trace and the later steps still
 * run.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import alert.AlertBuilder;
import popup.DialogParams;

public final class ActionTask2 extends GameUtils {
    public final int mode;
    public final OptionsGridAdapter target;
    public final int index;

    /**
     * The second argument becomes index and the third becomes mode, so new ActionTask2(adapter, 3,
     * 0) runs mode 0 for item 3.
     */
    public ActionTask2(OptionsGridAdapter adapter, int startValue, int i) {
        mode = i;
        target = adapter;
        index = startValue;
    }

    @Override
    public void execute() {

        switch (mode) {
            case 0:
                int challengeTimeLimit = index;

                OptionsGridAdapter optionsGridAdapter = (OptionsGridAdapter) target;
                MainActivity mainActivity = optionsGridAdapter.activity;

                try {
                    // Ownership is recorded before the 400 coins are spent. If either call throws,
                    // the catch only prints the trace and the dialog below is still shown.
                    GameUtils.addOwnedIcon(challengeTimeLimit);
                    GameUtils.spendCoins(400);
                    mainActivity.gameView.titleScreen.refreshGemCount();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                CloseButtonDialog closeButtonDialog = new CloseButtonDialog();
                closeButtonDialog.buttonShown = false;
                // dismissed is false here and is copied below into the builder's cancelable flag.
                closeButtonDialog.dismissed = false;
                // The item index goes into requestCode, and the listener is callback code 4 for
                // the same adapter.
                closeButtonDialog.requestCode = challengeTimeLimit;
                closeButtonDialog.listener = new Callback(optionsGridAdapter, 4);

                AlertBuilder builder4 = new AlertBuilder(mainActivity);
                LayoutInflater inflater4 = mainActivity.getLayoutInflater();
                DialogParams params4 = (DialogParams) builder4.params;
                params4.cancelable = closeButtonDialog.dismissed;

                closeButtonDialog.dialogView = inflater4.inflate(R.layout.generic_dialog, null);

                TextView title4 = closeButtonDialog.dialogView.findViewById(R.id.title);
                title4.setTypeface(GameUtils.boldTypeface);
                Button button4 = closeButtonDialog.dialogView.findViewById(R.id.closeButton);
                button4.setOnClickListener(new ActionClickListener2(closeButtonDialog, 0));
                Button defaultButton4 = closeButtonDialog.dialogView.findViewById(R.id.defaultButton);
                // INVISIBLE rather than GONE, so the hidden default button keeps its space and the
                // layout stays the same.
                defaultButton4.setVisibility(View.INVISIBLE);

                // The view has to be set on the params before create(), so that the built dialog
                // uses it.
                params4.view = closeButtonDialog.dialogView;

                closeButtonDialog.dialog = builder4.create();

                try {
                    Window window4 = closeButtonDialog.dialog.getWindow();
                    // A transparent window background lets the inflated layout supply the visible
                    // background. A failure here is only logged.
                    Drawable transparentBackground4 = new ColorDrawable(Color.TRANSPARENT);
                    window4.setBackgroundDrawable(transparentBackground4);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                closeButtonDialog.dialog.getWindow().getAttributes().windowAnimations = R.style.CB_DialogAnimation;
                // The dialog object gets both cancel and dismiss callbacks.
                closeButtonDialog.dialog.setOnCancelListener(closeButtonDialog);
                closeButtonDialog.dialog.setOnDismissListener(closeButtonDialog);
                closeButtonDialog.dialog.show();

                PurchaseCallbacks analyticsHelper = mainActivity.analyticsHelper;
                try {
                    Bundle bundle = new Bundle();
                    // Sends a "view_item" event with item_name "icon_unlocked". A failed cast or
                    // logging call is printed and does not undo the purchase.
                    bundle.putString("item_name", "icon_unlocked");
                    ((FirebaseAnalytics) analyticsHelper.owner).logEvent("view_item", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                int boardTimeLimit = index;

                OptionsGridAdapter optionsGridAdapter2 = (OptionsGridAdapter) target;

                try {
                    // The price is read before anything else happens. An index outside boardPrices
                    // throws here, before the board is recorded or any coins are spent.
                    int price = GameUtils.boardPrices[boardTimeLimit];
                    AppGlobals.addOwnedBoard(boardTimeLimit);
                    GameUtils.spendCoins(price);
                    optionsGridAdapter2.activity.gameView.titleScreen.refreshGemCount();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }


                try {
                    // The owned list is reloaded before notifyDataSetChanged, so the grid redraws
                    // with the new board marked as owned.
                    optionsGridAdapter2.loadOwnedBoards();
                    optionsGridAdapter2.notifyDataSetChanged();

                    InfoDialog2 boardsDialog = (InfoDialog2) optionsGridAdapter2.payload;
                    try {
                        TextView coinsView = (TextView) boardsDialog.dialogView.findViewById(R.id.star_pts);
                        // Shows the gem count after the purchase. The empty-string concatenation
                        // turns the int into text.
                        coinsView.setText("" + GameUtils.getGemCount());
                        coinsView.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
        }
    }

}
