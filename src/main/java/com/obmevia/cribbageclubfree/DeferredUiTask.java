/*
 * Runs one of three UI jobs, chosen by taskKind, with target cast to the type that job needs. Kind
 * 0 builds and shows the score dialog for a GameScreen: it fills ScoreDisplay with per-player
 * averages, score bars, per-round graph series and button handlers, then queues ColorTask
 * follow-ups. Kind 1 finds a product in a GooglePlayManager's pending SkuDetails and launches the
 * Play Billing purchase flow. Any other kind shows a dialog for a TravelBoardView and then logs a
 * Firebase view_item event. The constructor stores its arguments in a different order from the
 * fields, so callers pass (target, mode, taskKind).
 */
package com.obmevia.cribbageclubfree;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzco;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import alert.AlertBuilder;
import billingflow.FlowParams;
import billingupdate.UpdateParams;
import popup.DialogParams;

public final class DeferredUiTask implements Runnable {
    /**
     * Selects the branch in run(): 0 and 1 are handled explicitly, and every other value falls to
     * the default TravelBoardView dialog.
     */
    public final int taskKind;
    /**
     * Its meaning depends on the branch. In kind 0 it is stored into dialog.width and passed to
     * recordChallenge when positive. In kind 1 it is an index into GooglePlayManager.productIds.
     * In the default branch, 0 picks cardFaceIds and any other value picks backIconResIds.
     */
    public final int mode;
    /**
     * Cast in run() to GameScreen, GooglePlayManager or TravelBoardView according to taskKind; an
     * object of the wrong type throws ClassCastException.
     */
    public final Object target;

    /**
     * Despite the parameter names, the second argument becomes mode and the third becomes
     * taskKind; for example new DeferredUiTask(manager, 2, 1) runs the billing branch for
     * productIds[2].
     */
    public DeferredUiTask(Object target, int type, int width) {
        taskKind = width;
        this.target = target;
        mode = type;
    }

    /**
     * Work happens on the calling thread. The dialog branches create and change views, which
     * Android allows only on the UI thread.
     */
    public final void run() {
        switch (taskKind) {
            // Listed first in source, but it only catches taskKind values other than 0 and 1.
            default: {
                TravelBoardView boardView = (TravelBoardView) target;

                final Activity activity = boardView.appHost.activity;
                // The holder keeps both the inflated view and the created dialog. It also serves
                // as the cancel and dismiss listener and is handed to the finish button's
                // DialogActionListener.
                final InfoDialogHolder listener = new InfoDialogHolder(2);

                AlertBuilder alertBuilder = new AlertBuilder(activity);
                listener.anchorView = activity.getLayoutInflater().inflate(2131427405, null);
                ((DialogParams) alertBuilder.params).cancelable = true;

                // Set the title
                TextView titleView = (TextView) listener.anchorView.findViewById(2131231565);
                titleView.setTypeface(GameUtils.bodyTypeface);

                // Set icons
                ImageView iconView = (ImageView) listener.anchorView.findViewById(2131231567);
                // The same pegboard index is used for both theme arrays, so it must be in range
                // for cardFaceIds and for backIconResIds.
                int selectedThemeIndex = GameUtils.getPegboardIdx();
                if (mode == 0) {
                    iconView.setImageResource(GameUtils.cardFaceIds[selectedThemeIndex]);
                } else {
                    iconView.setImageResource(GameUtils.backIconResIds[selectedThemeIndex]);
                }

                TextView messageView = (TextView) listener.anchorView.findViewById(2131231569);
                messageView.setTypeface(GameUtils.bodyTypeface);

                // Finish dialog
                Button finishButton = (Button) listener.anchorView.findViewById(2131231062);
                finishButton.setOnClickListener(
                        new DialogActionListener(listener, 9));

                ((DialogParams) alertBuilder.params).view = listener.anchorView;
                listener.dialog = alertBuilder.create();

                // A failure while making the window background transparent is only printed, and
                // the dialog is still configured and shown.
                try {
                    listener.dialog.getWindow()
                            .setBackgroundDrawable(new ColorDrawable(0x00000000));
                } catch (Exception exc) {
                    exc.printStackTrace();
                }

                listener.dialog.getWindow().getAttributes().windowAnimations = 2131689637;
                listener.dialog.setOnCancelListener(listener);
                listener.dialog.setOnDismissListener(listener);
                listener.dialog.show();

                // Fire an analytics view event
                PurchaseCallbacks helper = boardView.appHost.activity.analyticsHelper;
                // The event is logged only after show(). Any exception, including a failed cast of
                // helper.owner to FirebaseAnalytics, is printed and swallowed, leaving the shown
                // dialog in place.
                try {
                    Bundle firebaseView = new Bundle();
                    firebaseView.putString("item_name", "travelboard_game_over");
                    ((FirebaseAnalytics) helper.owner).logEvent("view_item", firebaseView);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }

            case 1: {
                GooglePlayManager gpmgr = (GooglePlayManager) target;
                // mode must be a valid index into productIds, or ArrayIndexOutOfBoundsException is
                // thrown before the lookup starts.
                String productId = GooglePlayManager.productIds[mode];
                SkuDetails skuDetails = null;
                // The first pending entry whose JSON productId equals the wanted id wins.
                // optString returns an empty string for a missing key, so entries without
                // productId are passed over rather than failing.
                for (SkuDetails details : (Iterable<SkuDetails>) gpmgr.pendingItems) {
                    if (details.b.optString("productId").equals(productId)) {
                        skuDetails = details;
                        break;
                    }
                }

                // When no pending entry matches, the task returns without launching anything.
                if (skuDetails != null) {
                    ArrayList<SkuDetails> items = new ArrayList<>();
                    items.add(skuDetails);

                    // These checks validate the purchase list. With the single non-null item built
                    // just above, none of them throws and the size > 1 block is skipped.
                    boolean hasItems = !items.isEmpty();
                    if (!hasItems) {
                        throw new IllegalArgumentException("Details of the products must be provided.");
                    }
                    if (!hasItems) {
                        throw null;
                    }
                    for (SkuDetails item : items) {
                        if (item == null) {
                            throw new IllegalArgumentException("SKU cannot be null.");
                        }
                    }
                    if (items.size() > 1) {
                        SkuDetails firstItem = items.get(0);
                        String firstType = firstItem.a();
                        for (SkuDetails item : items) {
                            // Play Pass subscription entries are exempt from the same-type and
                            // same-package rules.
                            if (!firstType.equals("play_pass_subs") && !item.a().equals("play_pass_subs") && !firstType.equals(item.a())) {
                                throw new IllegalArgumentException("SKUs should have the same type.");
                            }
                        }
                        String firstPackage = firstItem.b.optString("packageName");
                        for (SkuDetails item : items) {
                            if (!firstType.equals("play_pass_subs") && !item.a().equals("play_pass_subs") && !firstPackage.equals(item.b.optString("packageName"))) {
                                throw new IllegalArgumentException("All SKUs must have the same package name.");
                            }
                        }
                    }
                    FlowParams flowParams = new FlowParams();
                    // True only when the item's JSON carries a non-empty packageName.
                    flowParams.hasPackageName = hasItems && !items.get(0).b.optString("packageName").isEmpty();
                    // TextUtils.isEmpty(null) returns true, so hasOldPurchase is false here,
                    // noExternalId is true, and the conflict check below passes.
                    boolean hasOldPurchase = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
                    boolean noExternalId = TextUtils.isEmpty(null);
                    if (hasOldPurchase && !noExternalId) {
                        throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                    }
                    flowParams.updateParams = new UpdateParams(3);
                    flowParams.skuDetails = new ArrayList<>(items);
                    flowParams.productDetails = zzco.zzl();
                    // launchBillingFlow only opens the purchase UI; this task does not handle the
                    // purchase outcome.
                    gpmgr.billingClient.launchBillingFlow(gpmgr.activity, flowParams);
                    return;
                }
                return;
            }

            case 0: {
                ScoreDisplay dialog = ((GameScreen) target).dialog;

                // mode is carried through to dialog.width at the end, and reportedHeight is reused
                // below to hold the round count.
                int reportedWidth = mode;
                int reportedHeight = 0;
                // Runs before any of the GameUtils counters and tallies below are read.
                GameUtils.loadAiGameRoundStats();

                AlertBuilder alertBuilder = new AlertBuilder(dialog.activity);

                // Set up the score dialog
                dialog.rootView = dialog.activity.getLayoutInflater()
                        .inflate(2131427380, null);
                ((DialogParams) alertBuilder.params).cancelable = true;

                // Both players peg in every round, so pegging points are averaged over the rounds.
                int humanCount = GameUtils.aiGameRound;
                int aiCount = GameUtils.aiGameRound;
                float humanPercent = 0.0F;
                float aiPercent = 0.0F;
                // Each average leaves 0.0 when its count is zero instead of dividing. For example,
                // a pegging tally of 45 over 9 rounds gives 45 / 9 = 5.0, formatted as "5.0".
                if (humanCount > 0) {
                    humanPercent = (float) GameUtils.p1Tally[0] / humanCount;
                }
                if (aiCount > 0) {
                    aiPercent = (float) GameUtils.p1Tally[1] / aiCount;
                }

                // String.format without a Locale uses the default locale, so the decimal separator
                // may be a comma.
                ScoreDisplay.blankStrings1[0] = String.format("%.1f", humanPercent);
                ScoreDisplay.blankStrings1[1] = String.format("%.1f", aiPercent);

                // Hand averages divide leftScores by each player's getRegHands count, for index 0
                // and index 1.
                humanCount = GameUtils.getRegHands(0);
                aiCount = GameUtils.getRegHands(1);
                humanPercent = 0.0F;
                aiPercent = 0.0F;
                if (humanCount > 0) {
                    humanPercent = (float) GameUtils.leftScores[0] / humanCount;
                }
                if (aiCount > 0) {
                    aiPercent = (float) GameUtils.leftScores[1] / aiCount;
                }

                ScoreDisplay.blankStrings2[0] = String.format("%.1f", humanPercent);
                ScoreDisplay.blankStrings2[1] = String.format("%.1f", aiPercent);

                humanPercent = 0.0F;
                aiPercent = 0.0F;
                // Crib averages are over the cribs each player had as dealer.
                humanCount = GameUtils.getCribsPlayed(0);
                aiCount = GameUtils.getCribsPlayed(1);
                if (humanCount > 0) {
                    humanPercent = (float) GameUtils.leftPegs[0] / humanCount;
                }
                if (aiCount > 0) {
                    aiPercent = (float) GameUtils.leftPegs[1] / aiCount;
                }

                ScoreDisplay.blankStrings3[0] = String.format("%.1f", humanPercent);
                ScoreDisplay.blankStrings3[1] = String.format("%.1f", aiPercent);

                String message = GameUtils.appContext.getString(2131624497);
                // Phase 1 replaces the default string with a formatted one that embeds
                // dialog.message.
                if (1 == dialog.phase) {
                    message = dialog.activity.getString(2131624462, new Object[]{dialog.message});
                }

                // Set the message.
                TextView messageView = (TextView) dialog.rootView.findViewById(2131231645);
                messageView.setTypeface(GameUtils.boldTypeface);
                messageView.setText(message);

                ImageView luckyIcon = (ImageView) dialog.rootView.findViewById(2131231690);
                // dialog.count is used directly as a drawable resource id.
                luckyIcon.setImageResource(dialog.count);

                // Icon picked from the best round values
                ImageView winIcon = (ImageView) dialog.rootView.findViewById(2131231691);
                int finalResId = 0;
                // The icon is banded on the trailing player's score. If player 0 leads, scores[1]
                // is placed in the band below 61, 61 to 90, or 91 and up. Otherwise, ties
                // included, scores[0] is banded the same way. For example, scores 121 and 75 land
                // in the middle band of the first branch.
                if (GameUtils.scores[0] > GameUtils.scores[1]) {
                    if (GameUtils.scores[1] < 61) {
                        finalResId = 2131165450;
                    } else if (GameUtils.scores[1] < 91) {
                        finalResId = 2131165471;
                    } else {
                        finalResId = 2131165469;
                    }
                } else if (GameUtils.scores[0] < 61) {
                    finalResId = 2131165449;
                } else if (GameUtils.scores[0] < 91) {
                    finalResId = 2131165470;
                } else {
                    finalResId = 2131165469;
                }
                winIcon.setImageResource(finalResId);

                // Initialize the score history graph data
                reportedHeight = GameUtils.aiGameRound;
                // Each series is built from two stored per-round lists, one per player, and sized
                // to aiGameRound rounds. A preference that was never written passes null to
                // parseIntList.
                dialog.series1 = GameUtils.buildTwoRowArray(GameUtils.parseIntList(
                        GameUtils.prefs.getString("AI_GAME_ROUND_PEGGING_ME", null)),
                        GameUtils.parseIntList(GameUtils.prefs.getString("AI_GAME_ROUND_PEGGING_THEM", null)),
                        reportedHeight);
                dialog.series2 = GameUtils.buildTwoRowArray(GameUtils.parseIntList(
                        GameUtils.prefs.getString("AI_GAME_ROUND_HAND_ME", null)),
                        GameUtils.parseIntList(GameUtils.prefs.getString("AI_GAME_ROUND_HAND_THEM", null)),
                        reportedHeight);
                dialog.series3 = GameUtils.buildTwoRowArray(GameUtils.parseIntList(
                        GameUtils.prefs.getString("AI_GAME_ROUND_CRIB_ME", null)),
                        GameUtils.parseIntList(GameUtils.prefs.getString("AI_GAME_ROUND_CRIB_THEM", null)),
                        reportedHeight);
                // series0 holds the per-round total of the other three series, for example 4 + 8 +
                // 0 = 12 in one round. The loop reads series1 to series3 at every [player][round]
                // up to reportedHeight, so each needs two rows of at least that length.
                dialog.series0 = new int[2][reportedHeight];
                for (int player = 0; player < 2; player++) {
                    for (int round = 0; round < reportedHeight; round++) {
                        dialog.series0[player][round] =
                                dialog.series2[player][round] +
                                        dialog.series3[player][round] +
                                        dialog.series1[player][round];
                    }
                }

                // The left and right paints take the theme's colorIds and boardShadowColorIds
                // colours; the graph lines and legend swatches below reuse the same pair.
                dialog.paintLeft = new Paint();
                int selectedThemeIndex = GameUtils.getPegboardIdx();
                dialog.paintLeft.setColor(dialog.activity.getColor(
                        GameUtils.colorIds[selectedThemeIndex]));
                dialog.paintRight = new Paint();
                dialog.paintRight.setColor(dialog.activity.getColor(
                        GameUtils.boardShadowColorIds[selectedThemeIndex]));

                // Set up the table
                int pegRowHeight = dialog.activity.getResources().getDimensionPixelSize(2131100102);
                int cribRowHeight = dialog.activity.getResources().getDimensionPixelSize(2131100136);
                int bestRowHeight = dialog.activity.getResources().getDimensionPixelSize(2131100137);

                // Caption icons.
                luckyIcon = (ImageView) dialog.rootView.findViewById(2131231674);
                luckyIcon.setImageResource(
                        GameUtils.cardFaceIds[selectedThemeIndex]);
                winIcon = (ImageView) dialog.rootView.findViewById(2131231673);
                winIcon.setImageResource(
                        GameUtils.backIconResIds[selectedThemeIndex]);

                // Best part header.
                TextView bestText = (TextView) dialog.rootView.findViewById(2131231701);
                bestText.setTypeface(GameUtils.boldTypeface);

                // Best part
                TextView bestValues = (TextView) dialog.rootView.findViewById(2131231693);
                bestValues.setTypeface(GameUtils.boldTypeface);
                bestValues.setText(dialog.message);

                // Each setScoreBar call pairs a player 0 value with a player 1 value. The first
                // call passes bestRowHeight as its third argument, and the other three pass
                // cribRowHeight.
                dialog.setScoreBar(2131231695, pegRowHeight, bestRowHeight,
                        GameUtils.scores[0], GameUtils.scores[1],
                        2131231697, 2131231698, 2131231699, GameUtils.boldTypeface);

                dialog.setScoreBar(2131231675, pegRowHeight, cribRowHeight,
                        GameUtils.leftPegs[0], GameUtils.leftPegs[1],
                        2131231677, 2131231678, 2131231679, GameUtils.boldTypeface);

                dialog.setScoreBar(2131231660, pegRowHeight, cribRowHeight,
                        GameUtils.p1Tally[0], GameUtils.p1Tally[1],
                        2131231662, 2131231663, 2131231664, GameUtils.boldTypeface);

                dialog.setScoreBar(2131231640, pegRowHeight, cribRowHeight,
                        GameUtils.leftScores[0], GameUtils.leftScores[1],
                        2131231642, 2131231643, 2131231644, GameUtils.boldTypeface);

                // setLabels receives ready-made strings: the averages stored in ScoreDisplay
                // above, or maxima turned into text by concatenating with an empty string.
                dialog.setLabels(2131231621, 2131231622, 2131231623,
                        ScoreDisplay.blankStrings3[0], ScoreDisplay.blankStrings3[1]);

                dialog.setLabels(2131231630, 2131231631, 2131231632,
                        "" + GameUtils.bestScores[0], "" + GameUtils.bestScores[1]);

                dialog.setLabels(2131231618, 2131231619, 2131231620,
                        ScoreDisplay.blankStrings1[0], ScoreDisplay.blankStrings1[1]);

                dialog.setLabels(2131231627, 2131231628, 2131231629,
                        "" + GameUtils.meMaxHand[0], "" + GameUtils.meMaxHand[1]);

                dialog.setLabels(2131231615, 2131231616, 2131231617,
                        ScoreDisplay.blankStrings2[0], ScoreDisplay.blankStrings2[1]);

                dialog.setLabels(2131231624, 2131231625, 2131231626,
                        "" + GameUtils.meMaxCrib[0], "" + GameUtils.meMaxCrib[1]);

                TextView graphCaption = (TextView) dialog.rootView.findViewById(2131231667);
                graphCaption.setTypeface(GameUtils.boldTypeface);

                View legendLeft = dialog.rootView.findViewById(2131231633);
                legendLeft.setBackgroundColor(dialog.activity.getColor(
                        GameUtils.colorIds[selectedThemeIndex]));

                View legendRight = dialog.rootView.findViewById(2131231636);
                legendRight.setBackgroundColor(dialog.activity.getColor(
                        GameUtils.boardShadowColorIds[selectedThemeIndex]));

                ConstraintLayout timerLayout = (ConstraintLayout) dialog.rootView.findViewById(2131231648);
                // Android visibility constants: 4 is INVISIBLE, which keeps the layout's space,
                // and 0 is VISIBLE.
                if (dialog.active) {
                    timerLayout.setVisibility(4);
                } else {
                    timerLayout.setVisibility(0);
                    TextView timerView = (TextView) dialog.rootView.findViewById(2131231650);
                    timerView.setTypeface(GameUtils.boldTypeface);
                    // Shows dialog.height as it stands now; it is set to 0 only after the dialog
                    // is shown.
                    timerView.setText("" + dialog.height);
                    TextView timerStaticText = (TextView) dialog.rootView.findViewById(2131231649);
                    timerStaticText.setTypeface(GameUtils.boldTypeface);
                }
                // Cleared before the dialog is created and shown.
                dialog.dismissed = false;

                // Show gem reward
                ConstraintLayout gemLayout = (ConstraintLayout) dialog.rootView.findViewById(2131231646);
                // The gem option appears only when all five conditions hold. GEM2X_FLAG counts as
                // true when it was never written, and otherwise 8 (GONE) removes the layout from
                // the flow.
                if (!dialog.active &&
                        GameUtils.prefs.getBoolean("GEM2X_FLAG", true) &&
                        !GameUtils.isVip() &&
                        dialog.activity.adManager != null &&
                        dialog.activity.adManager.interstitialAd != null) {
                    gemLayout.setVisibility(0);
                    gemLayout.setOnClickListener(new ViewClickHandler(dialog, 1));
                } else {
                    gemLayout.setVisibility(8);
                }

                MyGraphView graph = (MyGraphView) dialog.rootView.findViewById(2131231659);
                graph.line1Paint = dialog.paintLeft;
                graph.line2Paint = dialog.paintRight;
                // Graph setup waits for a global layout pass, which comes after the view has been
                // measured.
                graph.getViewTreeObserver().addOnGlobalLayoutListener(
                        new GraphLayoutListener(dialog, 0));
                graph.setOnClickListener(new ViewClickHandler(dialog, 0));

                Button button7 = (Button) dialog.rootView.findViewById(2131231657);
                button7.setTypeface(GameUtils.boldTypeface);
                button7.setOnClickListener(new ViewClickHandler(dialog, 2));

                Button button6 = (Button) dialog.rootView.findViewById(2131231656);
                button6.setTypeface(GameUtils.boldTypeface);
                button6.setOnClickListener(new ViewClickHandler(dialog, 3));

                Button button5 = (Button) dialog.rootView.findViewById(2131231655);
                button5.setTypeface(GameUtils.boldTypeface);
                button5.setOnClickListener(new ViewClickHandler(dialog, 4));

                Button button4 = (Button) dialog.rootView.findViewById(2131231654);
                button4.setTypeface(GameUtils.boldTypeface);
                button4.setOnClickListener(new ViewClickHandler(dialog, 5));

                Button button3 = (Button) dialog.rootView.findViewById(2131231666);
                button3.setTypeface(GameUtils.boldTypeface);
                button3.setOnClickListener(new ViewClickHandler(dialog, 6));

                Button button2 = (Button) dialog.rootView.findViewById(2131231638);
                button2.setOnClickListener(new ViewClickHandler(dialog, 7));

                // startTime is taken just before the dialog is created and shown.
                dialog.startTime = System.currentTimeMillis();

                // Set the dialog.
                ((DialogParams) alertBuilder.params).view = dialog.rootView;
                dialog.holder = alertBuilder.create();

                // Show the dialog.
                androidx.datastore.preferences.protobuf.g_2.n(0, dialog.holder.getWindow());
                dialog.holder.getWindow().getAttributes().windowAnimations = 2131689637;
                dialog.holder.setOnCancelListener(dialog);
                dialog.holder.setOnDismissListener(dialog);
                // Cancelable is turned off on the created dialog, after the builder params had
                // been marked cancelable.
                dialog.holder.setCancelable(false);
                dialog.holder.show();

                // width keeps the mode value. height is cleared only after the timer text has
                // shown it.
                dialog.width = reportedWidth;
                dialog.height = 0;
                // Only a positive value is recorded and triggers ColorTask 3. runOnUiThread runs
                // immediately when already on the UI thread and queues in order otherwise, so
                // ColorTask 3 runs before ColorTask 0 either way.
                if (reportedWidth > 0) {
                    GameUtils.recordChallenge(reportedWidth);
                    dialog.activity.runOnUiThread(new ColorTask(dialog, 3));
                }
                dialog.activity.runOnUiThread(new ColorTask(dialog, 0));
                return;
            }
        }
    }
}
