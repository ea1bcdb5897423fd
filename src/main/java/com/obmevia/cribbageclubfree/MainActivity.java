package com.obmevia.cribbageclubfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import ads.InterstitialManager;
import app.handlers.ActionDispatcher;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * The one activity. onCreate builds the game view and the helpers the screens reach through this
 * activity, initializes GameUtils, asks for ad consent and posts the start-up (StartupTask kind 0),
 * which builds every screen and adds the game view to the content 4 s later.
 */
public class MainActivity extends Activity {
    /**
     * Action with nothing to run after the ad: the caller has already changed the screen.
     */
    public static final int ACTIONNONE = 2;

    public GameView gameView;
    /**
     * The online match; it also serves the admin, challenge and user documents.
     */
    public GameSession gameState;
    /**
     * Play Billing, Google sign-in and the Play Games account.
     */
    public GooglePlayManager billingManager;
    /**
     * Achievements: first holds the 28 achievement names, second this activity.
     */
    public ActionDispatcher productStore;
    /**
     * Consent: first holds this activity, second the consent information.
     */
    public ActionDispatcher consentHolder;
    /**
     * Created once ads may be requested (initMobileAds); null before.
     */
    public InterstitialManager adManager;
    /**
     * owner holds the FirebaseAnalytics instance.
     */
    public PurchaseCallbacks analyticsHelper;
    public FirebaseAuth firebaseAuth;
    public LoadingScreen viewCallbacks;
    /**
     * Set between onStop and onStart; the draw thread skips ticks and drawing meanwhile.
     */
    public boolean stopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A spinner covers the 4 s until the game view is added; the view removes it once ready.
        viewCallbacks = new LoadingScreen(new ProgressBar(this));
        setContentView(viewCallbacks.view);
        gameView = new GameView(this);
        gameView.activity = this;
        gameView.getHolder().addCallback(gameView);
        // Default kind: GameUtils.initialize(this), run here before anything reads the statics.
        runOnUiThread(new StartupTask(2, this));
        analyticsHelper = new PurchaseCallbacks(FirebaseAnalytics.getInstance(this));
        firebaseAuth = FirebaseAuth.getInstance();
        gameState = new GameSession();
        gameState.activity = this;
        gameState.firestore = FirebaseFirestore.getInstance();
        gameState.stateStore = new state.StateStore(gameState.firestore, this);
        // The screens built by kind 0 read the match states, so they exist from the start.
        gameState.resetGame();
        billingManager = new GooglePlayManager();
        billingManager.activity = this;
        productStore = new ActionDispatcher(2, new String[28], this);
        // Kind 0 builds every screen once onCreate has returned, before the answers of the
        // store, consent and sign-in requests below arrive.
        new Handler(Looper.getMainLooper()).post(new StartupTask(0, this));
        // Connects to the store at once, so the product prices are known before the shop opens.
        billingManager.billingClient = new W0.c_2(this, billingManager);
        billingManager.postRunnable(null);
        requestConsent();
        try {
            billingManager.silentSignIn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the consent information; when a form is required it is shown, and
     * GdprConsentCallback starts the ads once it is dismissed with consent.
     */
    private void requestConsent() {
        try {
            ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
            consentHolder = new ActionDispatcher(3, this, consentInformation);
            ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
            consentInformation.requestConsentInfoUpdate(this, params,
                    new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                        @Override
                        public void onConsentInfoUpdateSuccess() {
                            // The about dialog offers the privacy options when the consent SDK asks for them.
                            GameUtils.prefsEditor.putBoolean("IS_PRIVACY_FORM_BUTTON_REQUIRED", consentInformation.getPrivacyOptionsRequirementStatus()
                                    == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED).commit();
                            UserMessagingPlatform.loadAndShowConsentFormIfRequired(MainActivity.this, new GdprConsentCallback(consentHolder));
                        }
                    },
                    new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        @Override
                        public void onConsentInfoUpdateFailure(com.google.android.ump.FormError formError) {
                            android.util.Log.w("AppGDPR", formError.getErrorCode() + ": " + formError.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the Mobile Ads SDK; when it is ready AdInitListener loads the first interstitial.
     */
    public final void initMobileAds() {
        try {
            if (adManager == null) {
                adManager = new InterstitialManager(this);
            }
            MobileAds.initialize(this, new AdInitListener(adManager));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loaded interstitial, and runs the action when it closes. Ad-free players, or no
     * loaded ad, run the action at once.
     */
    public final void showAdForAction(int action) {
        InterstitialManager manager = adManager;
        try {
            if (!GameUtils.isVip() && manager != null && manager.loadedAd != null) {
                manager.loadedAd.setFullScreenContentCallback(new AdCallback(manager, action));
                manager.loadedAd.show(this);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        performAction(action);
    }

    /**
     * Runs the step an ad was shown for (see showAdForAction).
     */
    public final void performAction(int action) {
        try {
            switch (action) {
                case 0:
                    // new single-player game from the options overlay
                    gameView.helpScreen.startNewGame();
                    break;
                case 3:
                    gameView.openPuzzleScreen();
                    break;
                case 4:
                    // another round of Fifteens
                    gameView.cutScreen.startGame();
                    break;
                case 6:
                    // the challenge game paid for before the ad
                    gameView.challengeController.selectChallenge(GameUtils.prefs.getInt("CHALLENGE_GAME_IDX_TO_START_AFTER_AD", 0), 0, true);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The rewarded ad after a game was watched: the game's gems are granted a second time.
     */
    public final void onRewardEarned() {
        try {
            ScoreDisplay scoreDisplay = gameView.selectScreen.dialog;
            if (scoreDisplay != null && scoreDisplay.width > 0) {
                GameUtils.addGems(scoreDisplay.width);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showScreen(int state) {
        gameView.setAppState(state);
    }

    /**
     * Reads the admin document again once DB_ADMIN_INTERVAL_MINS have passed since the last read.
     */
    public static void refreshDbAdminIfDue(MainActivity activity) {
        try {
            long last = GameUtils.prefs.getLong("LAST_DB_ADMIN_ACCESS_TS", 0L);
            long interval = GameUtils.prefs.getLong("DB_ADMIN_INTERVAL_MINS", 0L) * 60000L;
            if (last + interval > System.currentTimeMillis()) {
                return;
            }
            GameSession session = activity.gameState;
            session.firestore.collection("admin").document("config").get().addOnCompleteListener(new MultiplayerTaskCallback(session, 3));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9001: GooglePlayManager.startSignIn.
        if (requestCode == 9001) {
            try {
                GoogleSignIn.getSignedInAccountFromIntent(data).addOnCompleteListener(new StoreCallback(billingManager, 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves settings and the game in progress once the screens exist.
        if (gameView != null && gameView.titleScreen != null) {
            GameUtils.flushState();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * The main menu (or the loading state) leaves the app; every other screen goes back to the
     * main menu.
     */
    @Override
    public void onBackPressed() {
        if (gameView == null || gameView.appState <= 1) {
            super.onBackPressed();
            return;
        }
        if (gameView.appState == 10) {
            // Leaving the hand calculator: tick() hands a counted hand back to the travel board
            // (mode 2, which is then shown again) or offers an ad (mode 1).
            CribbageBoardView board = gameView.boardScreen;
            board.tick();
            gameView.setAppState(2 == board.mode ? 11 : 1);
            return;
        }
        if (gameView.appState == 11) {
            // Leaving the travel board saves it, as its menu button does.
            gameView.scoreScreen.exitToMenu();
            return;
        }
        gameView.setAppState(1);
    }
}
