/*
 * Routes a tap on an adapter item or menu entry to one of several behaviours, chosen by the mode
 * fixed at construction. Each branch casts the stored target to the type that mode expects and
 * uses the stored position to index that owner's arrays. Modes 0 and 1 write the choice into
 * GameUtils statics and redraw. Mode 2 sets the deck type, or asks first. Mode 3 runs a chain of
 * checks before opening a challenge row. Modes 4 and 5 select or buy profile icons and pegboards,
 * and any other mode sends an emoji from the menu panel. Shared state lives in GameUtils statics
 * and its preferences.
 */
package com.obmevia.cribbageclubfree;

import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import alert.AlertBuilder;
import popup.DialogParams;

public final class ActionClickListener3 implements View.OnClickListener {
    /**
     * Index of the tapped item in its adapter; every branch uses it to index that adapter's
     * arrays, so it must be within their range.
     */
    public final int position;
    /**
     * Owner of the tap; its runtime type must match the cast the chosen mode makes, or onClick
     * throws ClassCastException before any try block.
     */
    public final Object target;
    /**
     * Selects the switch branch; any value other than 0 to 5 falls through to the menu panel
     * branch.
     */
    public final int mode;

    public ActionClickListener3(Object obj, int idx, int actionType) {
        mode = actionType;
        target = obj;
        position = idx;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: { // started by icon picker adapter
                IconPickerAdapter ctx = (IconPickerAdapter) target;
                int p = position;

                // Stores the theme index mapped from this position, not the position itself, then
                // redraws so rows are rebuilt from the new value.
                GameUtils.backgroundMode = ctx.themeIndexes[p];
                ctx.notifyDataSetChanged();
                break;
            }
            case 1: { // started by deck image adapter
                DeckImageAdapter ctx = (DeckImageAdapter) target;
                int p = position;

                // Unlike mode 0, the raw position is stored here.
                GameUtils.difficultyLevel2 = p;
                ctx.notifyDataSetChanged();

                // Runs after the assignment above, so the top card image is reloaded for the new
                // setting.
                AppGlobals.loadTopCard(ctx.activity.getResources());

                break;
            }
            case 2: { // started by img adapter
                ImageAdapter ctx = (ImageAdapter) target;
                int p = position;

                // Position 0 sets deck type 1 and position 1 sets type 2, either directly or
                // through the dialog; any other position changes nothing but still redraws.
                if (0 == p) {
                    GameUtils.setDeckType(1);
                } else if (1 == p) {
                    // With the badge shown, mode 2 is not set here; the confirm dialog's
                    // Callback decides it instead.
                    if (!ctx.showBadge) {
                        GameUtils.setDeckType(2);
                    } else {
                        MainActivity mainActivity = ctx.activity;
                        try {
                            String title = GameUtils.appContext.getString(R.string.warning_multi_free);
                            // The 200 is passed only as the format argument of the confirmation
                            // text.
                            String desc = mainActivity.getString(R.string.confirm_multi_free, 200);
                            MessageDialog dialog = new MessageDialog(mainActivity, title, desc, 2);
                            dialog.positiveAction = new Callback(ctx, 1);
                            dialog.show();
                        } catch (java.lang.Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                ctx.notifyDataSetChanged();
                break;
            }
            case 3: { // started by adapter
                ChallengeAdapter ctx = (ChallengeAdapter) target;
                int p = position;

                // handles a challenge row click
                boolean nameWarningFlag = GameUtils.prefs.getBoolean("NAME_WARNING", false);
                // The checks run in a fixed order, and the first one that applies shows its dialog
                // and ends the tap: name warning, minimum version, signed-in user, finished game,
                // row order, and only then opening the game.
                if (nameWarningFlag) {
                    MainActivity mainActivity = ctx.activity;
                    String title = mainActivity.getResources().getString(R.string.warning_game_name);
                    String desc = mainActivity.getResources().getString(R.string.message_game_name);
                    MessageDialog dialog = new MessageDialog(mainActivity, title, desc, 1);
                    // Informational only: the negative button is hidden and no positive action is
                    // set, so nothing follows the dialog.
                    dialog.hideNegativeButton();
                    dialog.show();
                } else {
                    boolean levelOk = false;
                    try {
                        // If the package lookup or the comparison throws, levelOk stays false and
                        // the tap carries on as if no update prompt were needed.
                        PackageInfo info = GameUtils.appContext.getPackageManager()
                                .getPackageInfo(GameUtils.appContext.getPackageName(), 0);
                        String version = info.versionName;
                        // When the preference is missing, the default "0.0.0" is compared against
                        // the installed version name.
                        String minVer = GameUtils.prefs.getString("MIN_EVENT_VERSTION", "0.0.0");
                        levelOk = GameUtils.isVersionNewer(version, minVer);
                    } catch (java.lang.Exception e) {
                        e.printStackTrace();
                    }
                    if (levelOk) {
                        // app update required
                        MainActivity mainActivity = ctx.activity;
                        String title = GameUtils.appContext.getString(R.string.warning_updates);
                        String desc = GameUtils.appContext.getString(R.string.confirm_updates);
                        MessageDialog dialog = new MessageDialog(mainActivity, title, desc, 1);
                        // Callback code 3 is attached as the positive action of the update prompt.
                        dialog.positiveAction = new Callback(ctx, 3);
                        dialog.show();
                    } else {
                        // check for logged in user
                        if (GameUtils.getCurrentUser() == null) {
                            // With no current user, a name dialog opens instead of the game.
                            NameDialog dialog = new NameDialog(ctx.activity, true);
                            dialog.show();
                        } else {
                            Companion session = ctx.gameData;
                            int status = session.getStatus();
                            // Status values 3 and 4 both block the row with the game end message;
                            // every other status goes on to the order check.
                            if (3 == status
                                    || 4 == status) {
                                MainActivity mainActivity = ctx.activity;
                                String title = GameUtils.appContext.getString(R.string.warning_game_end);
                                String desc = GameUtils.appContext.getString(R.string.message_game_end);
                                MessageDialog dialog = new MessageDialog(mainActivity, title, desc, 1);
                                dialog.hideNegativeButton();
                                dialog.show();
                            } else {
                                boolean cannotDeal = false;
                                // Row 0 skips the order check, which also keeps totals[p-1] from
                                // reading index -1. Example: with scores {12, -1}, p=1 has
                                // required true and onHold true, so the row opens. With {0, -1},
                                // onHold is false and the start warning shows. A null scores array
                                // blocks every row after the first.
                                if (0 != p) {
                                    // blocked while this entry is unstarted and the previous one has no positive score
                                    int[] totals = ctx.scores;
                                    boolean required = (null == totals || totals[p] < 0);
                                    boolean onHold = totals != null && totals[p-1] > 0;
                                    cannotDeal = required && !onHold;
                                }

                                if (cannotDeal) {
                                    MainActivity mainActivity = ctx.activity;
                                    String title = GameUtils.appContext.getString(R.string.warning_challenge_start);
                                    String desc = GameUtils.appContext.getString(R.string.message_challenge_start);
                                    MessageDialog dialog = new MessageDialog(mainActivity, title, desc, 1);
                                    dialog.hideNegativeButton();
                                    dialog.show();
                                } else {
                                    if (GameUtils.challengeEnabled) {
                                        // a challenge is already in progress
                                        int nextChallenge = AppGlobals.getChallengeGameIdx();
                                        // A negative index means there is no challenge game to
                                        // resume, so this row's game starts instead.
                                        if (nextChallenge>=0) {
                                            // Tapping the row of the game to resume enters the
                                            // main state directly; any other row gets a prompt
                                            // whose positive action targets the resumable game
                                            // with code 0.
                                            if (nextChallenge == p) {
                                                MainActivity mainActivity = ctx.activity;
                                                mainActivity.gameView.titleScreen.enterMainState();
                                            } else {
                                                MainActivity mainActivity = ctx.activity;
                                                String title = GameUtils.appContext.getString(R.string.warning_game_over);
                                                // The index is shown 1-based; game index 2 appears
                                                // as 3.
                                                String desc = mainActivity.getString(R.string.confirm_resume_score, nextChallenge + 1);
                                                MessageDialog dialog = new MessageDialog(mainActivity, title, desc, 1);
                                                dialog.positiveAction = new ChoiceAction(ctx, nextChallenge, 0);
                                                dialog.show();
                                            }
                                        } else {
                                            ChallengeAdapter.handleItemClick(ctx, p);
                                        }
                                    } else {
                                        // Without a running challenge, the row's score picks the
                                        // dialog: a negative value gives the commit prompt with
                                        // this row's secondary code and the gem count, zero gives
                                        // the incomplete prompt with 0, and a positive score or a
                                        // null array opens the points dialog.
                                        int[] totals = ctx.scores;
                                        if (totals != null && totals[p] < 0) {
                                            ctx.showConfirmDialog(p
                                                    , GameUtils.appContext.getString(R.string.warning_game_commit)
                                                    , ctx.activity.getString(R.string.confirm_game_WL
                                                            , session.secondaryCodes[p]
                                                            , GameUtils.getGemCount()));
                                        } else if (totals != null && totals[p] == 0) {
                                            ctx.showConfirmDialog(p
                                                    , GameUtils.appContext.getString(R.string.warning_game_incomplete)
                                                    , ctx.activity.getString(R.string.confirm_game_WL
                                                            , 0
                                                            , GameUtils.getGemCount()));
                                        } else {
                                            MainActivity mainActivity = ctx.activity;
                                            // The InputDialog is filled in by hand: its tag
                                            // carries ChoiceAction code 1 for this row, and its
                                            // view and dialog fields are assigned below.
                                            InputDialog pointsDialog = new InputDialog(0);
                                            pointsDialog.tag = new ChoiceAction(ctx, p, 1);
                                            AlertBuilder builder = new AlertBuilder(mainActivity);
                                            LayoutInflater inflater = mainActivity.getLayoutInflater();
                                            DialogParams params = (DialogParams) builder.params;
                                            params.cancelable = true;
                                            // Every lookup result is used without a null check, so
                                            // the inflated layout must contain each of these ids.
                                            pointsDialog.view = inflater.inflate(2131427367, null);
                                            ((TextView) pointsDialog.view.findViewById(2131231554)).setTypeface(GameUtils.boldTypeface);
                                            TextView message = (TextView) pointsDialog.view.findViewById(2131231013);
                                            message.setTypeface(GameUtils.bodyTypeface);
                                            // The message is formatted with the session stage and
                                            // the current gem count, and the same stage is
                                            // prefilled as the points text.
                                            message.setText(mainActivity.getString(2131624294, session.stage,
                                                    GameUtils.getGemCount()));
                                            TextView pointsView = (TextView) pointsDialog.view.findViewById(2131230897);
                                            pointsView.setTypeface(GameUtils.boldTypeface);
                                            pointsView.setText("" + session.stage);
                                            ((RelativeLayout) pointsDialog.view.findViewById(2131230896))
                                                    .setOnClickListener(new DialogCloseClickListener(pointsDialog, 0));
                                            Button button = (Button) pointsDialog.view.findViewById(2131231061);
                                            button.setTypeface(GameUtils.boldTypeface);
                                            button.setOnClickListener(new DialogCloseClickListener(pointsDialog, 1));
                                            params.view = pointsDialog.view;
                                            // The dialog is created inline and its window passed
                                            // to the helper with 0; the animation style and both
                                            // listeners are then set on it before show().
                                            androidx.datastore.preferences.protobuf.g_2.n(0,
                                                    (pointsDialog.dialog = builder.create()).getWindow());
                                            pointsDialog.dialog.getWindow().getAttributes().windowAnimations =
                                                    R.style.PopupDialogAnimation;
                                            // The InputDialog itself receives both the cancel and
                                            // the dismiss events.
                                            pointsDialog.dialog.setOnCancelListener(pointsDialog);
                                            pointsDialog.dialog.setOnDismissListener(pointsDialog);
                                            pointsDialog.dialog.show();
                                        }
                                    }
                                }
                             }
                        }
                    }
                }
                break;
            }
            case 4: { // adapter
                OptionsGridAdapter ctx = (OptionsGridAdapter) target;
                int p = position;

                // displayIds maps the row to an icon id, so the ownership test and the saved
                // preference use the icon id, not the row.
                int imageId = ctx.displayIds[p];
                if (ctx.isOwned(imageId)) {
                    // select owned
                    GameUtils.prefsEditor.putInt("PROFILE_ICON_IDX", imageId);
                    GameUtils.prefsEditor.commit();
                    ctx.notifyDataSetChanged();

                    // The payload cast runs outside the try; inside it, the parent's dialog is
                    // dismissed before its callback runs, and any failure is only logged.
                    InfoDialog2 parent = (InfoDialog2) ctx.payload;
                    try {
                        if (null != parent.dialog) { parent.dialog.dismiss(); }
                        GameUtils listener = (GameUtils) parent.callback;
                        if (null != listener) { listener.execute(); }
                    } catch (java.lang.Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // try to purchase random unowned icon outside the group list
                    ArrayList<Integer> pool = new ArrayList<>();
                    // Icon ids 0 to 36 are scanned, and an id joins the pool only if it is unowned
                    // and absent from the first 15 entries of groupIds. For example, if only 5 and
                    // 9 are unowned and 9 is a group id, the pool is {5}.
                    for (int i=0; i<37; ++i) {
                        if (!ctx.isOwned(i)) {
                            boolean match = false;
                            for(int q=0; q<15; ++q) {
                                if(i==OptionsGridAdapter.groupIds[q]) {
                                    match = true;
                                    break;
                                }
                            }
                            if (!match) {
                                pool.add(i);
                            }
                        }
                    }

                    // An empty pool shows an error dialog with fixed, untranslated text and starts
                    // no purchase.
                    if (pool.size() == 0) {
                        MainActivity mainActivity = ctx.activity;
                        MessageDialog dialog = new MessageDialog(mainActivity, "Error", "Bad icon", 1);
                        dialog.hideNegativeButton();
                        dialog.show();
                    } else {
                        // The tapped icon is not the one offered: the id comes from the pool at
                        // the index randomInt returns, which must lie between 0 and size-1.
                        int m = GameUtils.randomInt(pool.size());
                        int nextIconId = pool.get(m);

                        // price per icon fixed at 400
                        int price = 400;

                        // No gems are deducted in this method. ScoreDialog receives the price, and
                        // ActionTask2 code 0 with the chosen icon id runs as its dismiss callback.
                        boolean success = (price <= GameUtils.getGemCount());

                        if (success) {
                            ScoreDialog scoreDialog = new ScoreDialog(price, ctx.activity);
                            scoreDialog.dismissCallback = new ActionTask2(ctx, nextIconId, 0);
                            scoreDialog.show();
                        } else {
                            MainActivity mainActivity = ctx.activity;
                            String title = GameUtils.appContext.getString(R.string.warning_coin_purchase);
                            String desc = GameUtils.appContext.getString(R.string.confirm_coin_purchase);
                            MessageDialog dialog = new MessageDialog(mainActivity, title, desc, 1);
                            dialog.hideNegativeButton();
                            dialog.show();
                        }
                    }
                }
                break;
            }
            case 5: { // adapter 5
                OptionsGridAdapter ctx = (OptionsGridAdapter) target;
                int p = position;
                int imageId = ctx.displayIds[p];
                // Pegboard ownership is tested with hasOwned, a different test from the icon
                // branch.
                if (ctx.hasOwned(imageId)) {
                    // select owned
                    GameUtils.prefsEditor.putInt("CURRENT_PEGBOARD_IDX", imageId);
                    GameUtils.prefsEditor.apply();
                    ctx.notifyDataSetChanged();

                    InfoDialog2 parent = (InfoDialog2) ctx.payload;

                    // update pegboard images in resources
                    MainActivity main = (MainActivity) parent.activity;
                    Resources resources = main.getResources();
                    GameUtils.layoutIcons(resources);

                    // update imageview in shown SettingsDialog
                    SettingsDialog dialog = (SettingsDialog) parent.callback;
                    // A null callback skips the preview update; a failure finding or setting the
                    // image is logged, and the picker still closes.
                    if (null != dialog) {
                        try {
                            View deckIconView = dialog.dialogView;
                            ImageView deckImage = (ImageView) deckIconView.findViewById(R.id.peg_board_antique);
                            if (null != deckImage) {
                                int currentPegboardIndex = GameUtils.getPegboardIdx();
                                // The current pegboard index selects the image from
                                // backIconResIds, so that index must be within the array.
                                int resId = GameUtils.backIconResIds[currentPegboardIndex];
                                deckImage.setImageResource(resId);
                            }
                        } catch (java.lang.Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Reached in every owned case, including when the preview update failed.
                    parent.dismissDialog();
                } else {
                    MainActivity mainActivity = ctx.activity;
                    // Unowned boards 8 to 11 go through the billing manager; every other id is
                    // bought with gems at boardPrices[imageId].
                    switch (imageId) {
                        case 8:
                        case 9:
                        case 10:
                        case 11: {
                            // launch in-app purchase; store items 8..11 are ordered differently
                            GooglePlayManager mgr = mainActivity.billingManager;
                            int productIdx;
                            // The ids swap in pairs: 8 gives 10, 9 gives 11, 10 gives 8 and 11
                            // gives 9. The default of -1 is never reached, because the outer case
                            // only admits 8 to 11.
                            switch (imageId) {
                                case 8:
                                    productIdx = 10;
                                    break;
                                case 9:
                                    productIdx = 11;
                                    break;
                                case 10:
                                    productIdx = 8;
                                    break;
                                case 11:
                                    productIdx = 9;
                                    break;
                                default:
                                    productIdx = -1;
                                    break;
                            }
                            // The task with the product index and code 1 is handed to
                            // runWhenReady, and the picker closes without waiting for the purchase
                            // result.
                            mgr.runWhenReady(new DeferredUiTask(mgr, productIdx, 1));
                            InfoDialog2 parent = (InfoDialog2) ctx.payload;
                            parent.dismissDialog();
                            break;
                        }
                        default: {
                            // try to purchase unowned peg board with coins
                            int price = GameUtils.boardPrices[imageId];

                            boolean success = (price <= GameUtils.getGemCount());

                            // With enough gems, ScoreDialog shows the price and ActionTask2 code 1
                            // with the board id runs as its dismiss callback. The break inside the
                            // if skips the coin warning below.
                            if (success) {
                                ScoreDialog scoreDialog = new ScoreDialog(price, ctx.activity);
                                scoreDialog.dismissCallback = new ActionTask2(ctx, imageId, 1);
                                scoreDialog.show();
                                break;
                            }
                            String title = GameUtils.appContext.getString(R.string.warning_coin_purchase);
                            String desc = GameUtils.appContext.getString(R.string.confirm_coin_purchase);
                            MessageDialog dialog = new MessageDialog(mainActivity, title, desc, 1);
                            dialog.hideNegativeButton();
                            dialog.show();
                            break;
                        }
                    }
                }
                break;
            }
            // Any mode outside 0 to 5 lands here.
            default: { // started by menu panel
                MenuPanel ctx = (MenuPanel) target;
                int p = position;

                try {
                    // Nothing happens unless the panel's pressed flag is set; the labels field is
                    // expected to hold the MainActivity.
                    if (ctx.pressed) {
                        MainActivity mainActivity = (MainActivity) ctx.labels;
                        // The emoji goes to the opponent (at most one every 3 s) before the menu
                        // hides, then flies in over the player's own badge.
                        mainActivity.gameState.sendEmoji(p);
                        // hides the menu
                        ctx.hideIfShown();
                        mainActivity.gameView.startRightFling(p);
                    }
                } catch (java.lang.Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
