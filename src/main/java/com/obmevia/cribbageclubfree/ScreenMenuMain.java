/*
 * Draws the main menu onto a Canvas each frame and turns touches into menu actions. Touch down or
 * move only records which target is under the finger, through selectedIndex, menuHighlightActive
 * and the *Pressed flags, and draw reads those flags to paint each button's toggle-on or
 * toggle-off background. Release clears every flag, then runs the action of the first target hit
 * in a fixed order: the dialogs, app-state changes, the achievements screen and analytics. The
 * rectangles must be laid out before draw or handleTouch runs; layoutRows places the bottom row
 * under menuItems[3]. Several actions share the one-second lastClickTime throttle in
 * isClickAllowed.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import popup.DialogParams;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.games.Games;
import com.google.firebase.analytics.FirebaseAnalytics;
import app.handlers.ActionDispatcher;
import session.GameSession;
import alert.AlertBuilder;
import games.GamesAuth;
import signin.SignInStorage;
import ui.ResultTracker;

public final class ScreenMenuMain {
    public Rect achievementsRect;
    public boolean achievementsPressed;
    public Rect badgeRect;
    public int buttonGap;
    public Rect gemIconRect;
    public Rect gemsInfoRect;
    public GameView gameState;
    public ActionDispatcher gamesHelper;
    public int gemCount;
    public boolean hasBonusIcon;
    public Rect bonusRect;
    public Rect infoRect;
    public boolean infoPressed;
    /**
     * Wall-clock millis of the last tap isClickAllowed let through; at its start value of 0 the
     * first tap always passes.
     */
    public long lastClickTime;
    /**
     * Only indexes 0 to 3 are filled by loadMenuLabels, and draw loops over this array's length
     * while indexing menuItems, so menuItems needs at least as many entries.
     */
    public String[] menuLabels;
    public boolean menuHighlightActive;
    /**
     * 0 to 3 are the menu items, 4 is the settings button and 5 the play button; draw highlights
     * menuItems[selectedIndex] only while menuHighlightActive is true.
     */
    public int selectedIndex;
    public MenuButton[] menuItems;
    public int layoutOffset;
    public Rect leaderboardRect;
    /**
     * Pressed state of the leaderboard button (leaderboardRect), set on touch down and cleared on
     * release.
     */
    public boolean sharePressed;
    public Rect playRect;
    public boolean playPressed;
    public Rect settingsRect, shopRect, profileRect;
    public GameSession session;
    public boolean settingsPressed;
    /**
     * Null until createShopPanel succeeds; draw and the release handler both skip it while null.
     */
    public ScoreOverlay shopPanel;
    public Rect scoreTextRect;
    public Paint textPaint;
    public OverlayView popupPanel;
    /**
     * Set by checkNewerVersion; it gates both drawing badgeRect and tapping it.
     */
    public boolean promoVisible;

    public final void showPopup() {
        // Anchors the overlay at the horizontal screen centre and 30% of the play button's height
        // above the bottom edge, e.g. a 200 px play button on a 1920 px screen gives y = 1920 - 60
        // = 1860. If creation throws, the previous popupPanel stays.
        try {
            this.popupPanel = this.session.createOverlay(
                    GameUtils.screenCenterX,
                    GameUtils.screenHeight - (int)(this.playRect.height() * 0.30000001f)
            );
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public final void createShopPanel() {
        // Centres the panel over playRect and lifts it half the button's height above its top,
        // e.g. top 800 and height 200 give y = 700.
        try {
            this.shopPanel = this.gamesHelper.createOfferPopup(this.playRect.centerX(), this.playRect.top - (int)(
              (float)this.playRect.height() * 0.5F));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public final void checkForUpdate() {
        // Reached from a release on menuItems[1]. A signed-out player gets DialogRunnable(this, 1)
        // on the UI thread; a signed-in player either sees a dialog, when the version check
        // returns true, or enters app state 17.
        GameView gameContext = this.gameState;

        try {
            GameUtils.playSound(GameUtils.clickSound);
            if (!gameContext.activity.billingManager.signedIn) {
                try {
                    gameContext.activity.runOnUiThread(new DialogRunnable(this, 1));
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }

            } else {
                boolean mustUpdate = false;

                try {
                    String installedVersion = GameUtils.appContext.getPackageManager().getPackageInfo(GameUtils.appContext.getPackageName(), 0).versionName;
                    // Compares the installed versionName with the stored MIN_MULTI_VERSION, which
                    // defaults to "0.0.0". If the package lookup throws, mustUpdate stays false
                    // and the player goes straight on to state 17.
                    mustUpdate = GameUtils.isVersionNewer(installedVersion, GameUtils.prefs.getString("MIN_MULTI_VERSION", "0.0.0"));
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }

                if (mustUpdate) {
                    MessageDialog dialog = new MessageDialog(
                            gameContext.activity,
                            GameUtils.appContext.getString(0x7f0e01e3),
                            GameUtils.appContext.getString(0x7f0e01e2),
                            1
                    );
                    dialog.positiveAction = new AppActionTask(this, 2);
                    dialog.show();
                } else {
                    gameContext.setAppState(17);
                }

            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // Lets a tap through at most once per second.
    public final boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        // A rejected tap does not move lastClickTime, so the second counts from the last accepted
        // tap: accepted at 5000, rejected at 5800, accepted again at 6000, because 5000 + 1000 >
        // 6000 is false.
        if (lastClickTime + 1000L > now) {
            return false;
        } else {
            lastClickTime = now;
            return true;
        }
    }

    public final void confirmQuit() {
        // Called for a release on menuItems[0] when GameUtils.computeCurrentMode() is non-zero. If
        // the challenge index lookup throws, nothing is shown and the state stays as it is.
        int activeSlot;
        try {
            activeSlot = AppGlobals.getChallengeGameIdx();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }

        GameView gameContext = this.gameState;

        try {
            // A challenge slot (index 0 or more) with no live companion session skips the dialog:
            // ResultTracker is reset and the app goes straight to state 7. Every other case asks
            // first, with action codes 3 for yes and 0 for no.
            if (activeSlot >= 0 && (!session.active || session.companion == null)) {
                ResultTracker.reset();
                gameContext.setAppState(7);
                return;
            }

            MessageDialog dialog = new MessageDialog(gameContext.activity,
                            GameUtils.appContext.getString(0x7f0e00a9),
                            GameUtils.appContext.getString(0x7f0e00aa),
                            1);

            dialog.positiveAction = new AppActionTask(this, 3);
            dialog.negativeAction = new AppActionTask(this, 0);
            dialog.show();

        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public final void draw(Canvas canvas) {
        // Paint order sets what lies on top: background, then each button's toggle background with
        // its icon bitmap over it at the same corner, then the menu items and bottom row, and
        // finally shopPanel and popupPanel. A null canvas is only logged; the first drawBitmap
        // then throws and the outer catch ends the frame.
        try {
            int index = 0;
            if (canvas == null) {
                Log.d("ScreenMenuMain", "canvas is null in ScreenMenuMain");
            }

            try {
                GameUtils.drawBackground(canvas);
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }

            if (this.playPressed) {
                canvas.drawBitmap(GameUtils.toggleOnBitmap, this.playRect.left, this.playRect.top, GameUtils.bitmapPaint);
            } else {
                canvas.drawBitmap(GameUtils.toggleOffBitmap, this.playRect.left, this.playRect.top, GameUtils.bitmapPaint);
            }

            canvas.drawBitmap(GameUtils.menuButtonBitmap1, this.playRect.left, this.playRect.top, GameUtils.bitmapPaint);

            if (this.settingsPressed) { // 설정
                canvas.drawBitmap(GameUtils.toggleOnBitmap, this.settingsRect.left, this.settingsRect.top, GameUtils.bitmapPaint);
            } else {
                canvas.drawBitmap(GameUtils.toggleOffBitmap, this.settingsRect.left, this.settingsRect.top, GameUtils.bitmapPaint);
            }

            canvas.drawBitmap(GameUtils.menuButtonBitmap2, this.settingsRect.left, this.settingsRect.top, GameUtils.bitmapPaint);

            canvas.drawBitmap(GameUtils.menuButtonBitmap3, this.gemsInfoRect.left, this.gemsInfoRect.top, GameUtils.bitmapPaint);
            canvas.drawBitmap(GameUtils.coinBitmap, this.gemIconRect.left, this.gemIconRect.top, GameUtils.bitmapPaint);
            GameUtils.drawCenteredText(canvas, String.valueOf(this.gemCount), this.scoreTextRect, this.textPaint);

            canvas.drawBitmap(GameUtils.menuButtonBitmap5, this.profileRect.left, this.profileRect.top, GameUtils.bitmapPaint);
            canvas.drawBitmap(GameUtils.logoBitmap, this.shopRect.left, this.shopRect.top, GameUtils.bitmapPaint);
            if (hasBonusIcon) {
                canvas.drawBitmap(GameUtils.coinBitmap, this.bonusRect.left, this.bonusRect.top, GameUtils.bitmapPaint);
            }


            // Loops once per label over menuItems, and on the pass after the last one draws the
            // bottom row and overlays before returning.
            while(true) {
                if (index >= this.menuLabels.length) {
                    // The achievements button is drawn only while signed in, the same condition
                    // the release handler uses before acting on achievementsRect.
                    if (this.gameState.activity.billingManager.signedIn) {
                        if (this.achievementsPressed) { // 업적
                            canvas.drawBitmap(GameUtils.toggleOnBitmap, this.achievementsRect.left, this.achievementsRect.top, GameUtils.bitmapPaint);
                        } else {
                            canvas.drawBitmap(GameUtils.toggleOffBitmap, this.achievementsRect.left, this.achievementsRect.top, GameUtils.bitmapPaint);
                        }

                        canvas.drawBitmap(GameUtils.menuButtonBitmap6, this.achievementsRect.left, this.achievementsRect.top, GameUtils.bitmapPaint);
                    }

                    if (this.sharePressed) { // 랭킹
                        canvas.drawBitmap(GameUtils.toggleOnBitmap, this.leaderboardRect.left, this.leaderboardRect.top, GameUtils.bitmapPaint);
                    } else {
                        canvas.drawBitmap(GameUtils.toggleOffBitmap, this.leaderboardRect.left, this.leaderboardRect.top, GameUtils.bitmapPaint);
                    }

                    canvas.drawBitmap(GameUtils.menuButtonBitmap7, this.leaderboardRect.left, this.leaderboardRect.top, GameUtils.bitmapPaint);

                    if (this.infoPressed) { // 정보
                        canvas.drawBitmap(GameUtils.toggleOnBitmap, this.infoRect.left, this.infoRect.top, GameUtils.bitmapPaint);
                    } else {
                        canvas.drawBitmap(GameUtils.toggleOffBitmap, this.infoRect.left, this.infoRect.top, GameUtils.bitmapPaint);
                    }

                    canvas.drawBitmap(GameUtils.menuButtonBitmap8, this.infoRect.left, this.infoRect.top, GameUtils.bitmapPaint);

                    if (this.shopPanel != null) {
                        this.shopPanel.draw(canvas);
                    }

                    if (this.promoVisible) {
                        canvas.drawBitmap(GameUtils.menuButtonBitmap9, this.badgeRect.left, this.badgeRect.top, GameUtils.bitmapPaint);
                    }

                    if (this.popupPanel != null) {
                        this.popupPanel.draw(canvas);
                    }

                    return;
                }

                // At most one item is drawn highlighted: the one at selectedIndex, and only while
                // a finger is down on a menu item.
                if (this.menuHighlightActive) {
                    this.menuItems[index].draw(canvas, index == this.selectedIndex);
                } else {
                    this.menuItems[index].draw(canvas, false);
                }

                ++index;
            }

        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void handleTouch(MotionEvent motionEvent) {
        try {
            int x = (int)motionEvent.getX();
            int y = (int)motionEvent.getY();
            // Action codes follow MotionEvent: 0 is down, 2 is move, 1 is up. Down and move take
            // the else branch; any other action, such as cancel, does nothing.
            if (motionEvent.getAction() != 0 && motionEvent.getAction() != 2) {
                if (motionEvent.getAction() == 1) {
                    int releaseX = (int)motionEvent.getX();
                    int releaseY = (int)motionEvent.getY();

                    try {
                        this.menuHighlightActive = false;
                    }
                    catch (Exception ignored) {
                    }

                    // Every pressed flag is cleared before dispatch, so lifting the finger always
                    // restores the toggle-off look, even when nothing is hit.
                    this.playPressed = false;
                    this.settingsPressed = false;
                    this.sharePressed = false;
                    this.achievementsPressed = false;
                    this.infoPressed = false;
                    // The first hit in this else-if chain wins where areas overlap: menu items 0
                    // to 3, settings, play, achievements, leaderboard, info, profile, gems, shop
                    // panel, badge, then popup.
                    boolean menuClicked = this.menuItems[0].contains2(
                            releaseX, releaseY
                    );
                    if (menuClicked) {
                        GameUtils.playSound(GameUtils.clickSound);
                        this.selectedIndex = 0;

                        // Mode 0 goes straight to state 7; any other mode goes through
                        // confirmQuit, which may ask for confirmation first.
                        if (0 != GameUtils.computeCurrentMode()) {
                            confirmQuit();
                        } else {
                            gameState.setAppState(7);
                        }
                    }
                    else if (this.menuItems[1].contains2(releaseX, releaseY)) {
                        checkForUpdate();
                    }
                    else if (this.menuItems[2].contains2(releaseX, releaseY)) {
                        try {
                            GameUtils.playSound(GameUtils.clickSound);
                            // The click sound plays before the throttle check, so a tap rejected
                            // within the second still makes a sound but opens no dialog.
                            if (!this.isClickAllowed()) {
                                return;
                            }

                            this.gameState.game = new SettingsDialog(this.gameState.activity, true);
                            this.gameState.game.show();
                        }
                        catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    else if (this.menuItems[3].contains2(releaseX, releaseY)) {
                        GameUtils.playSound(GameUtils.clickSound);
                        this.selectedIndex = 3;
                        DialogHolder2 controller = new DialogHolder2(1);
                        controller.activity = this.gameState.activity;
                        controller.showMode();
                    }
                    else if (this.settingsRect.contains(releaseX, releaseY)) { // 설정
                        GameUtils.playSound(GameUtils.clickSound);

                        try {
                            this.gameState.setAppState(5);
                        }
                        catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    else if (this.playRect.contains(releaseX, releaseY)) {
                        try {
                            GameUtils.playSound(GameUtils.clickSound);
                            if (!this.isClickAllowed()) {
                                return;
                            }

                            InfoDialog2 playDialog = new InfoDialog2(0);
                            playDialog.activity = this.gameState.activity;
                            playDialog.showDialog();
                        }
                        catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    else if (this.gameState.activity.billingManager.signedIn && this.achievementsRect.contains(releaseX, releaseY)) { // 업적
                        GameUtils.playSound(GameUtils.clickSound);
                        ActionDispatcher dispatcher = this.gameState.activity.productStore;

                        try {
                            MainActivity owner = (MainActivity) dispatcher.second;
                            if (owner.billingManager.signedIn) {
                                GoogleSignInAccount account = SignInStorage.getInstance(owner).getSavedAccount();
                                Scope scope = GamesAuth.gamesScope;
                                Preconditions.checkNotNull(account, "GoogleSignInAccount must not be null");
                                Games.getAchievementsClient(owner, account).getAchievementsIntent().addOnSuccessListener(new PurchaseCallbacks(dispatcher));
                            }
                        }
                        catch (Exception exception) {
                            exception.printStackTrace();
                        }

                        PurchaseCallbacks analytics = this.gameState.activity.analyticsHelper;

                        // Sits in its own try, so the view_item event with item_name
                        // launch_achievements is logged whether or not the achievements request
                        // succeeded.
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("item_name", "launch_achievements");
                            ((FirebaseAnalytics) analytics.owner).logEvent("view_item", bundle);
                        }
                        catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    else if (this.leaderboardRect.contains(releaseX, releaseY)) { // 랭킹
                        GameUtils.playSound(GameUtils.clickSound);

                        try {
                            this.gameState.activity.runOnUiThread(new DialogRunnable(this, 0));
                        }
                        catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    else if (this.infoRect.contains(releaseX, releaseY)) { //정보
                        new DialogHolder2(this.gameState.activity).showMode();
                    }
                    else if (this.profileRect.contains(releaseX, releaseY)) {
                        GameUtils.playSound(GameUtils.clickSound);
                        showShop();
                    }
                    else if (this.gemsInfoRect.contains(releaseX, releaseY)) { // 젬
                        GameUtils.playSound(GameUtils.clickSound);
                        showGemsInfo();
                    }
                    else if (this.shopPanel != null && this.shopPanel.scoreBounds.contains(releaseX, releaseY)) {
                        GameUtils.playSound(GameUtils.clickSound);
                        this.shopPanel.showResultDialog();
                    }
                    else if (this.promoVisible && this.badgeRect.contains(releaseX, releaseY)) {
                        GameUtils.playSound(GameUtils.clickSound);
                        MessageDialog dialog = new MessageDialog(
                                this.gameState.activity,
                                GameUtils.appContext.getString(0x7f0e01e3),
                                GameUtils.appContext.getString(0x7f0e01e1),
                                1
                        );

                        dialog.positiveAction = new AppActionTask(this, 1);
                        dialog.show();

                    }
                    else if (this.popupPanel != null && this.popupPanel.baseRect.contains(releaseX, releaseY)) {
                        GameUtils.playSound(GameUtils.clickSound);

                        try {
                            if (this.popupPanel != null) {
                                gameState.setAppState(19);
                            }
                        }
                        catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }

                    return;
                }
            } else {
                // Down or move over menu items 0 to 3 falls through to the end, which turns on the
                // menu highlight. The buttons below set their own pressed flag and return without
                // it, and a miss clears every flag.
                if (this.menuItems[0].contains2(x, y)) {
                    this.selectedIndex = 0;
                }
                else if (this.menuItems[1].contains2(x, y)) {
                    this.selectedIndex = 1;
                }
                else if (this.menuItems[2].contains2(x, y)) {
                    this.selectedIndex = 2;
                }
                else if (this.menuItems[3].contains2(x, y)) {
                    this.selectedIndex = 3;
                }
                else if (this.settingsRect.contains(x, y)) {
                    this.selectedIndex = 4;
                    this.settingsPressed = true;
                    return;
                }
                else if (this.playRect.contains(x, y)){
                    this.playPressed = true;
                    this.selectedIndex = 5;
                    return;
                } else if (this.leaderboardRect.contains(x, y)) { // ranking
                    this.sharePressed = true;
                    return;
                }
                else if (this.achievementsRect.contains(x, y)) { // 업적
                    this.achievementsPressed = true;
                    return;
                }
                else if (this.infoRect.contains(x, y)) { // 정보
                    this.infoPressed = true;
                    return;
                }
                else  {
                    try {
                        this.menuHighlightActive = false;
                    } catch (Exception ignored) {
                    }

                    this.playPressed = false;
                    this.settingsPressed = false;
                    this.sharePressed = false;
                    this.achievementsPressed = false;
                    this.infoPressed = false;
                    return;
                }
                try {
                    this.menuHighlightActive = true;
                } catch (Exception ignored) {
                }
                return;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public final void loadMenuLabels() {
        // Labels are stored even when menuItems is null; copying them into the buttons needs
        // menuItems, and menuLabels must be at least as long as it.
        try {
            GameUtils.prefs.getString("LANGUAGE", "en");
            this.menuLabels[0] = GameUtils.appContext.getString(0x7f0e0101);
            this.menuLabels[1] = GameUtils.appContext.getString(0x7f0e00ff);
            this.menuLabels[2] = GameUtils.appContext.getString(0x7f0e0100);
            this.menuLabels[3] = GameUtils.appContext.getString(0x7f0e00fe);
            if (this.menuItems == null) {
                return;
            }

            for(int i = 0; i < this.menuItems.length; ++i) {
                MenuButton button = this.menuItems[i];
                if (button != null) {
                    button.label = this.menuLabels[i];
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public final void checkNewerVersion() {
        boolean isNewVersion;
        try {
            String installedVersion = GameUtils.appContext.getPackageManager().getPackageInfo(GameUtils.appContext.getPackageName(), 0).versionName;
            // promoVisible follows isVersionNewer(installed, stored MOST_RECENT_VERSION), with
            // "0.0.0" as the default. A failed lookup hides the badge.
            isNewVersion = GameUtils.isVersionNewer(installedVersion, GameUtils.prefs.getString("MOST_RECENT_VERSION", "0.0.0"));
        }
        catch (Exception exception) {
            isNewVersion = false;
            exception.printStackTrace();
        }

        try {
            if (isNewVersion) {
                this.promoVisible = true;
            } else {
                this.promoVisible = false;
            }

        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void enterMainState() {
        // The app state switches to 3 first; the select screen's fields are set after the switch.
        this.gameState.setAppState(3);
        GameScreen screen = this.gameState.selectScreen;
        GameView host = screen.host;
        // Premium users get playerIsCrib true. Others get false, and a StartupTask is posted on the
        // UI thread when GEM2X_FLAG is unset or true, no bonus is active and no ad is loaded.
        if (GameUtils.isVip()) {
            screen.playerIsCrib = true;
        }
        else {
            screen.playerIsCrib = false;
            MainActivity activity = host.activity;
            if (GameUtils.prefs.getBoolean("GEM2X_FLAG", true) && !GameUtils.isVip() &&
                    (activity.adManager == null || activity.adManager.interstitialAd == null)) {
                activity.runOnUiThread(new StartupTask(1, activity));
            }
        }

        // A game left while discarding or pegging shows its prompt again, as its phase did.
        if (GameUtils.phase < 2) {
            screen.setPhase(GameUtils.phase);
        }
        // Runs after any phase is restored, so in mode 2 the first-dealer choice comes after the
        // restored prompt.
        if (2 == GameUtils.currentMode) {
            host.selectScreen.chooseFirstDealer();
        }

    }

    public final void layoutButtons(int startY) {
        // Centres three equal buttons split by two gaps. With buttonWidth 200, gap 40 and centre
        // 540, the total is 680 and startX is 200, so the rows are leaderboard 200–400,
        // achievements 440–640 and info 680–880.
        int totalWidth = GameUtils.buttonWidth * 3 + this.buttonGap * 2;
        int startX = GameUtils.screenCenterX - (totalWidth >> 1);
        this.leaderboardRect = new Rect(startX, startY, startX + GameUtils.buttonWidth, startY + GameUtils.buttonHeight);
        int achievementsX = GameUtils.buttonWidth + this.buttonGap + startX;
        this.achievementsRect = new Rect(achievementsX, startY, achievementsX + GameUtils.buttonWidth, startY + GameUtils.buttonHeight);
        int infoX = GameUtils.buttonWidth + this.buttonGap + achievementsX;
        this.infoRect = new Rect(infoX, startY, infoX + GameUtils.buttonWidth, startY + GameUtils.buttonHeight);
    }

    public final void layoutRows(boolean threeRows) {
        try {
            // The bottom row starts rowSpacing below the lower edge of the last menu item, so
            // menuItems[3].bounds must already be set.
            int rowTop = ((Rect)this.menuItems[3].bounds).bottom + GameUtils.rowSpacing;
            if (threeRows) {
                this.layoutButtons(rowTop);
            }
            else {
                // The two-button row centres only leaderboard and info and leaves achievementsRect
                // as it was. With width 200 and gap 40 on centre 540, startX is 320, giving
                // leaderboard 320–520 and info 560–760.
                int totalWidth = GameUtils.buttonWidth * 2 + this.buttonGap;
                int startX = GameUtils.screenCenterX - (totalWidth >> 1);
                this.leaderboardRect = new Rect(startX, rowTop, startX + GameUtils.buttonWidth, rowTop + GameUtils.buttonHeight);
                int infoX = GameUtils.buttonWidth + this.buttonGap + startX;
                this.infoRect = new Rect(infoX, rowTop, infoX + GameUtils.buttonWidth, rowTop + GameUtils.buttonHeight);
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public final void showGemsInfo() {
        // Shares the one-second throttle with showShop, settings and play, so a quick second tap
        // on any of them opens nothing.
        if (!isClickAllowed()) return;
        MainActivity activity = gameState.activity;
        DialogHolder2 controller = new DialogHolder2(4);
        controller.activity = activity;

        AlertBuilder builder = new AlertBuilder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();

        ((DialogParams) builder.params).cancelable = true;
        controller.dialogView = inflater.inflate(0x7f0b0045, null);

        TextView titleView = controller.dialogView.findViewById(0x7f08027e);
        titleView.setTypeface(GameUtils.boldTypeface);

        TextView sub1 = controller.dialogView.findViewById(0x7f080280);
        sub1.setTypeface(GameUtils.bodyTypeface);

        TextView sub2 = controller.dialogView.findViewById(0x7f080281);
        sub2.setTypeface(GameUtils.bodyTypeface);

        TextView gemInfo = controller.dialogView.findViewById(0x7f080282);
        gemInfo.setTypeface(GameUtils.bodyTypeface);

        // FIRST_TIME_INTRO_GEMS defaults to true, so until it is stored as false the text uses the
        // resource formatted with 400; after that a fixed resource is shown.
        if (GameUtils.prefs.getBoolean("FIRST_TIME_INTRO_GEMS", true)) {
            gemInfo.setText(activity.getResources().getString(0x7f0e0006, 400));
        } else {
            gemInfo.setText(activity.getResources().getString(0x7f0e0007));
        }

        // The player's icon id indexes AnimatedButton.cardImageIds directly, so it must lie within
        // that array.
        int backIndex = AppGlobals.getPlayerIconId();
        ImageView cardBackImage = controller.dialogView.findViewById(0x7f0802fa);
        cardBackImage.setImageResource(AnimatedButton.cardImageIds[backIndex]);

        Button continueButton = controller.dialogView.findViewById(0x7f080156);
        continueButton.setOnClickListener(new DialogActionListener(controller, 7));

        ((DialogParams) builder.params).view = controller.dialogView;
        // The dialog must exist before its window can be set up, and the window animation is set
        // before show() so that it applies.
        controller.dialog = builder.create();

        androidx.datastore.preferences.protobuf.g_2.n(0, controller.dialog.getWindow());

        controller.dialog.getWindow().getAttributes().windowAnimations = 0x7f0f00a5;

        // The controller handles both cancel and dismiss, since the dialog is cancelable and can
        // also close through its continue button.
        controller.dialog.setOnCancelListener(controller);
        controller.dialog.setOnDismissListener(controller);
        controller.dialog.show();
    }

    public final void showShop() {
        // Builds the profile and shop dialog that a release on profileRect opens; a tap within a
        // second of the last accepted tap opens nothing.
        if (!isClickAllowed()) return;
        MainActivity activity = gameState.activity;
        PromptDialog controller = new PromptDialog(2);
        controller.activity = activity;

        AlertBuilder builder = new AlertBuilder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();

        ((DialogParams) builder.params).cancelable = true;
        controller.dialogView = inflater.inflate(0x7f0b004a, null);

        // Card back image
        int backIndex = AppGlobals.getPlayerIconId();
        ImageView cardBackImage = controller.dialogView.findViewById(0x7f0802fa);
        cardBackImage.setImageResource(AnimatedButton.cardImageIds[backIndex]);
        cardBackImage.setOnClickListener(new MenuActionClickListener(controller, 0));

        boolean hasBonus;
        hasBonus = GameUtils.isVip();

        LinearLayout bonusLayout = controller.dialogView.findViewById(0x7f080361);
        // The bonus row shows the remaining VIP time only for VIP players and is GONE otherwise;
        // its click listener is attached in both cases.
        if (hasBonus) {
            bonusLayout.setVisibility(View.VISIBLE);
            String bonusText = GameUtils.vipTimeRemaining();

            TextView bonusLabel = controller.dialogView.findViewById(0x7f08036c);
            bonusLabel.setText(bonusText);
            bonusLabel.setTypeface(GameUtils.bodyTypeface);
        } else {
            bonusLayout.setVisibility(View.GONE);
        }
        bonusLayout.setOnClickListener(new MenuActionClickListener(controller, 1));

        // Called after dialogView is inflated and assigned, since the controller works on its own
        // dialogView.
        controller.refreshRewardCountdown();

        TextView noteView = controller.dialogView.findViewById(0x7f080165);
        noteView.setTypeface(GameUtils.bodyTypeface);

        ListView shopList = controller.dialogView.findViewById(0x7f0802fc);
        ShopListAdapter adapter = new ShopListAdapter(activity);
        shopList.setAdapter(adapter);

        Button confirmButton = controller.dialogView.findViewById(0x7f080156);
        confirmButton.setOnClickListener(new MenuActionClickListener(controller, 2));

        ((DialogParams) builder.params).view = controller.dialogView;
        controller.dialog = builder.create();

        androidx.datastore.preferences.protobuf.g_2.n(0, controller.dialog.getWindow());
        controller.dialog.getWindow().getAttributes().windowAnimations = 0x7f0f00a5;

        controller.dialog.setOnCancelListener(controller);
        controller.dialog.setOnDismissListener(controller);
        controller.dialog.show();
    }

    public final void refreshGemCount() {
        // draw paints the cached gemCount, so the figure on screen changes only after this is
        // called.
        this.gemCount = GameUtils.getGemCount();
    }
}
