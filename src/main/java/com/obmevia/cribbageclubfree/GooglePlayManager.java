package com.obmevia.cribbageclubfree;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.internal.games.zzay;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

public final class GooglePlayManager
{
    private static final String TAG = "AppGoo";
    public MainActivity activity;
    public GoogleSignInAccount googleSignInAccount;
    public boolean signedIn;
    public W0.c_2 billingClient;
    public boolean billingClientReady;
    public ArrayList<Runnable> pendingItems;
    public HashMap<String, String> tokenToProductMap;
    public HashSet<String> consumePurchaseSet;

    public static final String[] productIds = new String[]{
        "shop_gems_1", "shop_gems_2", "shop_gems_3", "shop_gems_4", "shop_gems_5", "shop_gems_6",
        "vip_30", "vip_365",
        "board_love", "board_summer", "board_scary", "board_winter"};
    public static final String[] productTokens = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};

    public static final int[] productRewards = new int[]{
            100, 400, 1600, 3400, 7500, 16000,
            30, 365,
            1, 1, 1, 1};

    public static void queryProducts(GooglePlayManager manager) {
        List<String> skuList = new ArrayList<>();
        for (int i = 0; i < productIds.length; i++) {
            skuList.add(productIds[i]);
        }
        ArrayList<String> copy = new ArrayList<String>(skuList);
        W0.h_2 params = new W0.h_2(0);
        params.b = copy;
        GooglePlayCallback callback = new GooglePlayCallback(manager, 2);
        manager.billingClient.e(params, callback);
    }

    public static void grantProductReward(GooglePlayManager manager, String productId) {
        MainActivity activity = manager.activity;
        try {
            if (productId.equals(productIds[0])) {
                activity.gameView.addGems(productRewards[0]);
                GameUtils.playSound(GameUtils.purchaseSound);
            } else if (productId.equals(productIds[1])) {
                activity.gameView.addGems(productRewards[1]);
                GameUtils.playSound(GameUtils.purchaseSound);
            } else if (productId.equals(productIds[2])) {
                activity.gameView.addGems(productRewards[2]);
                GameUtils.playSound(GameUtils.purchaseSound);
            } else if (productId.equals(productIds[3])) {
                activity.gameView.addGems(productRewards[3]);
                GameUtils.playSound(GameUtils.purchaseSound);
            } else if (productId.equals(productIds[4])) {
                activity.gameView.addGems(productRewards[4]);
                GameUtils.playSound(GameUtils.purchaseSound);
            } else if (productId.equals(productIds[5])) {
                activity.gameView.addGems(productRewards[5]);
                GameUtils.playSound(GameUtils.purchaseSound);
            } else if (productId.equals(productIds[6])) {
                activity.gameView.addVipDays(productRewards[6]);
                GameUtils.playSound(GameUtils.purchaseSound);
            } else if (productId.equals(productIds[7])) {
                activity.gameView.addVipDays(productRewards[7]);
                GameUtils.playSound(GameUtils.purchaseSound);
            } else if (productId.equals(productIds[8])) {
                activity.gameView.unlockBoard(10);
                GameUtils.playSound(GameUtils.purchaseSound);
            } else if (productId.equals(productIds[9])) {
                activity.gameView.unlockBoard(11);
                GameUtils.playSound(GameUtils.purchaseSound);
            } else if (productId.equals(productIds[10])) {
                activity.gameView.unlockBoard(8);
                GameUtils.playSound(GameUtils.purchaseSound);
            } else if (productId.equals(productIds[11])) {
                activity.gameView.unlockBoard(9);
                GameUtils.playSound(GameUtils.purchaseSound);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
        a3.j_2 listener = new a3.j_2(13, this, purchaseId);
        Runnable runnable = new D1.B_2(28, this,
                params, listener, false);
        runWhenReady(runnable);
    }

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

        GooglePlayCallback callback = new GooglePlayCallback(this, 3);
        Runnable purchaseConsumer = new D1.B_2(27, this,
                purchaseId, callback, false);
        this.runWhenReady(purchaseConsumer);
    }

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

    public final String getUserId() {
        String firebaseUserId = null;
        try {
            Z2.l_2 user = this.activity.firebaseAuth.f;
            if (user == null) {
                GameUtils.showToast("Please sign in first!");
                return null;
            }
            if (((a3.d_2) user).b.a_3 == null) {
                GameUtils.showToast("Unknown user! Please sign in.");
                return null;
            }
            firebaseUserId = ((a3.d_2) user).b.c;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firebaseUserId;
    }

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

            for (int i = 0; i < productIds.size(); i++) {
                tokenToProductMap.put(purchase.a(), productIds.get(i));
            }

            boolean isBoard = productIds.contains(GooglePlayManager.productIds[8]) ||
                    (productIds.contains(GooglePlayManager.productIds[9])) ||
                    (productIds.contains(GooglePlayManager.productIds[10])) ||
                    (productIds.contains(GooglePlayManager.productIds[11]));
            if(!isBoard) {
                consumePurchase(purchase.a());
                return;
            }

            boolean isAcknowledged = purchase.c.optBoolean("acknowledged", true);
            if(!isAcknowledged) {
                acknowledgePurchase(purchase.a());
                return;
            }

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
                    GameUtils.activateBoard(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onPurchasesUpdated(W0.f_2 billingResult, List purchases) {
        if (billingResult.a == 0 && purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                processPurchase(purchase);
            }
        }
    }

    public final void firebaseSignin() {
        h.j_2 activity = this.activity;
        try {
            GoogleSignInAccount account = this.googleSignInAccount;
            com.google.android.gms.common.internal.K_2.i(account, "GoogleSignInAccount must not be null");
            new zzay(activity, r2.h_2.a(account)).setViewForPopups(activity.findViewById(android.R.id.content));
            setSignedIn(true);
            GoogleSignInAccount signedInAccount = this.googleSignInAccount;
            FirebaseAuth auth = FirebaseAuth.getInstance();
            String serverAuthCode = signedInAccount.n;
            auth.e(new Z2.w_2(serverAuthCode)).addOnCompleteListener(activity, new E2.E_2(9));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setSignedIn(boolean signedIn) {
        MainActivity activity = this.activity;
        try {
            this.signedIn = signedIn;
            GameView gameView = activity.gameView;
            if (gameView != null) {
                TitleScreen titleScreen = gameView.titleScreen;
                if (titleScreen != null) {
                    titleScreen.layoutRows(signedIn);
                }
            }

            if (!this.signedIn) {
                if (activity.gameState != null)
                    activity.gameState.refreshGameView();
                return;
            }
            if (activity.gameState != null)
                activity.gameState.refreshGameView();

            if (!GameUtils.prefsReady) {
                return;
            }

            SharedPreferences prefs = GameUtils.prefs;
            boolean firstSignin = prefs.getBoolean("FIRST_TIME_SIGNING_IN", true);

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

    public final void startSignIn() {
        Activity activity = this.activity;
        try {
            GoogleSignInOptions defaults = GoogleSignInOptions.s;
            com.google.android.gms.common.internal.K_2.h(defaults);
            HashSet<Scope> scopes = new HashSet<>(defaults.b);
            boolean idTokenRequested = defaults.d;
            String serverClientId = defaults.n;
            Account account = defaults.c;
            String hostedDomain = defaults.o;
            HashMap extensions = GoogleSignInOptions.N0(defaults.p);
            String logSessionId = defaults.q;
            com.google.android.gms.common.internal.K_2.e("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
            com.google.android.gms.common.internal.K_2.a("two different server client ids provided",
                    serverClientId == null || serverClientId.equals("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"));
            if (scopes.contains(GoogleSignInOptions.v)) {
                Scope scope = GoogleSignInOptions.u;
                if (scopes.contains(scope)) {
                    scopes.remove(scope);
                }
            }
            if (idTokenRequested && (account == null || !scopes.isEmpty())) {
                scopes.add(GoogleSignInOptions.t);
            }
            GoogleSignInOptions build = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested, true, false,
                    "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", hostedDomain, extensions, logSessionId);

            int requestCode = 9001;
            activity.startActivityForResult(new R1.a_2(activity, M1.a_2.a, build,
                    new com.google.android.gms.common.api.internal.a_2()).c(), requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void silentSignIn() {
        GoogleSignInOptions defaults = GoogleSignInOptions.s;
        com.google.android.gms.common.internal.K_2.h(defaults);
        HashSet<Scope> scopes = new HashSet<>(defaults.b);
        boolean idTokenRequested = defaults.d;
        String serverClientId = defaults.n;
        Account account = defaults.c;
        String hostedDomain = defaults.o;
        HashMap extensions = GoogleSignInOptions.N0(defaults.p);
        String logSessionId = defaults.q;
        com.google.android.gms.common.internal.K_2.e("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        com.google.android.gms.common.internal.K_2.a("two different server client ids provided",
                serverClientId == null || serverClientId.equals("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"));
        if (scopes.contains(GoogleSignInOptions.v)) {
            Scope scope = GoogleSignInOptions.u;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.t);
        }
        GoogleSignInOptions build = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested, true, false,
                "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", hostedDomain, extensions, logSessionId);
        MainActivity activity = this.activity;
        R1.a_2 signInClient = new R1.a_2(activity, M1.a_2.a, build,
                new com.google.android.gms.common.api.internal.a_2());
        com.google.android.gms.common.api.p_2 apiClient = signInClient.asGoogleApiClient();
        Context applicationContext = signInClient.getApplicationContext();
        GoogleSignInOptions apiOptions = (GoogleSignInOptions) signInClient.getApiOptions();
        boolean noFallback = signInClient.d() == 3;
        X1.a_2 logger = S1.l_2.a;
        logger.a("silentSignIn()");
        logger.a("getEligibleSavedSignInResult()");
        com.google.android.gms.common.internal.K_2.h(apiOptions);
        S1.m_2 storage = S1.m_2.R(applicationContext);
        GoogleSignInOptions savedOptions;
        synchronized (storage) {
            savedOptions = (GoogleSignInOptions) storage.d;
        }

        // Reuse the saved sign-in only if it was made with matching options
        R1.c_2 savedResult;
        if (savedOptions != null) {
            Account savedAccount = savedOptions.c;
            Account requestedAccount = apiOptions.c;
            if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount)) && !apiOptions.e
                    && ((!apiOptions.d
                    || savedOptions.d && com.google.android.gms.common.internal.K_2.m(apiOptions.n, savedOptions.n))
                    && new HashSet<>(savedOptions.L0()).containsAll(new HashSet<>(apiOptions.L0())))) {
                GoogleSignInAccount savedSignIn = S1.m_2.R(applicationContext).Q();
                // Skip a saved account that expires within the next 300 seconds
                if (savedSignIn != null && System.currentTimeMillis() / 1000L < savedSignIn.o - 300L) {
                    savedResult = new R1.c_2(savedSignIn, Status.e);
                } else {
                    savedResult = null;
                }
            } else {
                savedResult = null;
            }
        } else {
            savedResult = null;
        }

        com.google.android.gms.common.api.internal.t_2 pendingResult;
        if (savedResult != null) {
            logger.a("Eligible saved sign in result found");
            BasePendingResult result = new com.google.android.gms.common.api.internal.z_2(apiClient, 1);
            result.setResult(savedResult);
            pendingResult = new com.google.android.gms.common.api.internal.t_2(result);
        } else if (noFallback) {
            R1.c_2 failedResult = new R1.c_2(null, new Status(4, null, null, null));
            BasePendingResult result = new com.google.android.gms.common.api.internal.z_2(apiClient, 1);
            result.setResult(failedResult);
            pendingResult = new com.google.android.gms.common.api.internal.t_2(result);
        } else {
            logger.a("trySilentSignIn()");
            S1.h_2 silentSignInCall = new S1.h_2(apiClient, applicationContext, apiOptions);
            com.google.android.gms.common.api.internal.e_2 call = ((com.google.android.gms.common.api.internal.J_2) apiClient).b
                    .doRead(silentSignInCall);
            pendingResult = new com.google.android.gms.common.api.internal.t_2(call);
        }

        R1.f_2 resultConverter = R1.a_2.a;
        TaskCompletionSource source = new TaskCompletionSource<>();
        com.google.android.gms.common.internal.B_2 statusListener = new com.google.android.gms.common.internal.B_2(
                pendingResult, source, resultConverter);
        pendingResult.a.addStatusListener(statusListener);
        source.getTask().addOnCompleteListener(this.activity, new GooglePlayCallback(this, 0));
    }

    public final void postRunnable(Runnable runnable) {
        a3.j_2 dispatcher = new a3.j_2(this, runnable, 12, false);
        this.billingClient.f(dispatcher);
    }

}
