/*
 * Handles clicks on a ScoreDisplay's controls, choosing the action by kind. Kind 0 toggles the
 * graph's chart style, kind 1 opens a confirmation message dialog, and kinds 2 to 5 select tabs 0
 * to 3. Kind 6 rebuilds the last saved round from preferences and shows it in a dialog. Any other
 * kind requests a redraw and, once 2500 ms have passed since startTime, closes the popup and runs
 * the graph callback. The ScoreDisplay supplies the views, activity and state each branch uses,
 * and GameUtils supplies preferences, fonts and card images.
 */
package com.obmevia.cribbageclubfree;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewClickHandler implements View.OnClickListener {
    public final int kind;
    public final ScoreDisplay owner;

    public ViewClickHandler(ScoreDisplay scoreDisplay, int id) {
        this.kind = id;
        this.owner = scoreDisplay;
    }

    @Override
    public void onClick(View view) {
        ScoreDisplay scoreDisplay = owner;
        switch (kind) {
            case 0: {
                try {
                    MyGraphView myGraphView = (MyGraphView) scoreDisplay.rootView.findViewById(2131231659);
                    // Flips between styles 0 and 1; any value other than 0 becomes 0.
                    if (myGraphView.chartStyle == 0) {
                        myGraphView.chartStyle = 1;
                    } else {
                        myGraphView.chartStyle = 0;
                    }
                    myGraphView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1: {
                String title = GameUtils.appContext.getString(2131624056);
                String message = GameUtils.appContext.getString(2131624055);
                MessageDialog messageDialog = new MessageDialog(scoreDisplay.activity, title, message, 2);
                // The positive action is set before show(), so it is in place when the dialog
                // appears.
                messageDialog.positiveAction = new Callback(scoreDisplay, 7);
                messageDialog.show();
                break;
            }
            case 2: {
                ScoreDisplay.selectTab(scoreDisplay, 0);
                break;
            }
            case 3: {
                ScoreDisplay.selectTab(scoreDisplay, 1);
                break;
            }
            case 4: {
                ScoreDisplay.selectTab(scoreDisplay, 2);
                break;
            }
            case 5: {
                ScoreDisplay.selectTab(scoreDisplay, 3);
                break;
            }
            case 6: {
                // Shows the most recently saved round.
                int rounds = GameUtils.prefs.getInt("NUM_ROUNDS_SAVED", 0) - 1;
                // Example: with NUM_ROUNDS_SAVED at 3, rounds is 2 and the key is ROUND_2, because
                // the newest of n stored rounds sits at index n - 1.
                String key = "ROUND_" + rounds;
                String roundInfo = GameUtils.prefs.getString(key, null);
                MainActivity activity = scoreDisplay.activity.gameView.activity;
                // The record must split on underscores into at least 19 integer fields. Fields 0,
                // 2 and 3 are only parsed, so they must still be valid integers. Field 1 becomes
                // roundNumber, and fields 5 to 10 and 12 to 18 become cards.
                String[] roundData = roundInfo.split("_");
                HandSummary summary = new HandSummary();
                Integer.parseInt(roundData[0]);
                summary.roundNumber = Integer.parseInt(roundData[1]);
                Integer.parseInt(roundData[2]);
                Integer.parseInt(roundData[3]);
                // Fields 5 to 8 are card indices added in order to firstCards.
                summary.firstCards = new CardHand(GameUtils.activityHolder.activity);
                summary.firstCards.addCard(new Card(Integer.parseInt(roundData[5]), GameUtils.activityHolder.activity));
                summary.firstCards.addCard(new Card(Integer.parseInt(roundData[6]), GameUtils.activityHolder.activity));
                summary.firstCards.addCard(new Card(Integer.parseInt(roundData[7]), GameUtils.activityHolder.activity));
                summary.firstCards.addCard(new Card(Integer.parseInt(roundData[8]), GameUtils.activityHolder.activity));
                // Fields 9, 10, 16, 17 and 18 each become one Card; fields 12 to 15 fill
                // secondCards.
                summary.handCards = new Card(Integer.parseInt(roundData[9]), GameUtils.activityHolder.activity);
                summary.cribCards = new Card(Integer.parseInt(roundData[10]), GameUtils.activityHolder.activity);
                summary.secondCards = new CardHand(GameUtils.activityHolder.activity);
                summary.secondCards.addCard(new Card(Integer.parseInt(roundData[12]), GameUtils.activityHolder.activity));
                summary.secondCards.addCard(new Card(Integer.parseInt(roundData[13]), GameUtils.activityHolder.activity));
                summary.secondCards.addCard(new Card(Integer.parseInt(roundData[14]), GameUtils.activityHolder.activity));
                summary.secondCards.addCard(new Card(Integer.parseInt(roundData[15]), GameUtils.activityHolder.activity));
                summary.startCards = new Card(Integer.parseInt(roundData[16]), GameUtils.activityHolder.activity);
                summary.turnCards = new Card(Integer.parseInt(roundData[17]), GameUtils.activityHolder.activity);
                summary.allCards = new Card(Integer.parseInt(roundData[18]), GameUtils.activityHolder.activity);
                summary.allCards.getShortName();
                // InputDialog keeps the summary in tag and later the inflated view and the created
                // dialog. It also serves as the dialog's cancel and dismiss listener.
                InputDialog handler = new InputDialog(3);
                handler.tag = summary;
                alert.AlertBuilder dialog = new alert.AlertBuilder(activity);
                LayoutInflater layoutInflater = activity.getLayoutInflater();
                popup.DialogParams params = (popup.DialogParams) dialog.params;
                params.cancelable = true;
                handler.view = layoutInflater.inflate(2131427403, null);
                // Passed as the first argument to every cardImageResource call below, so all card
                // faces in the dialog come from one image set.
                int theme = GameUtils.getPegboardIdx();
                TextView tv = handler.view.findViewById(2131231164);
                tv.setTypeface(GameUtils.bodyTypeface);
                ImageView cardA = handler.view.findViewById(2131231160);
                ImageView cardB = handler.view.findViewById(2131231161);
                int[] icons = DeckImageAdapter.buildImageOrder();
                int resId;
                try {
                    // The selected card back; falls back to the first one when the index is outside
                    // the array.
                    resId = icons[GameUtils.difficultyLevel2];
                } catch (Exception e) {
                    resId = icons[0];
                }
                cardA.setImageResource(resId);
                cardB.setImageResource(resId);
                tv = handler.view.findViewById(2131231163);
                tv.setTypeface(GameUtils.bodyTypeface);
                cardA = handler.view.findViewById(2131231162);
                HandSummary cur = (HandSummary) handler.tag;
                // Each card image is looked up with rank - 1, turning a one-based rank into a
                // zero-based image index; for example, rank 1 maps to index 0.
                cardA.setImageResource(GameUtils.cardImageResource(theme, cur.allCards.suit, cur.allCards.rank - 1));
                tv = handler.view.findViewById(2131231141);
                tv.setTypeface(GameUtils.bodyTypeface);
                cur.firstCards.toKeyString();
                int[] cardIds = {2131231133, 2131231134, 2131231135, 2131231136};
                // Fills the four image views in order with cards 0 to 3 of firstCards; the four
                // addCard calls above make sure those cards exist.
                for (int i = 0; i < 4; i++) {
                    cardA = handler.view.findViewById(cardIds[i]);
                    Card cardX = cur.firstCards.getCard(i);
                    cardA.setImageResource(GameUtils.cardImageResource(theme, cardX.suit, cardX.rank - 1));
                }
                tv = handler.view.findViewById(2131231150);
                tv.setTypeface(GameUtils.bodyTypeface);
                // roundNumber 0 shows a fixed string; any other value shows a string formatted
                // with the player's name.
                if (cur.roundNumber == 0) {
                    tv.setText(GameUtils.appContext.getString(2131624469));
                } else {
                    tv.setText(activity.getString(2131624267, AppGlobals.getPlayerName()));
                }
                cardA = handler.view.findViewById(2131231142);
                cardB = handler.view.findViewById(2131231143);
                ImageView cardC = handler.view.findViewById(2131231144);
                ImageView cardD = handler.view.findViewById(2131231145);
                cardA.setImageResource(GameUtils.cardImageResource(theme, cur.handCards.suit, cur.handCards.rank - 1));
                cardB.setImageResource(GameUtils.cardImageResource(theme, cur.cribCards.suit, cur.cribCards.rank - 1));
                cardC.setImageResource(GameUtils.cardImageResource(theme, cur.startCards.suit, cur.startCards.rank - 1));
                cardD.setImageResource(GameUtils.cardImageResource(theme, cur.turnCards.suit, cur.turnCards.rank - 1));
                tv = handler.view.findViewById(2131231159);
                tv.setTypeface(GameUtils.bodyTypeface);
                tv.setText(activity.getString(2131624268, AppGlobals.getPlayerName()));
                cur.secondCards.toKeyString();
                int[] cardIds2 = {2131231151, 2131231152, 2131231153, 2131231154};
                for (int i = 0; i < 4; i++) {
                    cardA = handler.view.findViewById(cardIds2[i]);
                    Card card = cur.secondCards.getCard(i);
                    cardA.setImageResource(GameUtils.cardImageResource(theme, card.suit, card.rank - 1));
                }
                Button btn = handler.view.findViewById(2131231062);
                btn.setTypeface(GameUtils.buttonFont);
                // The button's listener receives the InputDialog together with code 8.
                btn.setOnClickListener(new DialogActionListener(handler, 8));
                // params is filled in before dialog.create() is called, and the result of dialog.create() is
                // then shown.
                params.view = handler.view;
                handler.dialog = dialog.create();
                // The window is adjusted and given its animation style after create() and before
                // show(), since the dialog and its window exist only once create() has returned.
                androidx.datastore.preferences.protobuf.g_2.n(0, handler.dialog.getWindow());
                handler.dialog.getWindow().getAttributes().windowAnimations = 2131689637;
                // The same handler is registered for both cancel and dismiss, so it is notified
                // whichever way the dialog closes.
                handler.dialog.setOnCancelListener(handler);
                handler.dialog.setOnDismissListener(handler);
                handler.dialog.show();
                break;
            }
            default: {
                // The redraw is requested on every click of this kind, even before 2500 ms have
                // passed.
                GameUtils.requestRedraw(GameUtils.redrawOnTimer);
                long time = System.currentTimeMillis();
                // Example: with startTime 10000, a click at 12400 only redraws. A click at 12500
                // or later also dismisses the popup and runs the graph callback, each only if it
                // is non-null.
                if (scoreDisplay.startTime + 2500L <= time) {
                    popup.PopupDialog popupDialog = scoreDisplay.holder;
                    if (popupDialog != null) {
                        popupDialog.dismiss();
                    }
                    Callback callback = scoreDisplay.graph;
                    if (callback != null) {
                        callback.execute();
                    }
                }
                break;
            }
        }
    }
}
