/*
 * Runs one of three startup jobs on the activity; the setup job fills every screen field of the
 * activity's GameView in sequence. For each screen it creates the object, sets its fields to
 * starting values, and sizes its rectangles from the static screen metrics in GameUtils. It then
 * stores the screen on the view, re-reading mainActivity.gameView into gv before the next one.
 * Several layout blocks catch and print exceptions so a failure does not stop the screens that
 * follow. After the screens exist it loads fonts, settings, sounds and resources, posts a
 * UI-thread task, schedules a delayed refresh and runs the activity's housekeeping calls.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import app.handlers.ActionDispatcher;
import session.GameSession;
import widgets.ExitButton;

import java.lang.reflect.Array;
import java.util.Timer;
import java.util.Vector;

/**
 * The instance holds only the two final fields, so every call to run takes the same branch for the
 * kind it was built with.
 */
public final class StartupTask implements Runnable {
    // Kind 0 builds every screen of the game view and schedules the follow-up work,
    // kind 1 asks the ad manager to load, any other kind initializes GameUtils with the activity.

    public final MainActivity activity;
    public final int kind;

    /**
     * Stores the job selector and the activity that every branch of run reads; neither is checked
     * for null here.
     */
    public StartupTask(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Branches on kind; case 0 does all screen construction synchronously on whatever thread
     * invokes run, and only its final steps hand work to the UI thread or a timer.
     */
    @Override
    public void run() {
        // Reused for each screen: it is reassigned from mainActivity.gameView just before each
        // screen is built, and that screen is stored back through it.
        GameView gv;
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                mainActivity.getClass();
                System.currentTimeMillis();
                // GameUtils view setup and game-object creation come first because every layout
                // value below reads GameUtils static fields such as centerX, screenHeight and
                // cardWidth.
                GameUtils.initView(mainActivity.gameView);
                // The game screen lays itself out around the players' hands and the cut card.
                GameUtils.createGameObjects(mainActivity);
                GameView gameView = mainActivity.gameView;
                ScreenMenuMain menuScreen = new ScreenMenuMain();
                menuScreen.menuHighlightActive = false;
                String[] labels = {"Play", "Multiplayer", "Options", "Extras"};
                menuScreen.menuLabels = labels;
                // Four slots, one per label above; they are filled in label order by the layout
                // block further down.
                MenuButton[] items = new MenuButton[4];
                menuScreen.menuItems = items;
                menuScreen.layoutOffset = 0;
                menuScreen.playPressed = false;
                menuScreen.settingsPressed = false;
                menuScreen.sharePressed = false;
                menuScreen.achievementsPressed = false;
                menuScreen.infoPressed = false;
                menuScreen.hasBonusIcon = false;
                menuScreen.promoVisible = false;
                menuScreen.popupPanel = null;
                menuScreen.lastClickTime = 0;
                menuScreen.gameState = gameView;
                // Runs after menuLabels and the reset flags are assigned, so it sees the
                // four-label array rather than any earlier value.
                menuScreen.loadMenuLabels();
                // Built and configured, but never handed to the menu.
                Paint accentPaint = new Paint();
                accentPaint.setColor(-2222570);
                accentPaint.setAntiAlias(true);
                Paint paint = new Paint();
                // This paint becomes the menu's text paint; its text size is set later from the
                // gems bar height.
                menuScreen.textPaint = paint;
                paint.setColor(-1);
                menuScreen.textPaint.setAntiAlias(true);
                menuScreen.textPaint.setTypeface(GameUtils.buttonFont);
                menuScreen.textPaint.setTextAlign(Paint.Align.CENTER);
                try {
                    // The chained assignment also stores the button height in layoutOffset, which
                    // the menu button rectangles below reuse as each button's height.
                    int BKEND_PLAY_ONLINE = menuScreen.layoutOffset = GameUtils.menuButtonHeight;
                    menuScreen.buttonGap = (int) (((float) GameUtils.cornerButtonWidth) * 0.15f);
                    // g is a small spacer, 5% of the button gap; with a gap of 20 it truncates to
                    // 1.
                    int g = (int) (((float) GameUtils.menuButtonGap) * 0.05f);
                    int MPLAYER_PLAY_ONLINE_BTN_Y = (GameUtils.menuButtonGap * 3);
                    // Sums the whole vertical stack: logo, spacer, gems bar, three gaps, four
                    // buttons and the three gaps between them. With gap 20, button 100, logo 300,
                    // gems bar 80 and g 1 this gives 60 + 400 + 60 + 300 + 80 + 1 = 901.
                    int totalHeight = MPLAYER_PLAY_ONLINE_BTN_Y + (((BKEND_PLAY_ONLINE * 4) + MPLAYER_PLAY_ONLINE_BTN_Y) + GameUtils.logoHeight) + GameUtils.gemsBarHeight + g;
                    int RepeatPass = GameUtils.menuButtonWidth;
                    int PIN_DIALOG_SPACE_Y = GameUtils.centerX - (RepeatPass >> 1);
                    // Centers the stack vertically: with centerY 960 and a height of 901 the logo
                    // top is 960 - 450 = 510. The stack then ends exactly at the last button's
                    // bottom, because the steps below add up to totalHeight.
                    int MID_ROW_Y = GameUtils.centerY - (totalHeight >> 1);
                    // Horizontal centering uses a half-width shift; with centerX 540 and logoWidth
                    // 400 the logo spans x 340 to 740.
                    int PIN_DIALOG_E_BORDER = GameUtils.centerX - (GameUtils.logoWidth >> 1);
                    menuScreen.shopRect = new Rect(PIN_DIALOG_E_BORDER, MID_ROW_Y, PIN_DIALOG_E_BORDER + GameUtils.logoWidth, MID_ROW_Y + GameUtils.logoHeight);
                    // Centers a logo-icon-sized rectangle inside shopRect by offsetting half the
                    // icon size from shopRect's center on each axis.
                    menuScreen.profileRect = new Rect(menuScreen.shopRect.centerX() - (GameUtils.logoIconWidth >> 1), menuScreen.shopRect.centerY() - (GameUtils.logoIconHeight >> 1), (menuScreen.shopRect.centerX() - (GameUtils.logoIconWidth >> 1)) + GameUtils.logoIconWidth, (menuScreen.shopRect.centerY() - (GameUtils.logoIconHeight >> 1)) + GameUtils.logoIconHeight);
                    int gemsTop = GameUtils.logoHeight + g + MID_ROW_Y;
                    int amt = menuScreen.shopRect.top;
                    new Rect(10, amt - GameUtils.gemsBarWidth, GameUtils.screenWidth - 10, amt);
                    // Anchors a gem-icon-sized rectangle to the bottom-right corner of
                    // profileRect, so it lies inside that rectangle's corner.
                    menuScreen.bonusRect = new Rect(menuScreen.profileRect.right - GameUtils.gemIconWidth, menuScreen.profileRect.bottom - GameUtils.gemIconHeight, (menuScreen.profileRect.right - GameUtils.gemIconWidth) + GameUtils.gemIconWidth, (menuScreen.profileRect.bottom - GameUtils.gemIconHeight) + GameUtils.gemIconHeight);
                    int FOOTER_CAP = GameUtils.centerX - (GameUtils.gemsBarWidth >> 1);
                    // The gems bar is horizontally centered and sits g pixels below the logo's
                    // bottom edge.
                    menuScreen.gemsInfoRect = new Rect(FOOTER_CAP, gemsTop, GameUtils.gemsBarWidth + FOOTER_CAP, gemsTop + GameUtils.gemsBarHeight);
                    int REPEAT_PASSWORD_X = menuScreen.gemsInfoRect.centerY() - (GameUtils.gemIconHeight >> 1);
                    // The gem icon sits at the bar's left end, vertically centered on the bar.
                    menuScreen.gemIconRect = new Rect(FOOTER_CAP, REPEAT_PASSWORD_X, FOOTER_CAP + GameUtils.gemIconWidth, REPEAT_PASSWORD_X + GameUtils.gemIconHeight);
                    // The score text starts 2% of the bar width to the left of the icon's right
                    // edge and spans 92% of the bar minus the icon width. With a bar 500 wide and
                    // an icon 60 wide that is 460 - 60 = 400 pixels.
                    int infoBoxPaddingRight = menuScreen.gemIconRect.right - ((int) (((float) menuScreen.gemsInfoRect.width()) * 0.02f));
                    int scoreBoxWidth = ((int) (((float) menuScreen.gemsInfoRect.width()) * 0.92f)) - menuScreen.gemIconRect.width();
                    int amountH = (int) (((float) menuScreen.gemsInfoRect.height()) * 0.5f);
                    // The text size equals the score box height, half the bar height, so the
                    // digits fill the vertically centered box built next.
                    paint.setTextSize((float) amountH);
                    int boxHeight = menuScreen.gemsInfoRect.centerY() - (amountH >> 1);
                    menuScreen.scoreTextRect = new Rect(infoBoxPaddingRight, boxHeight, infoBoxPaddingRight + scoreBoxWidth, boxHeight + amountH);
                    // The first button begins three gaps below the gems bar. Continuing the
                    // example: gemsTop is 811, so y1 is 811 + 80 + 60 = 951.
                    int y1 = ((GameUtils.menuButtonGap * 3) + GameUtils.gemsBarHeight) + gemsTop;
                    items[0] = new MenuButton(labels[0], new Rect(PIN_DIALOG_SPACE_Y, y1, PIN_DIALOG_SPACE_Y + RepeatPass, menuScreen.layoutOffset + y1));
                    // Each step advances by one gap plus one button height, so with gap 20 and
                    // height 100 the buttons start at 951, 1071, 1191 and 1311.
                    y1 += GameUtils.menuButtonGap + menuScreen.layoutOffset;
                    items[1] = new MenuButton(labels[1], new Rect(PIN_DIALOG_SPACE_Y, y1, RepeatPass + PIN_DIALOG_SPACE_Y, menuScreen.layoutOffset + y1));
                    y1 += GameUtils.menuButtonGap + menuScreen.layoutOffset;
                    items[2] = new MenuButton(labels[2], new Rect(PIN_DIALOG_SPACE_Y, y1, RepeatPass + PIN_DIALOG_SPACE_Y, menuScreen.layoutOffset + y1));
                    y1 += GameUtils.menuButtonGap + menuScreen.layoutOffset;
                    items[3] = new MenuButton(labels[3], new Rect(PIN_DIALOG_SPACE_Y, y1, RepeatPass + PIN_DIALOG_SPACE_Y, menuScreen.layoutOffset + y1));
                    // y2 is one gap below the fourth button's bottom, the first free row for the
                    // extra buttons laid out by layoutButtons.
                    int y2 = (GameUtils.menuButtonGap * 1) + (menuScreen.layoutOffset + y1);
                    menuScreen.layoutButtons(y2);
                    // Row layout depends on the billing manager's signed-in flag at this moment; a
                    // later sign-in would need this layout to run again.
                    menuScreen.layoutRows(gameView.activity.billingManager.signedIn);
                    Rect r = (Rect) items[3].bounds;
                    int TABLE_INDENT = (int) (((float) r.height()) * 0.22f);
                    int TITLE_SCREEN_Y = r.right - ((int) (((float) r.width()) * 0.3f));
                    int TRUMP_CARD_Y = r.centerY() - (TABLE_INDENT >> 1);
                    new RectF((float) TITLE_SCREEN_Y, (float) TRUMP_CARD_Y, (float) (TABLE_INDENT + TITLE_SCREEN_Y), (float) (TABLE_INDENT + TRUMP_CARD_Y));
                    Object secondBounds = items[1].bounds;
                    // The play button's left edge is one margin plus one button width in from the
                    // right edge, so its right edge is cornerMargin from the screen edge.
                    int PLAY_SINGLE_LABEL_X = GameUtils.screenWidth - GameUtils.cornerMargin - GameUtils.cornerButtonWidth;
                    // Both corner buttons share this top, one button height above the value
                    // returned by cornerButtonTop().
                    int PLAY_SINGLE_LABEL_Y = GameUtils.cornerButtonTop() - GameUtils.cornerButtonHeight;
                    menuScreen.playRect = new Rect(PLAY_SINGLE_LABEL_X, PLAY_SINGLE_LABEL_Y, PLAY_SINGLE_LABEL_X + GameUtils.cornerButtonWidth, PLAY_SINGLE_LABEL_Y + GameUtils.cornerButtonHeight);
                    menuScreen.settingsRect = new Rect(GameUtils.cornerMargin, PLAY_SINGLE_LABEL_Y, GameUtils.cornerMargin + GameUtils.cornerButtonWidth, PLAY_SINGLE_LABEL_Y + GameUtils.cornerButtonHeight);
                    // The badge is centered over the settings button and raised above it by 30% of
                    // that button's height.
                    int PIN_DIALOG_START_STOP_X = menuScreen.settingsRect.centerX() - (GameUtils.badgeWidth >> 1);
                    int REPEAT_PASSWORD_BTN_Y = (menuScreen.settingsRect.top - GameUtils.badgeHeight) - ((int) (((float) menuScreen.settingsRect.height()) * 0.3f));
                    menuScreen.badgeRect = new Rect(PIN_DIALOG_START_STOP_X, REPEAT_PASSWORD_BTN_Y, PIN_DIALOG_START_STOP_X + GameUtils.badgeWidth, REPEAT_PASSWORD_BTN_Y + GameUtils.badgeHeight);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                ActionDispatcher dispatcher = new ActionDispatcher(17, false);
                dispatcher.second = null;
                // The dispatcher's first slot takes the activity reached through the menu's
                // gameState, which was set before this point.
                dispatcher.first = menuScreen.gameState.activity;
                menuScreen.gamesHelper = dispatcher;
                // The games helper and the session are assigned before createShopPanel and
                // showPopup are called, in that order.
                menuScreen.createShopPanel();
                GameSession gameSession = new GameSession();
                gameSession.callback = null;
                gameSession.active = false;
                gameSession.activity = menuScreen.gameState.activity;
                menuScreen.session = gameSession;
                menuScreen.showPopup();
                gameView.titleScreen = menuScreen;
                gv = mainActivity.gameView;
                GameScreen cardSelect = new GameScreen();
                cardSelect.dealAnimationStage = 3;
                cardSelect.cardSprites = new Card[13];
                // Places a card horizontally centered, half a card width left of centerX.
                cardSelect.dealOriginX = GameUtils.centerX - (GameUtils.cardWidth >> 1);
                cardSelect.aiGoShowing = false;
                cardSelect.aiGoUntil = 0;
                cardSelect.humanGoShowing = false;
                cardSelect.humanGoUntil = 0;
                cardSelect.nibsUntil = 0;
                cardSelect.nibsShowing = false;
                cardSelect.scoreAShowing = false;
                cardSelect.scoreAUntil = 0;
                cardSelect.scoreBShowing = false;
                cardSelect.scoreBUntil = 0;
                cardSelect.deckX = 12;
                cardSelect.deckY = 250;
                cardSelect.cribX = 0;
                cardSelect.cribXDiscard = 0;
                cardSelect.cribXPegging = 0;
                cardSelect.popup = null;
                cardSelect.dragHelper = null;
                cardSelect.dragActive = false;
                cardSelect.dialog = null;
                cardSelect.statusText = "";
                cardSelect.toastUntil = 0;
                cardSelect.toastText = "";
                cardSelect.toastShowing = false;
                cardSelect.gameFinished = false;
                cardSelect.playerHandY = 460;
                cardSelect.humanCardMoving = false;
                cardSelect.aiCardMoving = false;
                // Vertically centers a card in the area above the bottom bar. With screenHeight
                // 1920, bottomBarHeight 120 and cardHeight 200 this gives (1800 >> 1) - 100 = 800.
                cardSelect.trackY = ((GameUtils.screenHeight - GameUtils.bottomBarHeight) >> 1) - (GameUtils.cardHeight >> 1);
                cardSelect.cardsFlying = false;
                cardSelect.lastTickTime = 0;
                cardSelect.pegTicksHuman = 0;
                cardSelect.pegTicksAi = 0;
                cardSelect.cutButtonPressed = false;
                cardSelect.countButtonPressed = false;
                cardSelect.sortButtonPressed = false;
                cardSelect.draggedCard = null;
                cardSelect.touchDownPoint = null;
                // -1 matches no hand position, so no card starts out as touched.
                cardSelect.touchedHandIndex = -1;
                cardSelect.deckIconWidth = 0;
                cardSelect.deckIconHeight = 0;
                cardSelect.deckIconX = 0;
                cardSelect.deckIconY = 0;
                cardSelect.playerIsCrib = false;
                cardSelect.flagZ = false;
                cardSelect.flagText = "THEM";
                cardSelect.flagVisible = false;
                cardSelect.host = gv;
                try {
                    cardSelect.scoreALabels = new Vector();
                    cardSelect.scoreBLabels = new Vector();
                    // The cut card is placed 6 px inside the deck corner, (18, 256) for the values
                    // set above, so deckX and deckY must be assigned first.
                    GameUtils.spareCard.setPosition(cardSelect.deckX + 6, cardSelect.deckY + 6, true);
                }
                catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Runs after the score label vectors and the spare card position are set, and
                // after all fields above have their starting values.
                cardSelect.layoutTable();
                // The arrow buttons on this screen use the plain arrow images; the multiplayer and
                // table screens add imageVariantOffset to the same values.
                int cardBackSize = GameUtils.arrowButtonSize();
                cardSelect.rightCardBack = new AnimatedButton(GameUtils.rightArrowImage, cardBackSize);
                cardSelect.leftCardBack = new AnimatedButton(GameUtils.leftArrowImage, cardBackSize);
                // Card backs load after both arrow buttons exist.
                cardSelect.loadCardBacks();
                gv.selectScreen = cardSelect;
                gv = mainActivity.gameView;
                MultiGameScreen multiScreen = new MultiGameScreen();
                multiScreen.statusText = "";
                multiScreen.cardX = 12;
                multiScreen.cardY = 250;
                multiScreen.cribX = 0;
                multiScreen.leftX = 0;
                multiScreen.cribXPlay = 0;
                multiScreen.touchPoint = null;
                multiScreen.draggedIndex = -1;
                multiScreen.cribOverlayWidth = 0;
                multiScreen.cribOverlayHeight = 0;
                multiScreen.cribOverlayX = 0;
                multiScreen.cribOverlayY = 0;
                multiScreen.confirmTapped = false;
                multiScreen.drawPending = false;
                multiScreen.drawPressed = false;
                multiScreen.deckCards = new Card[13];
                multiScreen.dealStartX = GameUtils.centerX - (GameUtils.cardWidth >> 1);
                multiScreen.infoY = ((GameUtils.screenHeight - GameUtils.bottomBarHeight) >> 1) - (GameUtils.cardHeight >> 1);
                multiScreen.messageUntil = 0;
                multiScreen.message = "";
                multiScreen.messageVisible = false;
                multiScreen.popupVisible = false;
                multiScreen.popupUntil = 0;
                multiScreen.showRoundBanner = false;
                multiScreen.roundBannerUntil = 0;
                multiScreen.banner2Until = 0;
                multiScreen.showBanner2 = false;
                multiScreen.showLog1 = false;
                multiScreen.log1Until = 0;
                multiScreen.showLog2 = false;
                multiScreen.log2Until = 0;
                multiScreen.lastTickTime = 0;
                multiScreen.pendingPoints1 = 0;
                multiScreen.pendingPoints2 = 0;
                multiScreen.cardInFlightActive = false;
                multiScreen.opponentCardInFlight = false;
                multiScreen.cutPending = false;
                multiScreen.draggedCard = null;
                multiScreen.waitingForPlayer = false;
                multiScreen.cutAnimating = false;
                multiScreen.ignoreTouches = false;
                multiScreen.dealAnimating = true;
                multiScreen.menuPanel = null;
                multiScreen.pendingCount = 0;
                multiScreen.countdownActive = false;
                multiScreen.owner = gv;
                // Reads through owner, so owner must be assigned on the line before or this
                // dereference fails.
                multiScreen.gameState = multiScreen.owner.activity.gameState;
                multiScreen.log2Lines = new Vector();
                multiScreen.log1Lines = new Vector();
                int badgeSize = GameUtils.arrowButtonSize();
                multiScreen.playerBadge = new AnimatedButton(GameUtils.rightArrowImage + GameUtils.imageVariantOffset, badgeSize);
                // Only the player badge gets a listener here; the opponent badge is created
                // without one.
                multiScreen.playerBadge.listener = new UiDispatchTask(multiScreen, 1);
                multiScreen.opponentBadge = new AnimatedButton(GameUtils.leftArrowImage + GameUtils.imageVariantOffset, badgeSize);
                // initLayout runs after the badges, vectors, owner and game state are in place.
                multiScreen.initLayout();
                gv.playScreen = multiScreen;
                gv = mainActivity.gameView;
                GameController boardScreen = new GameController();
                boardScreen.playerCard = null;
                boardScreen.opponentCard = null;
                boardScreen.cardSpacing = 10;
                boardScreen.leftBadge = null;
                boardScreen.rightBadge = null;
                boardScreen.menu = null;
                boardScreen.timerActive = true;
                boardScreen.timerCount = 0;
                boardScreen.countdownActive = false;
                boardScreen.messageText = "";
                boardScreen.host = gv;
                // state is read through gv.activity, so host and gv must already refer to the
                // current game view.
                boardScreen.state = gv.activity.gameState;
                try {
                    // The card area spans from x 10 to screenWidth - 20 and is vertically centered
                    // above the bottom bar. With the figures above it runs from y 800 to y 1000.
                    boardScreen.cardArea = new Rect(10, ((GameUtils.screenHeight - GameUtils.bottomBarHeight) >> 1) - (GameUtils.cardHeight >> 1), GameUtils.screenWidth - 20, GameUtils.cardHeight + (((GameUtils.screenHeight - GameUtils.bottomBarHeight) >> 1) - (GameUtils.cardHeight >> 1)));
                    // The gap lets 52 overlapping cards fan across the area: 51 steps plus one
                    // full card width fill it. A 1050-wide area with 100-wide cards gives 950 / 51
                    // = 18 after integer division.
                    boardScreen.cardSpacing = (boardScreen.cardArea.width() - GameUtils.cardWidth) / 51;
                    // Centers a card in the band between the card area's bottom and the bottom
                    // bar; for a bottom of 1000 and a bar top of 1800 this is 1000 + 400 - 100 =
                    // 1300.
                    boardScreen.handY = boardScreen.cardArea.bottom + ((GameUtils.screenHeight - GameUtils.bottomBarHeight - boardScreen.cardArea.bottom) >> 1) - (GameUtils.cardHeight >> 1);
                    // Centers a card in the band above the card area; for a top of 800 this is 400
                    // - 100 = 300.
                    boardScreen.pileY = (boardScreen.cardArea.top >> 1) - (GameUtils.cardHeight >> 1);
                    boardScreen.messageX = (int) (((float) GameUtils.cardHeight) * 0.4f);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                // newGame runs after the layout values are computed, or with their previous values
                // if the block above threw.
                boardScreen.newGame();
                int panelSize = GameUtils.arrowButtonSize();
                boardScreen.rightPanel = new AnimatedButton(GameUtils.rightArrowImage + GameUtils.imageVariantOffset, panelSize);
                boardScreen.rightPanel.listener = new UiDispatchTask(boardScreen, 0);
                boardScreen.leftPanel = new AnimatedButton(GameUtils.leftArrowImage + GameUtils.imageVariantOffset, panelSize);
                gv.tableScreen = boardScreen;
                gv = mainActivity.gameView;
                DebugSignals menuDialog = new DebugSignals();
                menuDialog.debugSignalsId = "??";
                menuDialog.nameMissing = false;
                menuDialog.debugMode = false;
                menuDialog.lock = mainActivity;
                gv.debugSignals = menuDialog;
                PlayField playField = new PlayField();
                playField.cardOne = null;
                playField.cardTwo = null;
                // cardsLeft must be set before the layout below divides by cardsLeft - 1; a value
                // of 1 would make that an integer division by zero, which the catch would print.
                playField.cardsLeft = 52;
                playField.inProgress = false;
                playField.dealt = false;
                playField.gameOver = false;
                playField.playerLost = false;
                playField.cardSpacing = 10;
                playField.resolved = false;
                playField.showingText = false;
                playField.message = "THEM";
                playField.controller = gv;
                try {
                    playField.bounds = new Rect(10, ((GameUtils.screenHeight - GameUtils.bottomBarHeight) >> 1) - (GameUtils.cardHeight >> 1), GameUtils.screenWidth - 20, GameUtils.cardHeight + (((GameUtils.screenHeight - GameUtils.bottomBarHeight) >> 1) - (GameUtils.cardHeight >> 1)));
                    // Same fan spacing as the table screen, with 51 derived from cardsLeft = 52.
                    playField.cardSpacing = (playField.bounds.width() - GameUtils.cardWidth) / (playField.cardsLeft - 1);
                    playField.discardY = playField.bounds.bottom + ((GameUtils.screenHeight - GameUtils.bottomBarHeight - playField.bounds.bottom) >> 1) - (GameUtils.cardHeight >> 1);
                    playField.stackY = (playField.bounds.top >> 1) - (GameUtils.cardHeight >> 1);
                    int handSize = GameUtils.arrowButtonSize();
                    playField.rightHand = new AnimatedButton(GameUtils.rightArrowImage, handSize);
                    playField.leftHand = new AnimatedButton(GameUtils.leftArrowImage, handSize);
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                // reset and loadBackgrounds run even if the layout block failed, in which case the
                // arrow buttons may not have been created.
                playField.reset();
                playField.loadBackgrounds();
                gv.modeScreen = playField;
                gv = mainActivity.gameView;
                ChallengeOverlay challengeOverlay = new ChallengeOverlay();
                challengeOverlay.pendingAction = 0;
                challengeOverlay.pendingIndex = 0;
                challengeOverlay.okPressed = false;
                challengeOverlay.cancelPressed = false;
                try {
                    challengeOverlay.game = gv;
                    // Errors from layoutRects are swallowed without output, and helpScreen is
                    // assigned either way.
                    challengeOverlay.layoutRects();
                } catch (Exception e5) {
                }
                gv.helpScreen = challengeOverlay;
                gv = mainActivity.gameView;
                gv.creditsScreen = new ScoreMenu(gv);
                gv = mainActivity.gameView;
                gv.optionsScreen = new HelpScreen(gv);
                gv = mainActivity.gameView;
                CribbageBoardView cribbageView = new CribbageBoardView();
                cribbageView.placedCount = 0;
                cribbageView.pendingCount = -1;
                cribbageView.scoreResult = null;
                cribbageView.undoPressed = false;
                cribbageView.hintPressed = false;
                cribbageView.soundOn = false;
                cribbageView.lastActionTime = 0;
                cribbageView.hintCount = 0;
                cribbageView.game = gv;
                // Allocates a 4 by 13 grid, one row per suit and one column per rank; ranks run
                // from 1 to 13, so each is stored at index rank - 1.
                cribbageView.cards = (Card[][]) Array.newInstance(Card.class, new int[]{4, 13});
                cribbageView.filled = (boolean[][]) Array.newInstance(Boolean.TYPE, new int[]{4, 13});
                cribbageView.positions = (Point[][]) Array.newInstance(Point.class, new int[]{4, 13});
                cribbageView.flying = new Card[5];
                for (int suit = 0; suit < 4; suit++) {
                    for (int rank = 1; rank < 14; rank++) {
                        cribbageView.filled[suit][rank - 1] = false;
                        cribbageView.positions[suit][rank - 1] = new Point();
                        // Creates all 52 cards, one per suit and rank, each highlighted at
                        // creation.
                        cribbageView.cards[suit][rank - 1] = new Card(suit, rank, cribbageView.game.activity);
                        cribbageView.cards[suit][rank - 1].setHighlighted(true);
                    }
                }
                for (int i = 0; i < cribbageView.flying.length; i++) {
                    cribbageView.flying[i] = null;
                }
                int rowY = GameUtils.topMargin;
                // Thirteen equal columns across the screen; with screenWidth 1080 the step is 83,
                // so rank 13 sits at x 996.
                cribbageView.stepX = GameUtils.screenWidth / 13;
                cribbageView.labelOffset = (int) (((float) GameUtils.smallCardHeight) * 0.34f);
                cribbageView.margin = (int) (((float) GameUtils.smallCardHeight) * 0.2f);
                // Rows overlap by 3% of a small card height; with height 150 the step down is 150
                // - 4 = 146.
                int stepY = (int) (((float) GameUtils.smallCardHeight) * 0.03f);
                for (int suit2 = 0; suit2 < 4; suit2++) {
                    int x = 0;
                    for (int rank2 = 1; rank2 < 14; rank2++) {
                        // Each card's x is (rank - 1) * stepX and its y is the current row top, so
                        // column and row follow rank and suit.
                        cribbageView.cards[suit2][rank2 - 1].setPosition(x, rowY, true);
                        x += cribbageView.stepX;
                    }
                    rowY += GameUtils.smallCardHeight - stepY;
                }
                // baseY ends up at topMargin plus four times the row step, just below the last row.
                cribbageView.baseY = rowY;
                // Centers a row of five small cards on centerX.
                cribbageView.handX = GameUtils.centerX - ((GameUtils.smallCardWidth * 5) >> 1);
                // The side buttons sit one small card height below baseY, undo at the left edge
                // and hint flush with the right edge.
                int buttonY = rowY + GameUtils.smallCardHeight;
                int rightX = GameUtils.screenWidth - GameUtils.sideButtonWidth;
                int w = GameUtils.sideButtonWidth;
                cribbageView.undoRect = new Rect(0, buttonY, 0 + w, buttonY + GameUtils.sideButtonHeight);
                cribbageView.hintRect = new Rect(rightX, buttonY, GameUtils.sideButtonWidth + rightX, GameUtils.sideButtonHeight + buttonY);
                // The sound control is a square 60% of the side button height, centered under the
                // undo button with a gap of half its own size.
                int btnSize = (int) (((float) GameUtils.sideButtonHeight) * 0.6f);
                cribbageView.soundRect = new Rect(cribbageView.undoRect.centerX() - (btnSize >> 1), cribbageView.undoRect.bottom + (btnSize >> 1), (cribbageView.undoRect.centerX() - (btnSize >> 1)) + btnSize, (cribbageView.undoRect.bottom + (btnSize >> 1)) + btnSize);
                // The info area has the undo button's width and begins 20% of the sound square
                // below it; it is 80% of the square tall.
                cribbageView.infoRect = new Rect(cribbageView.undoRect.left, (cribbageView.soundRect.bottom + ((int) (((float) btnSize) * 0.2f))) + 0, (cribbageView.undoRect.width() - 0) + cribbageView.undoRect.left, (cribbageView.soundRect.bottom + ((int) (((float) btnSize) * 0.2f))) + 0 + ((int) (((float) btnSize) * 0.8f)));
                gv.boardScreen = cribbageView;
                gv = mainActivity.gameView;
                gv.scoreScreen = new TravelBoardView(gv);
                gv = mainActivity.gameView;
                gv.replayScreen = new CribAnalyzerView(gv);
                gv = mainActivity.gameView;
                SolitaireScreen solitaireScreen = new SolitaireScreen();
                // A 4 by 4 grid of holders plus four-entry left and bottom rows, all allocated
                // before startNewGame runs.
                solitaireScreen.tableau = (CardHolder[][]) Array.newInstance(CardHolder.class, new int[]{4, 4});
                solitaireScreen.leftPiles = new CardHolder[4];
                solitaireScreen.bottomPiles = new CardHolder[4];
                solitaireScreen.dealt = false;
                solitaireScreen.selectedHandIndex = -1;
                solitaireScreen.selectedOtherHandIndex = -1;
                solitaireScreen.state = 1;
                solitaireScreen.selectedRow = -1;
                solitaireScreen.selectedCol = -1;
                solitaireScreen.targetRow = -1;
                solitaireScreen.targetCol = -1;
                solitaireScreen.newHighScore = false;
                solitaireScreen.leftButtonPressed = false;
                solitaireScreen.rightButtonPressed = false;
                solitaireScreen.context = gv;
                solitaireScreen.paint = new Paint();
                solitaireScreen.paint.setTypeface(GameUtils.boldTypeface);
                solitaireScreen.paint.setAntiAlias(true);
                solitaireScreen.paint.setColor(-1);
                // Text size and message offset are 30% and 26% of the small card height, so they
                // scale with the card images.
                solitaireScreen.paint.setTextSize((float) ((int) (((float) GameUtils.smallCardHeight) * 0.3f)));
                solitaireScreen.messageY = (int) (((float) GameUtils.smallCardHeight) * 0.26f);
                solitaireScreen.handVisible = new boolean[4];
                solitaireScreen.otherHandVisible = new boolean[4];
                // startNewGame is called after every array and the paint are set up.
                solitaireScreen.startNewGame();
                gv.puzzleScreen = solitaireScreen;
                gv = mainActivity.gameView;
                gv.cutScreen = new FifteensGame(gv.activity);
                // The challenge controller is initialized only after the cut screen and every
                // earlier screen field has been assigned.
                mainActivity.gameView.initChallengeController();
                gv = mainActivity.gameView;
                ExitButton exitButton = new ExitButton(26);
                exitButton.gameView = gv;
                // The exit button starts with a fixed 100 by 100 box at the top-left corner.
                exitButton.bounds = new Rect(0, 0, 100, 100);
                exitButton.paint = new Paint();
                exitButton.paint.setColor(gv.activity.getColor(R.color.cubs_gold));
                gv.exitButton = exitButton;
                // Fonts, settings, sounds and resources load only after all screens are
                // constructed.
                GameUtils.loadFonts(mainActivity.getAssets());
                GameUtils.loadSettings();
                GameUtils.loadSounds(mainActivity);
                AppGlobals.renderBoard(mainActivity.gameView, false);
                GameUtils.loadResources(mainActivity.gameView);
                // Resets the board of the card-select screen built earlier in this branch.
                mainActivity.gameView.selectScreen.resetBoard();
                System.currentTimeMillis();
                MainActivity mainActivity2 = this.activity;
                // Posts a BackgroundTask to the activity's UI thread; this branch does not wait
                // for it.
                mainActivity2.runOnUiThread(new tasks.BackgroundTask(3));
                // A new java.util.Timer runs ActivityRefreshTask once, 4000 ms later, on the
                // timer's own thread, with this task passed to it.
                new Timer().schedule(new ActivityRefreshTask(this), 4000);
                mainActivity.gameState.cleanupStaleDocs();
                MainActivity.refreshDbAdminIfDue(mainActivity);
                // Refreshes the gem count on the title screen stored earlier in this branch.
                mainActivity.gameView.titleScreen.refreshGemCount();
                break;
            case 1:
                // With no ad manager present this branch does nothing.
                if (this.activity.adManager != null) {
                    this.activity.adManager.loadAd();
                }
                break;
            default:
                try {
                    // Reached for every kind other than 0 and 1; a failure is printed and not
                    // rethrown, so the caller never sees it.
                    GameUtils.initialize(this.activity);
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
                break;
        }
    }
}
