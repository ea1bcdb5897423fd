/*
 * Runs one of many deferred UI actions chosen by actionId, and its payload has a different type
 * for each action. execute() is the entry point. Most cases cast payload to the type they expect,
 * reach that object's activity, and then update gems, preferences, dialogs, ads or game state.
 * Exceptions are printed and swallowed, so one failing step does not stop the caller. Purchases
 * take two steps. The first case checks the gem balance and opens a ScoreDialog whose
 * dismissCallback is a new Callback wrapping this one, so the follow-up case reaches the original
 * payload through payload.payload.
 */
package com.obmevia.cribbageclubfree;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import ads.InterstitialManager;
import events.GameSessionEvent;
import app.handlers.ActionDispatcher;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class Callback extends AppGlobals {
    /**
     * Selects the branch in execute(). Any value without its own case falls to the default, which
     * treats payload as a TravelBoardView.
     */
    public final int actionId;
    /**
     * Its runtime type must match the type the chosen case casts it to.
     */
    public final Object payload;

    public Callback(Object obj, int i) {
        this.actionId = i;
        this.payload = obj;
    }

    @Override
    public final void execute() {
        switch (actionId) {
            case 0:
                // Here payload is the Callback built by case 1, so the ImageAdapter sits one level
                // deeper, in that callback's payload.
                ImageAdapter adapter = (ImageAdapter) ((Callback) payload).payload;
                // The balance is checked again at confirmation time, before anything is spent.
                // Under 200, only an alert with its negative button hidden is shown.
                if (getGemCount() < 200) {
                    MessageDialog dlg = new MessageDialog(adapter.activity, AppGlobals.appContext.getString(2131624227), AppGlobals.appContext.getString(2131624225), 1);
                    dlg.hideNegativeButton();
                    dlg.show();
                    return;
                }
                // Gems are deducted before the unlock, so the unlock below runs only after
                // payment.
                spendCoins(200);

                MainActivity activity = adapter.activity;
                try {
                    SharedPreferences.Editor editor = GameUtils.prefsEditor;
                    editor.putBoolean("MODERN_DECK_IS_LOCKED", false);
                    // commit() writes synchronously, so the unlock is stored before the card-back
                    // list is refreshed.
                    editor.commit();
                    SettingsDialog settingsDialog = activity.gameView.game;
                    if (settingsDialog != null) {
                        try {
                            ImageAdapter imageAdapter = settingsDialog.cardBackAdapter;
                            if (imageAdapter != null) {
                                // Clearing the badge and notifying the adapter redraws the
                                // card-back list without the marker. This step is skipped when the
                                // settings screen or its adapter has not been built.
                                imageAdapter.showBadge = false;
                                imageAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                // The toast appears even if the preference or list update threw, because those
                // errors are caught above.
                showToast(appContext.getString(2131624354));
                return;
            case 1:
                if (getGemCount() < 200) {
                    ImageAdapter adapter2 = (ImageAdapter) payload;
                    MessageDialog dlg2 = new MessageDialog(adapter2.activity, appContext.getString(2131624227), appContext.getString(2131624225), 1);
                    dlg2.hideNegativeButton();
                    dlg2.show();
                    return;
                }

                // Opens a 200-gem confirmation. On confirm, its dismissCallback runs case 0 with
                // this callback as payload.
                ScoreDialog dlg = new ScoreDialog(200, ((ImageAdapter) payload).activity);
                dlg.dismissCallback = new Callback(this, 0);
                dlg.show();
                return;
            case 2:
                ChoiceAction dlgActionTag = (ChoiceAction) payload;
                int idx = dlgActionTag.index;
                ChallengeAdapter adapter3 = dlgActionTag.owner;
                // The challenge data's stage value is the number of gems charged.
                spendCoins(adapter3.gameData.stage);
                PurchaseCallbacks analyticsHelper = adapter3.activity.analyticsHelper;
                String productId = adapter3.gameData.getProductId();
                // Analytics logging has its own try, so a logging failure still lets the challenge
                // restart below.
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", "cePaidGems_" + productId);
                    ((FirebaseAnalytics) analyticsHelper.owner).logEvent("view_item", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after spending and logging, and restarts the challenge at the chosen index.
                ChallengeAdapter.restartChallengeAfterAd(adapter3, idx);
                return;
            case 3:
                ChallengeAdapter challengeAdapter = (ChallengeAdapter) payload;
                rateApp(challengeAdapter.activity);
                return;
            case 4:
                OptionsGridAdapter shopAdapter = (OptionsGridAdapter) payload;
                try {
                    // Ownership is reloaded before notifying, so the grid rebinds with current
                    // state.
                    shopAdapter.loadOwnedIcons();
                    shopAdapter.notifyDataSetChanged();

                    // The currency label has its own try, so a failure there does not undo or skip
                    // the grid refresh above.
                    try {
                        TextView chankText = (TextView) ((InfoDialog2) shopAdapter.payload).dialogView.findViewById(R.id.creatorCurrency);
                        // Concatenating with an empty string turns the int balance into text.
                        chankText.setText("" + AppGlobals.getGemCount());
                        chankText.invalidate();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            case 5:
                // Clear all stats; stop at the first failure
                for (int i = 0; i < 3; i++) {
                    try {
                        statsA[i] = 0;
                        statsB[i] = 0;
                        statsC[i] = 0;
                        statsD[i] = 0;
                        statsE[i] = 0;
                        statsF[i] = 0;
                        statsG[i] = 0;
                        statsH[i] = 0;
                        statsI[i] = 0;
                    } catch (Exception unused) {
                        break;
                    }
                }
                // Saved after the loop, whether it finished or broke early. The list is then
                // redrawn with the cleared values.
                saveStats();
                ShopListAdapter shopListAdapter = (ShopListAdapter)payload;
                shopListAdapter.notifyDataSetChanged();
                return;
            case 6:
                NameDialog nameDialog = (NameDialog)payload;
                // The name is saved first. The 25-gem charge applies only outside multiplayer.
                nameDialog.saveName();
                if (!nameDialog.multiplayer) {
                    spendCoins(25);
                }
                return;
            case 7:
                InterstitialManager adManager = ((ScoreDisplay)payload).activity.adManager;
                // Each link from adManager onward is null-checked, so nothing is shown when no
                // interstitial is loaded.
                if (adManager != null) {
                    try {
                        G1.c_2 adLoader = adManager.interstitialAd;
                        if (adLoader != null) {
                            MainActivity mainActivity = adManager.mainActivity;
                            PurchaseCallbacks rewardListener = new PurchaseCallbacks(adManager);

                            adLoader.show(mainActivity, rewardListener);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            case 8:
                StatsDialog dlg5 = (StatsDialog) payload;
                // Passes control to DispatchRunnable action 6, posted to the dialog's activity UI
                // thread.
                dlg5.activity.runOnUiThread(new DispatchRunnable(this, 6));
                return;
            case 9:
                try {
                    PromptDialog avatarsScreen = ((MenuActionClickListener)payload).owner;
                    ImageView imageView8 = (ImageView)avatarsScreen.dialogView.findViewById(R.id.imageAvatar);
                    // The player icon id is used as an index into AnimatedButton.cardImageIds, so
                    // it must fall within that array.
                    imageView8.setImageResource(AnimatedButton.cardImageIds[AppGlobals.getPlayerIconId()]);
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
                return;
            case 10:
                GameSessionEvent gameSessionEvent;
                boolean ended;
                try {
                    // Reading payload and its ended flag is guarded. On failure, execute() returns
                    // before the session is touched.
                    gameSessionEvent = (GameSessionEvent) payload;
                    ended = gameSessionEvent.ended;
                } catch (Exception e10) {
                    e10.printStackTrace();
                    return;
                }
                GameSession gameSession = (GameSession) gameSessionEvent.session;
                try {
                    if (ended) {
                        // An ended session returns the game view to app state 1 and skips the
                        // banner refresh.
                        gameSession.activity.gameView.setAppState(1);
                        return;
                    }
                    MultiGameScreen statsSession = gameSession.activity.gameView.playScreen;
                    if (statsSession != null) {
                        try {
                            // Only in local phase 3 is the stats banner marked as having no data
                            // and re-animated on the UI thread.
                            if (3 == statsSession.gameState.localState.phase) {
                                StatsDialog statsDialog = statsSession.bannerView;
                                if (statsDialog != null) {
                                    try {
                                        statsDialog.hasData = false;
                                        statsDialog.activity.runOnUiThread(new AnimationRunnable(statsDialog, 1));
                                    } catch (Exception e11) {
                                        e11.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e12) {
                            e12.printStackTrace();
                        }
                    }
                } catch (Exception e13) {
                    e13.printStackTrace();
                }
                return;
            case 11:
                Callback dlgAction = (Callback) payload;
                try {
                    // Payload is the Callback created by case 12, so the ScoreOverlay is its
                    // payload.
                    ScoreOverlay dlg6 = (ScoreOverlay) dlgAction.payload;
                    try {
                        // The shop offer is refreshed and the cached shopPanel dropped before the
                        // message is shown.
                        dlg6.activity.gameView.titleScreen.gamesHelper.refreshOffer();
                        dlg6.activity.gameView.titleScreen.shopPanel = null;

                        // The message text is formatted with the purchased item's label.
                        MessageDialog messageDialog = new MessageDialog(dlg6.activity, AppGlobals.appContext.getString(2131624017), ((ScoreOverlay) dlgAction.payload).activity.getString(2131624488, ((ScoreOverlay) dlgAction.payload).scoreData.getLabel()), 1);
                        messageDialog.hideNegativeButton();
                        messageDialog.show();
                    } catch (Exception e15) {
                        e15.printStackTrace();
                    }
                } catch (Exception e16) {
                    e16.printStackTrace();
                }
                return;
            case 12:
                ScoreOverlay dlg7 = (ScoreOverlay) payload;
                try {
                    AppGlobals.playSound(AppGlobals.clickSound);

                    ActionDispatcher actionDispatcher5 = dlg7.activity.gameView.titleScreen.gamesHelper;
                    MenuButton gameData3 = dlg7.scoreData;
                    // An owned item only produces a toast, and no gems are spent.
                    if (ActionDispatcher.isItemOwned(gameData3)) {
                        showToast(AppGlobals.appContext.getString(2131623952));
                    } else {
                        MenuButton scoreData = dlg7.scoreData;
                        // The price is read from scoreData.width. For VIP players, 10 percent is
                        // taken off and the result truncated by the int cast: width 250 gives 225,
                        // and width 15 gives 13.5, then 13.
                        int price5 = AppGlobals.isVip() ? ((int)(scoreData.width - ((float)scoreData.width * 0.1f))) : scoreData.width;
                        // If the price is above the balance, a single-button alert appears instead
                        // of the confirm dialog.
                        if (price5 > AppGlobals.getGemCount()) {
                            MessageDialog dlg18 = new MessageDialog(dlg7.activity, AppGlobals.appContext.getString(2131624227), AppGlobals.appContext.getString(2131624225), 1);
                            dlg18.hideNegativeButton();
                            dlg18.show();
                        } else {
                            MainActivity mainActivity5 = dlg7.activity;
                            MenuButton gameData5 = dlg7.scoreData;
                            // The same price is computed again for the confirm dialog, which runs
                            // case 11 with this callback as payload on confirm.
                            int price6 = AppGlobals.isVip() ? ((int)((float)gameData5.width - ((float)gameData5.width * 0.1f))) : gameData5.width;
                            ScoreDialog scoreDialog = new ScoreDialog(price6, mainActivity5);
                            scoreDialog.dismissCallback = new Callback(this, 11);
                            scoreDialog.show();
                        }
                    }
                } catch (Exception e46) {
                    e46.printStackTrace();
                }
                return;
            case 13:
                GameScreen gameScreen23 = (GameScreen)payload;
                ScoreDisplay dlg9 = gameScreen23.dialog;
                MainActivity activity9 = dlg9.activity;
                try {
                    AppGlobals.playSound(AppGlobals.clickSound);
                    // The game view moves to state 1 before any ad choice is made.
                    activity9.gameView.setAppState(1);

                    boolean canShowLandscapeAd = false;
                    try {
                        // Landscape means screenDims[0] is greater than screenDims[1]. The dialog
                        // runnable is chosen only when this holds, nothing has been shown this
                        // session, and screenWidth is at least 480.
                        boolean isLandscape = AppGlobals.screenDims[0] > AppGlobals.screenDims[1];
                        boolean notSeenYet = !AppGlobals.adShownThisSession;
                        boolean  largeEnoughForAd = !(AppGlobals.screenWidth < 480);
                        canShowLandscapeAd = isLandscape && notSeenYet && largeEnoughForAd;
                    } catch (Exception e54) {
                        e54.printStackTrace();
                    }
                    if (canShowLandscapeAd) {
                        ScreenMenuMain screenMenuMain4 = activity9.gameView.titleScreen;
                        try {
                            screenMenuMain4.gameState.activity.runOnUiThread(new DialogRunnable(screenMenuMain4, 2));
                            // Setting and saving the flag makes later calls skip this branch while
                            // it stays true.
                            AppGlobals.adShownThisSession = true;
                            AppGlobals.saveAdState();

                        } catch (Exception e48) {
                            e48.printStackTrace();
                        }
                    } else if (AppGlobals.isVip()) {
                        // VIP players get ad action 5 instead of 2.
                        activity9.showAdForAction(5);
                    } else if (dlg9.dismissed) {
                        // After a dismissal the ad is chance-based. For example, a stored 30 plays
                        // it only when randomInt(100) returns below 30. A missing preference
                        // counts as 100.
                        int percent = prefs.getInt("PERCENT_SEE_AD_AFTER_GEM2X", 100);
                        if (AppGlobals.randomInt(100) < percent) {
                            activity9.showAdForAction(2);
                        }
                    } else {
                        // In every other case, ad action 2 is requested unconditionally.
                        activity9.showAdForAction(2);
                    }

                } catch (Exception e51) {
                    e51.printStackTrace();
                }
                return;
            case 14:
                ((GameScreen) ((DialogResultAction) payload).target).relayoutAll();
                return;
            case 15:
                GooglePlayManager googlePlayManager = ((DialogRunnable) payload).owner.gameState.activity.billingManager;
                // Acts as a toggle. A signed-in user is signed out of the games sign-in client,
                // with completion handled by StoreCallback action 1; otherwise sign-in starts.
                if (googlePlayManager.signedIn) {
                    MainActivity mainActivity6 = googlePlayManager.activity;
                    try {
                        GoogleSignInOptions signInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
                        GoogleSignIn.getClient(mainActivity6, signInOptions).signOut()
                                .addOnCompleteListener(mainActivity6, new StoreCallback(googlePlayManager, 1));
                    } catch (Exception e49) {
                        e49.printStackTrace();
                    }
                } else {
                    googlePlayManager.startSignIn();
                }
                return;
            case 16:
                ((AppActionTask2) payload).owner.onCountdownEnd();
                return;
            case 17:
                AppActionTask2 appActionTask2 = (AppActionTask2) payload;
                // The action time is stamped first, then the right panel is set to state 1.
                appActionTask2.owner.lastActionTime = System.currentTimeMillis();

                GameController gameController = appActionTask2.owner;
                gameController.rightPanel.setState(1);

                // From the second action on, the countdown starts
                gameController.timerCount++;
                if (gameController.timerCount >= 2) {
                    gameController.countdownStart = System.currentTimeMillis();
                    gameController.countdownActive = true;
                }
                return;
            case 18:
                DialogResultAction dialogResultAction = (DialogResultAction) payload;
                try {
                    MultiGameScreen statsSession2 = (MultiGameScreen) dialogResultAction.target;
                    statsSession2.rebuildLayout();
                    // The layout is rebuilt before bitmaps are loaded into it.
                    MultiGameScreen.loadBitmaps(statsSession2);
                } catch (Exception e55) {
                    e55.printStackTrace();
                }
                return;
            case 19:
                TableTask tableTask = (TableTask) payload;
                // Same pattern as case 17, applied to a table: the deal time is stamped and the
                // player badge set to state 1.
                tableTask.table.dealTime = System.currentTimeMillis();

                MultiGameScreen statsSession = tableTask.table;
                statsSession.playerBadge.setState(1);

                // From the second pending item on, the countdown starts
                statsSession.pendingCount++;
                if (statsSession.pendingCount >= 2) {
                    statsSession.countdownStart = System.currentTimeMillis();
                    statsSession.countdownActive = true;
                }
                return;
            case 20:
                TableTask tableTask6 = (TableTask) payload;
                // The table itself handles expiry of its countdown.
                tableTask6.table.onCountdownExpired();
                return;
            default:
                ((TravelBoardView) payload).startNewGame();
                return;
        }
    }
}
