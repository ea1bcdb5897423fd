/*
 * Connects the game to Play billing and Google sign-in. Purchase updates go through
 * onPurchasesUpdated into processPurchase, which consumes non-board products, acknowledges board
 * products not yet acknowledged, and grants boards that already are. Consume and acknowledge
 * requests share one set of ids, so each id is scheduled once; they run at once when
 * billingClientReady is set and are posted to the billing client otherwise. Sign-in happens
 * silently or through an activity result, and setSignedIn updates the menu and game screens.
 * firebaseSignin turns the held GoogleSignInAccount into a Firebase sign-in, so that account must
 * be set first.
 */
package com.obmevia.cribbageclubfree;

import android.accounts.Account;
import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.games.Games;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PlayGamesAuthProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

import app.handlers.ActionDispatcher;

public final class GooglePlayManager
        implements PurchasesUpdatedListener
{
    private static final String TAG = "AppGoo";
    /**
     * Host activity for sign-in intents, Firebase auth and the game screens; most methods
     * dereference it, so it must be set before they run.
     */
    public MainActivity activity;
    /**
     * Account from the last sign-in; firebaseSignin reads it and stops at checkNotNull when it is
     * null.
     */
    public GoogleSignInAccount googleSignInAccount;
    public boolean signedIn;
    public W0.c_2 billingClient;
    /**
     * Lets runWhenReady choose between running a billing request at once and posting it through
     * postRunnable.
     */
    public boolean billingClientReady;
    public ArrayList<SkuDetails> pendingItems;
    /**
     * Filled lazily by processPurchase, with purchase.a() as the key and a product id as the
     * value.
     */
    public HashMap<String, String> tokenToProductMap;
    /**
     * Ids already handed to consumePurchase or acknowledgePurchase, created lazily and shared by
     * both, so an id scheduled by one is skipped by the other too.
     */
    public HashSet<String> consumePurchaseSet;

    /**
     * Position matters here, since productRewards and the board branches in grantProductReward and
     * processPurchase match by index: 0-5 are gems, 6-7 VIP and 8-11 boards.
     */
    public static final String[] productIds = new String[]{
        "shop_gems_1", "shop_gems_2", "shop_gems_3", "shop_gems_4", "shop_gems_5", "shop_gems_6",
        "vip_30", "vip_365",
        "board_love", "board_summer", "board_scary", "board_winter"};
    public static final String[] productTokens = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};

    /**
     * Aligned by index with productIds: gem counts for 0-5 and VIP days for 6-7. For example,
     * index 2 (shop_gems_3) adds 1600 gems and index 7 adds 365 days. The board entries are not
     * read, because boards grant fixed board numbers instead.
     */
    public static final int[] productRewards = new int[]{
            100, 400, 1600, 3400, 7500, 16000,
            30, 365,
            1, 1, 1, 1};

    /**
     * Builds a list of all twelve product ids, puts a copy into the request params and passes them
     * with a mode-2 StoreCallback to billingClient, which must already be non-null.
     */
    public static void queryProducts(GooglePlayManager manager) {
        List<String> skuList = new ArrayList<>();
        for (int i = 0; i < productIds.length; i++) {
            skuList.add(productIds[i]);
        }
        ArrayList<String> copy = new ArrayList<String>(skuList);
        W0.h_2 params = new W0.h_2(0);
        params.b = copy;
        StoreCallback callback = new StoreCallback(manager, 2);
        manager.billingClient.e(params, callback);
    }

    /**
     * Grants the reward for one product id and plays the purchase sound. An id not in productIds
     * matches no branch and grants nothing. Boards map to fixed numbers: board_love 10,
     * board_summer 11, board_scary 8 and board_winter 9. A null productId throws inside the try
     * and is only printed.
     */
    public static void grantProductReward(GooglePlayManager manager, String productId) {
        MainActivity activity = manager.activity;
        try {
            if (productId.equals(productIds[0])) {
                GameUtils.addGems(productRewards[0]);
                GameUtils.playSound(GameUtils.purchaseSound);
            } else if (productId.equals(productIds[1])) {
                GameUtils.addGems(productRewards[1]);
                GameUtils.playSound(GameUtils.purchaseSound);
            } else if (productId.equals(productIds[2])) {
                GameUtils.addGems(productRewards[2]);
                GameUtils.playSound(GameUtils.purchaseSound);
            } else if (productId.equals(productIds[3])) {
                GameUtils.addGems(productRewards[3]);
                GameUtils.playSound(GameUtils.purchaseSound);
            } else if (productId.equals(productIds[4])) {
                GameUtils.addGems(productRewards[4]);
                GameUtils.playSound(GameUtils.purchaseSound);
            } else if (productId.equals(productIds[5])) {
                GameUtils.addGems(productRewards[5]);
                GameUtils.playSound(GameUtils.purchaseSound);
            } else if (productId.equals(productIds[6])) {
                AppGlobals.addVipDays(productRewards[6]);
                GameUtils.playSound(GameUtils.purchaseSound);
            } else if (productId.equals(productIds[7])) {
                AppGlobals.addVipDays(productRewards[7]);
                GameUtils.playSound(GameUtils.purchaseSound);
            } else if (productId.equals(productIds[8])) {
                AppGlobals.addOwnedBoard(10);
                GameUtils.playSound(GameUtils.purchaseSound);
            } else if (productId.equals(productIds[9])) {
                AppGlobals.addOwnedBoard(11);
                GameUtils.playSound(GameUtils.purchaseSound);
            } else if (productId.equals(productIds[10])) {
                AppGlobals.addOwnedBoard(8);
                GameUtils.playSound(GameUtils.purchaseSound);
            } else if (productId.equals(productIds[11])) {
                AppGlobals.addOwnedBoard(9);
                GameUtils.playSound(GameUtils.purchaseSound);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules acknowledgement at most once per id. The id is recorded in consumePurchaseSet
     * before the request is built, so a repeated call returns early.
     */
    public final void acknowledgePurchase(String purchaseId) {
        if (this.consumePurchaseSet == null) {
            this.consumePurchaseSet = new HashSet<String>();
        } else {
            if (this.consumePurchaseSet.contains(purchaseId)) {
                return;
            }
        }

        this.consumePurchaseSet.add(purchaseId);

        if (purchaseId == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        W0.a_2 params = new W0.a_2();
        params.a = purchaseId;
        // The id travels both in the params and in the dispatcher, and both are bundled into the
        // runnable that runWhenReady either starts or defers.
        ActionDispatcher listener = new ActionDispatcher(13, this, purchaseId);
        Runnable runnable = new D1.B_2(28, this,
                params, listener, false);
        runWhenReady(runnable);
    }

    /**
     * Follows the same once-per-id rule with the same shared set, so an id already sent for
     * acknowledgement is skipped here as well; a repeat is logged and ignored.
     */
    public final void consumePurchase(String purchaseId) {
        if (this.consumePurchaseSet == null) {
            this.consumePurchaseSet = new HashSet<String>();
        } else {
            if (this.consumePurchaseSet.contains(purchaseId)) {
                Log.i(TAG, "Token was already scheduled to be consumed - skipping..." + ": " + purchaseId);
                return;
            }
        }

        this.consumePurchaseSet.add(purchaseId);

        // The id and a mode-3 StoreCallback are bundled into one runnable, so the request can wait
        // in runWhenReady until billing is ready.
        StoreCallback callback = new StoreCallback(this, 3);
        Runnable purchaseConsumer = new D1.B_2(27, this,
                purchaseId, callback, false);
        this.runWhenReady(purchaseConsumer);
    }

    /**
     * Runs the work now when billingClientReady is true and hands it to postRunnable otherwise.
     * Anything thrown by the runnable or by the posting is printed, not passed on.
     */
    public final void runWhenReady(Runnable runnable) {
        try {
            if (this.billingClientReady) {
                runnable.run();
            } else {
                this.postRunnable(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the Firebase uid of the current user. It returns null, after a toast, when no user
     * is signed in or the uid is null; an exception also gives null.
     */
    public final String getUserId() {
        String firebaseUserId = null;
        try {
            FirebaseUser user = this.activity.firebaseAuth.getCurrentUser();
            if (user == null) {
                GameUtils.showToast("Please sign in first!");
                return null;
            }
            if (user.getUid() == null) {
                GameUtils.showToast("Unknown user! Please sign in.");
                return null;
            }
            firebaseUserId = user.getUid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firebaseUserId;
    }

    /**
     * Routes one purchase by the fields read through purchase.c. A missing purchaseState counts as
     * 1. Products come from the productIds array when that key exists, and from a single productId
     * otherwise.
     */
    public final void processPurchase(Purchase purchase) {
        if (purchase == null) {
            return;
        }
        try {
            int state = purchase.c.optInt("purchaseState", 1);
            if (state == 4) {
                // Leave pending purchases alone
                return;
            }

            purchase.toString();
            if(tokenToProductMap == null)
                tokenToProductMap = new HashMap<>();

            ArrayList<String> productIds = new ArrayList<>();

            boolean hasIds = purchase.c.has("productIds");
            if (hasIds) {
                JSONArray array = purchase.c.optJSONArray("productIds");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        String id = array.optString(i);
                        productIds.add(id);
                    }
                }
            } else if (purchase.c.has("productId")) {
                String productId = purchase.c.optString("productId");
                productIds.add(productId);
            }

            // Every id is stored under the same key, purchase.a(), so with several ids the map
            // keeps only the last one.
            for (int i = 0; i < productIds.size(); i++) {
                tokenToProductMap.put(purchase.a(), productIds.get(i));
            }

            // Any board id among the products sends the whole purchase down the board path;
            // otherwise the purchase is consumed and nothing else happens here.
            boolean isBoard = productIds.contains(GooglePlayManager.productIds[8]) ||
                    (productIds.contains(GooglePlayManager.productIds[9])) ||
                    (productIds.contains(GooglePlayManager.productIds[10])) ||
                    (productIds.contains(GooglePlayManager.productIds[11]));
            if(!isBoard) {
                consumePurchase(purchase.a());
                return;
            }

            // A missing acknowledged field counts as true, so such a purchase goes straight to
            // granting boards.
            boolean isAcknowledged = purchase.c.optBoolean("acknowledged", true);
            if(!isAcknowledged) {
                acknowledgePurchase(purchase.a());
                return;
            }

            // Reached only for acknowledged board purchases. Each id is trimmed and mapped to the
            // same board numbers grantProductReward uses (for example, board_scary gives 8), and
            // an id that matches no board keeps type -1 and is skipped.
            for (int i = 0; i < productIds.size(); i++) {
                String index = productIds.get(i);
                int type = -1;
                if(index != null) {
                    index = index.trim();
                    if(index.equals(GooglePlayManager.productIds[8])) {
                        type = 10;
                    }
                    else if (index.equals(GooglePlayManager.productIds[9])){
                        type = 11;
                    }
                    else if (index.equals(GooglePlayManager.productIds[10])){
                        type = 8;
                    }
                    else if (index.equals(GooglePlayManager.productIds[11])){
                        type = 9;
                    }
                }
                if(type != -1)
                    AppGlobals.addOwnedBoard(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Processes each purchase only when billingResult.a is 0 and the list is non-null; any other
     * result drops the whole batch.
     */
    public final void onPurchasesUpdated(W0.f_2 billingResult, List purchases) {
        if (billingResult.a == 0 && purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                processPurchase(purchase);
            }
        }
    }

    /**
     * Points Play Games popups at the activity's content view, then signs in to Firebase with a
     * Play Games credential made from the account's server auth code. A null account throws at
     * checkNotNull and is only printed, so no sign-in is attempted.
     */
    public final void firebaseSignin() {
        MainActivity activity = this.activity;
        try {
            GoogleSignInAccount account = this.googleSignInAccount;
            Preconditions.checkNotNull(account, "GoogleSignInAccount must not be null");
            Games.getGamesClient(activity, account).setViewForPopups(activity.findViewById(android.R.id.content));
            GoogleSignInAccount signedInAccount = this.googleSignInAccount;
            FirebaseAuth auth = FirebaseAuth.getInstance();
            String serverAuthCode = signedInAccount.getServerAuthCode();
            auth.signInWithCredential(PlayGamesAuthProvider.getCredential(serverAuthCode)).addOnCompleteListener(activity, new E2.E_2(9));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the flag, lays out the title menu rows for it and refreshes the game screen in both
     * cases. Only when the player is signed in and preferences are loaded does it read the
     * first-sign-in flag, which defaults to true when absent.
     */
    public final void setSignedIn(boolean signedIn) {
        MainActivity activity = this.activity;
        try {
            this.signedIn = signedIn;
            GameView gameView = activity.gameView;
            if (gameView != null) {
                ScreenMenuMain titleScreen = gameView.titleScreen;
                if (titleScreen != null) {
                    titleScreen.layoutRows(signedIn);
                }
            }

            if (!this.signedIn) {
                if (activity.gameState != null)
                    activity.gameState.refreshScreen();
                return;
            }
            if (activity.gameState != null)
                activity.gameState.refreshScreen();

            if (!GameUtils.preferencesLoaded) {
                return;
            }

            SharedPreferences prefs = GameUtils.prefs;
            boolean firstSignin = prefs.getBoolean("FIRST_TIME_SIGNING_IN", true);

            // The flag is set to false and committed, which writes synchronously, before joining,
            // so this join happens on the first sign-in only.
            if (firstSignin) {
                SharedPreferences.Editor editor = GameUtils.prefsEditor;
                editor.putBoolean("FIRST_TIME_SIGNING_IN", false);
                editor.commit();
                GameSession gameState = activity.gameState;
                if (gameState != null) {
                    gameState.checkAccountAndJoin(true, false, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the interactive Google sign-in with the games defaults and a server auth code
     * request. The result comes back to the activity's onActivityResult under request code 9001.
     */
    public final void startSignIn() {
        Activity activity = this.activity;
        try {
            GoogleSignInOptions build = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                    .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com").build();

            int requestCode = 9001;
            activity.startActivityForResult(GoogleSignIn.getClient(activity, build).getSignInIntent(), requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same options as startSignIn, so a reused sign-in also carries a server auth code;
     * the result goes to a mode-0 StoreCallback.
     */
    public final void silentSignIn() {
        GoogleSignInOptions build = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com").build();
        MainActivity activity = this.activity;
        // A saved sign-in is reused; without one the task fails and the player stays signed out.
        GoogleSignIn.getClient(activity, build).silentSignIn()
                .addOnCompleteListener(this.activity, new StoreCallback(this, 0));
    }

    /**
     * Wraps the runnable in an ActionDispatcher with code 12 and passes it to billingClient.f, so
     * billingClient must already exist.
     */
    public final void postRunnable(Runnable runnable) {
        ActionDispatcher dispatcher = new ActionDispatcher(this, runnable, 12, false);
        this.billingClient.f(dispatcher);
    }

}
