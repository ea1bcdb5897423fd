package com.obmevia.cribbageclubfree;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import cards.Deck;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import tasks.BackgroundTask;
import util.BoardUtils;
import util.SpeedTypes;
import util.StringHelper;


public abstract class GameUtils {
	/**
	 * Card face size in pixels. Both computeLayoutSpecs and loadResources assign it, so whichever
	 * runs later decides it. loadCardSet, drawCard, drawCardBack and loadAvatar use the value
	 * current when they run.
	 */
	public static int cardWidth;
	public static int dividerY;
	public static int highlightHeight;
	public static Bitmap chatImage;
	/**
	 * The sound fields start at small placeholder numbers. loadSounds overwrites each with the
	 * sample id that SoundPool.load returns, and that sample id is what playSound expects.
	 */
	public static int soundGo = 5;
	public static int cardHeight;
	public static int menuX;
	public static int headerHeight;
	public static int chatX;
	public static int purchaseSound = 6;
	public static int smallCardWidth;
	public static int menuY;
	public static int footerHeight;
	public static int chatY;
	public static int errorSound = 7;
	public static int smallCardHeight;
	public static Bitmap digitsImage;
	public static int nameX;
	public static Bitmap emoteImage;
	public static int clickSound = 8;
	public static int cardSpacing;
	public static int digitWidth;
	public static int nameY;
	public static int emoteX;
	public static int handX;
	public static int digitHeight;
	public static int opponentNameY;
	public static int emoteY;
	public static int soundMessage = 10;
	public static int handY;
	public static int scoreX;
	public static Typeface mainFont;
	public static int emoteSize;
	public static int opponentHandX;
	public static int scoreY;
	public static Typeface boldFont;
	public static int popupX;
	public static Thread workerThread;
	public static int opponentHandY;
	public static int opponentScoreX;
	public static Typeface titleFont;
	public static int popupY;
	public static int playAreaX;
	public static int opponentScoreY;
	public static Point touchPoint;
	public static int popupWidth;
	public static int playAreaY;
	public static int countX;
	public static Point dragOffset;
	public static Bitmap popupImage;
	public static int cribX;
	public static int countY;
	public static Rect dragRect;
	public static Bitmap popupShadowImage;
	public static int cribY;
	public static Bitmap[] iconImages;
	public static Paint textPaint;
	public static int deckX;
	public static int iconSize;
	public static Paint boldTextPaint;
	public static int deckY;
	public static int iconGap;
	public static Paint titlePaint;
	public static int starterX;
	public static int cardSourceWidth = 200;
	public static Paint shadowPaint;
	public static int starterY;
	public static int cardSourceHeight = 288;
	public static Bitmap highlightImage;
	public static CardHand activeHand;
	public static Bitmap boardImage;
	public static int textSize;
	public static int highlightX;
	public static Bitmap[][] cardImages;
	public static int smallTextSize;
	public static int highlightY;
	public static Bitmap pegImage;
	public static int largeTextSize;
	public static int highlightWidth;
	public static Bitmap pegShadowImage;
	public static int lineHeight;
	public static Bitmap pegGlowImage;
	public static int edgeMargin;
	public static int margin;
	public static Bitmap selectImage;
	public static BoardState boardState;
	public static Bitmap scoreBoxImage;
	public static int marginY;
	public static Bitmap selectGlowImage;
	public static ComputerPlayer humanPlayer;
	public static Bitmap messageBoxImage;
	public static int buttonWidth;
	public static Rect selectRect;
	public static ComputerPlayer computerPlayer;
	public static Bitmap bubbleImage;
	public static int buttonHeight;
	public static int selectX;
	public static int currentPlayer;
	public static int bubbleWidth;
	public static int buttonGap;
	public static int selectY;
	public static CardHand cribHand;
	public static int screenWidth;
	public static Bitmap avatarImage;
	public static int dialogX;
	public static Rect srcRect;
	public static ArrayList playedCards;
	public static int screenHeight;
	public static int avatarSize;
	public static int dialogY;
	public static Rect dstRect;
	public static ArrayList discardedCards;
	public static int canvasWidth;
	public static Bitmap menuImage;
	public static int dialogWidth;
	public static SharedPreferences preferences;
	public static int canvasHeight;
	public static Bitmap settingsImage;
	public static int dialogHeight;
	public static Paint fadePaint;
	public static SharedPreferences.Editor preferencesEditor;
	public static int originX;
	public static Bitmap helpImage;
	public static Rect[] iconRects;
	public static int fadeAlpha;
	public static int originY;
	public static Bitmap statsImage;
	public static int fadeStep;
	public static Bitmap backgroundImage;
	public static Bitmap soundOnImage;
	public static float scale;
	public static int animFrame;
	public static Bitmap tableImage;
	public static Bitmap soundOffImage;
	public static int messageX;
	public static int animFrameCount;
	public static long lastTouchTime;
	public static Bitmap titleImage;
	public static Bitmap closeImage;
	public static int messageY;
	public static Bitmap sparkleImage;
	public static Bitmap logoImage;
	public static Bitmap okImage;
	public static int messageWidth;
	public static Bitmap flashImage;
	public static Random shuffleRandom;
	public static Bitmap cardBackImage;
	public static Bitmap cancelImage;
	public static int messageHeight;
	public static Bitmap glowImage;
	public static Paint linePaint;
	public static Bitmap cardShadowImage;
	public static Bitmap nextImage;
	public static Rect boardRect;
	public static Bitmap cutImage;
	public static MainActivity mainActivity;
	public static int rowHeight;
	public static Bitmap topCardBitmap;
	public static int boardStyle = 1;
	public static Context appContext;
	public static Resources resources;
	public static Bitmap cardGlowImage;
	public static Bitmap prevImage;
	public static Rect handRect;
	public static Bitmap goImage;
	public static Paint fillPaint;
	public static Bitmap deckImage;
	public static Bitmap lockImage;
	public static Rect playAreaRect;
	public static int goX;
	public static Paint strokePaint;
	public static Bitmap cribImage;
	public static Bitmap trophyImage;
	public static Rect cribRect;
	public static Paint dimPaint;
	public static Bitmap buttonImage;
	public static Bitmap medalImage;
	public static Rect deckRect;
	public static Toast currentToast;
	public static Bitmap buttonPressedImage;
	public static Bitmap ribbonImage;
	public static Rect scoreRect;
	public static Bitmap muggingsImage;
	public static Bitmap buttonDisabledImage;
	public static Bitmap bannerImage;
	public static int tipX;
	public static int toolbarX;
	public static Bitmap panelImage;
	public static Bitmap frameImage;
	public static int tipY;
	public static int toolbarY;
	public static Bitmap dialogImage;
	public static Bitmap dividerImage;
	public static int tipWidth;
	public static int toolbarWidth;
	public static Bitmap arrowLeftImage;
	public static int bannerX;
	public static int tipHeight;
	public static int toolbarHeight;
	public static SoundPool soundPool;
	public static Bitmap arrowRightImage;
	public static int bannerY;
	public static int toastX;
	public static Bitmap toolbarImage;
	public static int soundsLoaded;
	public static Bitmap checkOnImage;
	public static int frameX;
	public static int toastY;
	public static Bitmap undoImage;
	public static int soundDeal = 1;
	public static Bitmap checkOffImage;
	public static int frameY;
	public static int titleX;
	public static Bitmap hintImage;
	public static int soundSelect = 2;
	public static Bitmap starImage;
	public static int frameWidth;
	public static int titleY;
	public static Bitmap autoImage;
	public static int soundPeg = 3;
	public static Bitmap coinImage;
	public static int frameHeight;
	public static int footerY;
	public static Bitmap speedImage;
	public static int soundScore = 4;
	/**
	 * Nine drawable ids, the same nine in the same order as cardBackIds further down.
	 */
	public static final int[] iconResIds = { 2131165461, 2131165462, 2131165463, 2131165464, 2131165465, 2131165466, 2131165468,
			2131165459, 2131165460 };
	// Card face drawables, one row per suit, thirteen ranks each
	public static final int[][] cardImageIds = { { 2131165365, 2131165357, 2131165358, 2131165359, 2131165360, 2131165361,
			2131165362, 2131165363, 2131165364, 2131165356, 2131165366, 2131165368, 2131165367 },
			{ 2131165405, 2131165397, 2131165398, 2131165399, 2131165400, 2131165401, 2131165402, 2131165403, 2131165404,
			2131165396, 2131165406, 2131165408, 2131165407 },
			{ 2131165717, 2131165709, 2131165710, 2131165711, 2131165712, 2131165713, 2131165714, 2131165715, 2131165716,
			2131165708, 2131165718, 2131165720, 2131165719 },
			{ 2131165482, 2131165474, 2131165475, 2131165476, 2131165477, 2131165478, 2131165479, 2131165480, 2131165481,
			2131165473, 2131165483, 2131165485, 2131165484 } };
	/**
	 * Same 4 × 13 layout as cardImageIds: one row per suit, one column per rank, column 0 for rank
	 * 1. loadCardSet and cardImageResource read this table when BoardUtils.styleFor gives 1 for
	 * the style passed in.
	 */
	public static final int[][] altCardImageIds = { { 2131165516, 2131165508, 2131165509, 2131165510, 2131165511, 2131165512,
			2131165513, 2131165514, 2131165515, 2131165507, 2131165517, 2131165519, 2131165518 },
			{ 2131165530, 2131165522, 2131165523, 2131165524, 2131165525, 2131165526, 2131165527, 2131165528, 2131165529,
			2131165521, 2131165531, 2131165533, 2131165532 },
			{ 2131165558, 2131165550, 2131165551, 2131165552, 2131165553, 2131165554, 2131165555, 2131165556, 2131165557,
			2131165549, 2131165559, 2131165561, 2131165560 },
			{ 2131165544, 2131165536, 2131165537, 2131165538, 2131165539, 2131165540, 2131165541, 2131165542, 2131165543,
			2131165535, 2131165545, 2131165547, 2131165546 } };
	public static final int[] pegImageIds = { 2131165427, 2131165430, 2131165433, 2131165436, 2131165424 };
	public static final int[] pegShadowImageIds = { 2131165429, 2131165432, 2131165435, 2131165438, 2131165426 };
	public static final int[] pegGlowImageIds = { 2131165428, 2131165431, 2131165434, 2131165437, 2131165425 };
	public static Bitmap customBoardImage = null;
	/**
	 * createGameObjects names the computer player opponentNames[difficultyIndex], so
	 * difficultyIndex must stay within 0 to 2.
	 */
	public static final String[] opponentNames = { "Elsa", "Jack", "Anne" };
	public static boolean soundEnabled = true;
	public static int opponentIndex = 0;
	public static int gameSpeed = 1;
	public static int cardBackStyle = 6;
	public static int selectedBoard = 0;
	public static int selectedPegColor = 0;
	/**
	 * Game scores by player, index 0 and 1. computeCurrentMode treats any score of 121 or more as
	 * a finished game. flushState and loadState save both entries, together with previousScores,
	 * in the settings file.
	 */
	public static final int[] scores = { 0, 0 };
	public static final int[] previousScores = { 0, 0 };
	public static int dealer = 0;
	public static long gameStartTime = 0L;
	public static long gameElapsedTime = 0L;
	public static boolean gameInProgress = false;
	/**
	 * resetCounts puts 4 back into the first entry that differs from it, one entry per call.
	 */
	public static final int[] handSizes = { 4, 4, 4 };
	public static int roundNumber = 0;
	public static boolean isPaused = false;
	public static boolean isDragging = false;
	public static boolean isAnimating = false;
	public static boolean firstLaunch = true;
	public static final boolean[] achievementsUnlocked = { false, false, false, false, false, false, false, false, false, false, false,
			false, false, false, false };
	public static final int[] gamesPlayed = { 0, 0 };
	public static final int[] skunks = { 0, 0 };
	public static final int[] doubleSkunks = { 0, 0 };
	public static final int[] bestHands = { 0, 0 };
	public static final int[] totalPoints = { 0, 0 };
	public static final int[] handsPlayed = { 0, 0 };
	public static int winStreak = 0;
	public static final int[] opponentGamesPlayed = { 0, 0, 0 };
	public static final int[] opponentGamesWon = { 0, 0, 0 };
	public static final int[] opponentGamesLost = { 0, 0, 0 };
	public static final int[] opponentSkunksGiven = { 0, 0, 0 };
	public static final int[] opponentSkunksTaken = { 0, 0, 0 };
	public static final int[] opponentBestHand = { 0, 0, 0 };
	public static final int[] opponentPointsFor = { 0, 0, 0 };
	public static final int[] opponentPointsAgainst = { 0, 0, 0 };
	public static final int[] opponentWinStreak = { 0, 0, 0 };
	public static long totalPlayTime = 0L;
	public static boolean statsDirty = false;
	public static int coins = 0;
	public static int coinsEarned = 0;
	public static int coinsSpent = 0;
	public static int dailyBonusDay = 0;
	public static int unlockedBoards = 0;
	public static String savedGameState = "empty";
	public static String savedHandState = "empty";
	public static String savedCribState = "empty";
	public static String savedDeckState = "empty";
	public static String savedPlayState = "empty";
	public static int saveVersion = 0;
	public static Vector pendingEvents = null;
	public static int launchCount = 1;
	public static boolean preferencesLoaded = false;
	public static final String[] bannedWords = { "shit", "fuck", "damn", "hell", "cunt", "nigger", "bitch", "cock", "cocksucker",
			"fucker", "fucking", "cocks", "dicks", "ass", "dick", "fag", "buttstuff", "examplestudio" };
	// Delays in milliseconds, one entry per game speed
	public static final long[] stepDelays = { 500L, 250L };
	public static final long[] showDelays = { 1500L, 750L };
	public static final long[] moveDelays = { 500L, 250L };
	public static final long[] messageDelays = { 2000L, 1000L };
	public static final long[] flipDelays = { 250L, 100L };
	/**
	 * Same twelve ids in the same order as boardResIds and tableResIds; the index is the pegboard
	 * index.
	 */
	public static final int[] boardImageIds = { 2131165291, 2131165290, 2131165292, 2131165293, 2131165300, 2131165295, 2131165296,
			2131165298, 2131165294, 2131165301, 2131165299, 2131165297 };
	/**
	 * Same ids in the same order as cardFaceIds, the small card face of each pegboard.
	 */
	public static final int[] boardPreviewIds = { 2131165653, 2131165652, 2131165655, 2131165657, 2131165672, 2131165661, 2131165663,
			2131165668, 2131165659, 2131165675, 2131165670, 2131165666 };
	/**
	 * Same ids in the same order as backIconResIds, the small card back of each pegboard.
	 */
	public static final int[] boardPreviewSelectedIds = { 2131165654, 2131165651, 2131165656, 2131165658, 2131165673, 2131165662, 2131165664,
			2131165669, 2131165660, 2131165674, 2131165671, 2131165667 };
	/**
	 * Same ids in the same order as colorIds and iconIds.
	 */
	public static final int[] boardTextColorIds = { 2131034233, 2131034234, 2131034237, 2131034238, 2131034239, 2131034240, 2131034241,
			2131034242, 2131034243, 2131034244, 2131034235, 2131034236 };
	public static final int[] boardShadowColorIds = { 2131034221, 2131034222, 2131034225, 2131034226, 2131034227, 2131034228, 2131034229,
			2131034230, 2131034231, 2131034232, 2131034223, 2131034224 };
	/**
	 * Display names of the twelve pegboards, in the same pegboard-index order as the other
	 * twelve-entry board tables.
	 */
	public static final String[] boardNames = { "Classic", "Bamboo", "Club", "Glass", "Vintage", "Bumble Bee", "Race Club",
			"Race Vintage", "Spooky", "Winter", "Love", "Summer" };
	/**
	 * Price of each pegboard by index; every board costs 1000.
	 */
	public static final int[] boardPrices = { 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000 };
	/**
	 * These two-entry pairs, down to lowerLaneTwoMarkY, hold the same numbers as layoutXOffsets0
	 * through layoutHeights4 further down. layoutIcons reads those later copies.
	 */
	public static final int[] straightLaneOneStartX = { 82, 111 };
	public static final int[] straightLaneOneStartY = { 270, 270 };
	public static final int[] straightLaneTwoStartX = { 82, 111 };
	public static final int[] straightLaneTwoStartY = { 310, 310 };
	public static final int[] wavyLaneOneStartX = { 216, 259 };
	public static final int[] wavyLaneOneStartY = { 257, 257 };
	public static final int[] wavyLaneTwoStartX = { 216, 259 };
	public static final int[] wavyLaneTwoStartY = { 294, 294 };
	public static final int[] straightLaneOneMarkX = { 226, 255 };
	public static final int[] straightLaneOneMarkY = { 270, 270 };
	public static final int[] straightLaneTwoMarkX = { 226, 255 };
	public static final int[] straightLaneTwoMarkY = { 308, 308 };
	public static final int[] wavyLaneOneMarkX = { 157, 177 };
	public static final int[] wavyLaneOneMarkY = { 175, 146 };
	public static final int[] wavyLaneTwoMarkX = { 157, 177 };
	public static final int[] wavyLaneTwoMarkY = { 208, 237 };
	public static final int[] lowerLaneOneMarkX = { 268, 296 };
	public static final int[] lowerLaneOneMarkY = { 464, 464 };
	public static final int[] lowerLaneTwoMarkX = { 268, 296 };
	public static final int[] lowerLaneTwoMarkY = { 508, 508 };
	/**
	 * Also the starting values of handSpacing and handOffset; layoutIcons recomputes those two for
	 * each pegboard.
	 */
	public static int boardOffsetX = 1306;
	public static int boardOffsetY = 240;
	// Peg hole coordinates along each lane of the two board layouts
	public static final int[] straightLaneOneX = { 177, 206, 236, 265, 294, 337, 366, 395, 424, 453, 497, 526, 556, 585, 613, 657, 686,
			715, 744, 773, 817, 846, 875, 904, 933, 977, 1006, 1035, 1064, 1093, 1136, 1165, 1194, 1223, 1252, 1296,
			1325, 1354, 1383, 1412, 1454, 1482, 1494, 1482, 1454, 1412, 1383, 1354, 1325, 1296, 1252, 1223, 1194, 1165,
			1136, 1093, 1064, 1035, 1006, 977, 933, 904, 875, 846, 817, 773, 744, 715, 686, 657, 613, 585, 556, 526,
			497, 453, 424, 395, 366, 337, 294, 265, 236, 206, 177, 133, 73, 48, 73, 133, 177, 206, 236, 265, 294, 337,
			366, 395, 424, 453, 497, 526, 556, 585, 613, 657, 686, 715, 744, 773, 817, 846, 875, 904, 933, 977, 1006,
			1035, 1064, 1093 };
	/**
	 * Together with straightLaneOneX this traces lane one in design pixels. Holes come in groups
	 * of five, about 29 apart, with a wider step between groups. The lane runs right along y 270,
	 * curves through x 1494 back to y 191 and runs left, then curves through x 48 to y 30 and runs
	 * right again. layoutIcons copies the first 120 entries, scaled, for pegboards 0, 5, 8, 9, 10
	 * and 11.
	 */
	public static final int[] straightLaneOneY = { 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270,
			270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270,
			270, 270, 270, 258, 230, 203, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191,
			191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191,
			191, 191, 191, 191, 191, 191, 167, 111, 54, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30,
			30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30 };
	/**
	 * Lane two follows lane one hole for hole on a wider curve. Its three runs sit at y 310, 149
	 * and 71, and its turns reach x 1539 and x 93.
	 */
	public static final int[] straightLaneTwoX = { 177, 206, 236, 265, 294, 337, 366, 395, 424, 453, 497, 526, 556, 585, 613, 657, 686,
			715, 744, 773, 817, 846, 875, 904, 933, 977, 1006, 1035, 1064, 1093, 1136, 1165, 1194, 1223, 1252, 1296,
			1325, 1354, 1383, 1412, 1454, 1514, 1539, 1514, 1454, 1412, 1383, 1354, 1325, 1296, 1252, 1223, 1194, 1165,
			1136, 1093, 1064, 1035, 1006, 977, 933, 904, 875, 846, 817, 773, 744, 715, 686, 657, 613, 585, 556, 526,
			497, 453, 424, 395, 366, 337, 294, 265, 236, 206, 177, 133, 105, 93, 105, 133, 177, 206, 236, 265, 294, 337,
			366, 395, 424, 453, 497, 526, 556, 585, 613, 657, 686, 715, 744, 773, 817, 846, 875, 904, 933, 977, 1006,
			1035, 1064, 1093 };
	public static final int[] straightLaneTwoY = { 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310,
			310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310,
			310, 310, 310, 286, 230, 173, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149,
			149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149,
			149, 149, 149, 149, 149, 149, 137, 110, 83, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71,
			71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71 };
	/**
	 * Lane one of the wavy layout used for pegboard 1. It has the same three runs as the straight
	 * lanes, but within each group of five the y values rise and fall by a few pixels (257, 260,
	 * 261, 260, 257).
	 */
	public static final int[] wavyLaneOneX = { 313, 344, 374, 405, 435, 478, 509, 539, 570, 600, 643, 674, 704, 735, 765, 808, 839,
			869, 900, 930, 973, 1004, 1034, 1065, 1095, 1138, 1169, 1199, 1230, 1260, 1303, 1334, 1364, 1395, 1425,
			1473, 1493, 1499, 1491, 1474, 1425, 1395, 1364, 1334, 1303, 1260, 1230, 1199, 1169, 1138, 1095, 1065, 1034,
			1004, 973, 930, 900, 869, 839, 808, 765, 735, 704, 674, 643, 600, 570, 539, 509, 478, 435, 405, 374, 344,
			313, 270, 240, 209, 179, 149, 96, 56, 41, 56, 97, 149, 179, 209, 240, 270, 313, 344, 374, 405, 435, 478,
			509, 539, 570, 600, 643, 674, 704, 735, 765, 808, 839, 869, 900, 930, 973, 1004, 1034, 1065, 1095, 1138,
			1169, 1199, 1230, 1260 };
	public static final int[] wavyLaneOneY = { 257, 260, 261, 260, 257, 257, 260, 261, 260, 257, 257, 260, 261, 260, 257, 257, 260,
			261, 260, 257, 257, 260, 261, 260, 257, 257, 260, 261, 260, 257, 257, 260, 261, 260, 257, 254, 240, 218,
			196, 179, 174, 177, 178, 177, 174, 174, 177, 178, 177, 174, 174, 177, 178, 177, 174, 174, 177, 178, 177,
			174, 174, 177, 178, 177, 174, 174, 177, 178, 177, 174, 174, 177, 178, 177, 174, 174, 177, 178, 177, 174,
			169, 141, 97, 51, 22, 17, 20, 21, 20, 17, 17, 20, 21, 20, 17, 17, 20, 21, 20, 17, 17, 20, 21, 20, 17, 17,
			20, 21, 20, 17, 17, 20, 21, 20, 17, 17, 20, 21, 20, 17 };
	public static final int[] wavyLaneTwoX = { 313, 344, 374, 405, 435, 478, 509, 539, 570, 600, 643, 674, 704, 735, 765, 808, 839,
			869, 900, 930, 973, 1004, 1034, 1065, 1095, 1138, 1169, 1199, 1230, 1260, 1303, 1334, 1364, 1395, 1425,
			1476, 1517, 1532, 1516, 1476, 1425, 1395, 1364, 1334, 1303, 1260, 1230, 1199, 1169, 1138, 1095, 1065, 1034,
			1004, 973, 930, 900, 869, 839, 808, 765, 735, 704, 674, 643, 600, 570, 539, 509, 478, 435, 405, 374, 344,
			313, 270, 240, 209, 179, 149, 99, 81, 74, 81, 100, 149, 179, 209, 240, 270, 313, 344, 374, 405, 435, 478,
			509, 539, 570, 600, 643, 674, 704, 735, 765, 808, 839, 869, 900, 930, 973, 1004, 1034, 1065, 1095, 1138,
			1169, 1199, 1230, 1260 };
	public static final int[] wavyLaneTwoY = { 294, 297, 298, 297, 294, 294, 297, 298, 297, 294, 294, 297, 298, 297, 294, 294, 297,
			298, 297, 294, 294, 297, 298, 297, 294, 294, 297, 298, 297, 294, 294, 297, 298, 297, 294, 290, 263, 218,
			173, 144, 137, 140, 141, 140, 137, 137, 140, 141, 140, 137, 137, 140, 141, 140, 137, 137, 140, 141, 140,
			137, 137, 140, 141, 140, 137, 137, 140, 141, 140, 137, 137, 140, 141, 140, 137, 137, 140, 141, 140, 137,
			134, 119, 97, 75, 60, 55, 58, 59, 58, 55, 55, 58, 59, 58, 55, 55, 58, 59, 58, 55, 55, 58, 59, 58, 55, 55,
			58, 59, 58, 55, 55, 58, 59, 58, 55, 55, 58, 59, 58, 55 };

    // Preferences variable (saves/retrieves settings).
    /** Main Preferences */
    public static SharedPreferences	prefs;
    /** Main Preferences Editor */
    public static SharedPreferences.Editor prefsEditor;

    // Bitmaps.
    public static Bitmap feltBitmap;
    public static Bitmap dealerBitmap;
    public static Bitmap backBitmap2;
    public static Bitmap shadowBitmap;
    public static Bitmap selectedCardBitmap;
    /** Pegboard background bitmap */
    public static Bitmap backgroundBitmap;

    // Layout sizes and offsets.
    public static int cardOffsetY;
    public static int scaledWidth;
    public static int boardBaseY;
    public static int boardWidth;
    public static int pegOffsetX;
    public static int pegOffsetY;
    public static int cardSpacing2;
    public static int frameIdx;
    public static int bgHeight;
    public static int cardGapY;
    public static int labelTextSize;
    public static int boardTop;
    public static int layoutWidth;
    public static int layoutHeight;

    // Random number source.
    public static Random random;

    // Game view and round state.
    public static GameView     activityHolder;
    /**
     * Rounds recorded in this game. computeCurrentMode counts a game as started once this is above
     * 0. loadAiGameRoundStats trims or pads each per-round list to this many entries.
     * resetRoundState sets it back to 0.
     */
    public static int          aiGameRound = 0;
    public static int          glyphRectIndex;
    /**
     * Saved in the settings file; outside challenge games isGemsLocked returns this flag.
     */
    public static boolean      adsAllowed = false;
    // AppOpenAdManager's gates (no ad for a VIP, and its two time gates) always apply.
    public static boolean      adChecksEnabled = true;
    /**
     * initView sets this to the bottom bar height, screen height / 16. getScoreDifference
     * subtracts it from the screen height.
     */
    public static int          crib;

    /**
     * Reads the SHADOWBAN flag, false when it was never stored. prefs is null until initialize
     * runs, so calling this earlier throws.
     */
    public static boolean isShadowBanned()
    {
        return( prefs.getBoolean( "SHADOWBAN", false ) );
    }

    // Extra counters, saved to their own file.
    public static boolean extraFlag = false;
    public static String  extraLabel1 = "empty";
    public static String  extraLabel2 = "empty";
    public static String  extraLabel3 = "empty";
    public static String  extraLabel4 = "empty";
    public static String  extraLabel5 = "empty";
    public static int     extraScoreA = 0;
    public static int     extraScoreB = 0;
    public static int     extraCountA = 0;
    public static int     extraCountC = 0;
    public static int     bestStreak = 0;

    /**
     * Writes the extra counters to the private file nbcri_extra_2, replacing it. loadExtraData
     * reads the same fields in this exact order. Adding, removing or reordering a write therefore
     * needs the same change in the reader, or files saved before the change are read into the
     * wrong fields.
     */
    public static void saveExtraState(){
        try{
            FileOutputStream fos =  activityHolder.getContext().openFileOutput("nbcri_extra_2", Context.MODE_PRIVATE);
            DataOutputStream dos = new DataOutputStream(fos);
            // flushState also writes elapsedTime to the settings file. loadSettings reads this
            // extra file last, so this copy is the value kept after a start.
            dos.writeLong(       elapsedTime  );
            dos.writeBoolean(    extraFlag  );
            dos.writeInt(        extraScoreA  );
            dos.writeInt(        extraScoreB  );
            dos.writeInt(        extraCountA  );
            dos.writeInt(        bestStreak  );
            dos.writeInt(        extraCountC  );
            // writeUTF stores a two-byte length followed by modified UTF-8. Each label must
            // therefore encode to at most 65535 bytes, or the write throws and the fields after it
            // are not written.
            dos.writeUTF(        extraLabel1  );
            dos.writeUTF(        extraLabel2  );
            dos.writeUTF(        extraLabel3  );
            dos.writeUTF(        extraLabel4  );
            dos.writeUTF(        extraLabel5  );
            dos.close();
        }
        catch( Exception ex )
        {
           ex.printStackTrace();
        }
    }

    // Starter (cut) card.
    public static Card spareCard = null;

    // Board.
    /** Bitmap the board is drawn into */
    public static Bitmap boardBitmap;

    /**
     * For pegboards 2, 3 and 4, layoutIcons uses xPositions and yHeights as lane one's x and y,
     * and xPositionsAlt and widthTable as lane two's x and y.
     */
    public static final int[] xPositions = {332, 361, 390, 419, 447, 491, 520, 549, 578, 606, 650, 679, 707, 736, 765, 809, 838,
            867, 896, 924, 968, 997, 1026, 1055, 1083, 1127, 1156, 1185, 1214, 1242, 1286, 1315, 1344, 1373, 1401, 1446,
            1472, 1483, 1472, 1446, 1401, 1373, 1344, 1315, 1286, 1242, 1214, 1185, 1156, 1127, 1083, 1055, 1026, 997,
            968, 924, 896, 867, 838, 809, 765, 736, 707, 679, 650, 606, 578, 549, 520, 491, 447, 419, 390, 361, 332,
            288, 259, 230, 201, 172, 129, 75, 52, 75, 129, 172, 201, 230, 259, 288, 332, 361, 390, 419, 447, 491, 520,
            549, 578, 606, 650, 679, 707, 736, 765, 809, 838, 867, 896, 924, 968, 997, 1026, 1055, 1083, 1127, 1156,
            1185, 1214, 1242};
    public static final int[] yHeights = {270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270,
            270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 259, 235,
            210, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200,
            200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200,
            200, 178, 128, 76, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54,
            54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54};
    public static final int[] xPositionsAlt = {332, 361, 390, 419, 447, 491, 520, 549, 578, 606, 650, 679, 707, 736, 765, 809, 838,
            867, 896, 924, 968, 997, 1026, 1055, 1083, 1127, 1156, 1185, 1214, 1242, 1286, 1315, 1344, 1373, 1401, 1447,
            1501, 1523, 1501, 1447, 1401, 1373, 1344, 1315, 1286, 1242, 1214, 1185, 1156, 1127, 1083, 1055, 1026, 997,
            968, 924, 896, 867, 838, 809, 765, 736, 707, 679, 650, 606, 578, 549, 520, 491, 447, 419, 390, 361, 332,
            288, 259, 230, 201, 172, 130, 104, 93, 104, 130, 172, 201, 230, 259, 288, 332, 361, 390, 419, 447, 491, 520,
            549, 578, 606, 650, 679, 707, 736, 765, 809, 838, 867, 896, 924, 968, 997, 1026, 1055, 1083, 1127, 1156,
            1185, 1214, 1242};
    /**
     * Read by layoutIcons as the y of each lane-two hole on pegboards 2 to 4: 308, 162 and 92 for
     * the three runs, with the turns in between.
     */
    public static final int[] widthTable = {308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308,
            308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 286, 235,
            184, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162,
            162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162,
            162, 151, 127, 102, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92,
            92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92};
    /**
     * For pegboards 6 and 7, layoutIcons uses xOffsetTable and heightTable as lane one's x and y,
     * and yOffsetTable and yOffsetAltTable as lane two's x and y.
     */
    public static final int[] xOffsetTable = {261, 288, 315, 343, 370, 416, 444, 471, 498, 525, 569, 583, 587, 583, 569, 528, 500,
            472, 444, 416, 370, 339, 308, 276, 245, 204, 182, 161, 143, 127, 109, 104, 102, 104, 109, 127, 142, 161,
            182, 204, 245, 273, 300, 327, 354, 401, 428, 455, 482, 509, 557, 582, 606, 629, 651, 684, 701, 719, 737,
            755, 788, 806, 824, 842, 861, 899, 928, 959, 991, 1024, 1068, 1096, 1123, 1151, 1178, 1228, 1256, 1283,
            1311, 1338, 1395, 1422, 1448, 1470, 1490, 1513, 1521, 1524, 1522, 1514, 1489, 1470, 1448, 1422, 1394, 1338,
            1306, 1273, 1241, 1209, 1162, 1129, 1097, 1065, 1032, 983, 948, 935, 947, 982, 1031, 1066, 1099, 1132, 1165,
            1212, 1238, 1265, 1291, 1317};
    public static final int[] heightTable = {173, 173, 173, 173, 173, 173, 173, 173, 173, 173, 161, 145, 125, 105, 88, 77, 77,
            77, 77, 77, 77, 77, 77, 77, 77, 79, 86, 96, 110, 126, 158, 177, 197, 216, 235, 267, 284, 298, 308, 314, 317,
            317, 317, 317, 317, 317, 317, 317, 317, 317, 316, 311, 305, 295, 284, 259, 243, 226, 210, 193, 162, 145,
            129, 112, 95, 69, 54, 42, 35, 30, 30, 30, 30, 30, 30, 29, 29, 29, 29, 29, 36, 47, 61, 78, 99, 140, 167, 196,
            225, 253, 297, 319, 336, 350, 360, 368, 368, 367, 367, 367, 367, 367, 367, 367, 367, 352, 317, 270, 224,
            189, 174, 173, 173, 173, 173, 173, 173, 173, 173, 173};
    public static final int[] yOffsetTable = {261, 288, 315, 343, 370, 416, 449, 481, 513, 548, 596, 628, 639, 628, 596, 553, 516,
            482, 449, 416, 369, 337, 305, 273, 241, 189, 158, 130, 106, 85, 61, 53, 50, 53, 61, 85, 106, 130, 158, 187,
            240, 267, 294, 322, 349, 401, 428, 455, 482, 509, 559, 591, 621, 651, 679, 713, 733, 752, 770, 789, 822,
            840, 857, 875, 893, 929, 952, 976, 1002, 1027, 1069, 1097, 1125, 1153, 1181, 1228, 1254, 1280, 1306, 1332,
            1377, 1396, 1414, 1431, 1445, 1464, 1470, 1472, 1470, 1463, 1445, 1431, 1415, 1397, 1377, 1333, 1302, 1271,
            1240, 1209, 1162, 1135, 1108, 1081, 1054, 1007, 992, 987, 992, 1008, 1057, 1084, 1111, 1138, 1165, 1208,
            1235, 1262, 1289, 1316};
    public static final int[] yOffsetAltTable = {222, 222, 222, 222, 222, 222, 222, 222, 222, 221, 203, 169, 124, 80, 46, 29, 28, 28,
            28, 28, 28, 28, 28, 28, 28, 32, 42, 57, 75, 97, 139, 166, 197, 226, 255, 296, 318, 337, 351, 361, 366, 366,
            366, 366, 366, 366, 366, 366, 366, 366, 364, 360, 351, 340, 325, 300, 282, 265, 248, 231, 199, 183, 167,
            150, 135, 108, 97, 88, 82, 79, 78, 78, 78, 78, 78, 78, 78, 78, 78, 78, 83, 89, 98, 110, 125, 157, 177, 198,
            219, 239, 271, 286, 298, 308, 314, 318, 318, 318, 318, 318, 318, 318, 318, 318, 318, 308, 291, 269, 248,
            231, 222, 222, 222, 222, 222, 222, 222, 222, 222, 222};
    /**
     * angleTable, radiusTable, angleTableAlt and radiusTableAlt are the output buffers of
     * layoutIcons. It overwrites their first 120 entries with lane one x, lane one y, lane two x
     * and lane two y, in screen pixels, for the current pegboard. Their initial contents last only
     * until the first layout.
     */
    public static final int[] angleTable = {362, 390, 417, 445, 474, 514, 542, 570, 599, 626, 669, 697, 725, 753, 781, 824, 852,
            880, 908, 936, 978, 1007, 1035, 1063, 1091, 1133, 1161, 1190, 1218, 1246, 1289, 1317, 1345, 1373, 1401,
            1444, 1471, 1500, 1527, 1556, 1596, 1625, 1637, 1625, 1596, 1556, 1527, 1500, 1471, 1444, 1401, 1373, 1345,
            1317, 1289, 1246, 1218, 1190, 1161, 1133, 1091, 1063, 1035, 1007, 978, 936, 908, 880, 852, 824, 781, 753,
            725, 697, 669, 626, 599, 570, 542, 514, 474, 445, 417, 390, 362, 316, 262, 235, 262, 316, 362, 390, 417,
            445, 474, 514, 542, 570, 599, 626, 669, 697, 725, 753, 781, 824, 852, 880, 908, 936, 978, 1007, 1035, 1063,
            1091, 1133, 1161, 1190, 1218, 1246};
    public static final int[] radiusTable = {464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464,
            464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464,
            464, 464, 464, 454, 426, 397, 385, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382,
            382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382,
            382, 382, 382, 382, 382, 386, 360, 304, 243, 220, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218,
            218, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218};
    public static final int[] angleTableAlt = {362, 390, 417, 445, 474, 514, 542, 570, 599, 626, 669, 697, 725, 753, 781, 824, 852,
            880, 908, 936, 978, 1007, 1035, 1063, 1091, 1133, 1161, 1190, 1218, 1246, 1289, 1317, 1345, 1373, 1401,
            1444, 1471, 1500, 1527, 1556, 1596, 1651, 1678, 1651, 1596, 1556, 1527, 1500, 1471, 1444, 1401, 1373, 1345,
            1317, 1289, 1246, 1218, 1190, 1161, 1133, 1091, 1063, 1035, 1007, 978, 936, 908, 880, 852, 824, 781, 753,
            725, 697, 669, 626, 599, 570, 542, 514, 474, 445, 417, 390, 362, 317, 288, 276, 288, 317, 362, 390, 417,
            445, 474, 514, 542, 570, 599, 626, 669, 697, 725, 753, 781, 824, 852, 880, 908, 936, 978, 1007, 1035, 1063,
            1091, 1133, 1161, 1190, 1218, 1246};
    public static final int[] radiusTableAlt = {508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508,
            508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508,
            508, 508, 508, 483, 427, 367, 342, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339,
            339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339,
            339, 339, 339, 339, 339, 342, 332, 305, 275, 263, 262, 262, 262, 262, 262, 262, 262, 262, 262, 262, 262,
            262, 262, 262, 262, 262, 262, 262, 262, 262, 262, 262, 262, 262, 262, 262, 262, 262, 262, 262};



    // Paints.
    public static Paint  bitmapPaint;
    /**
     * loadResources points this at avatarBitmaps: 14 bitmaps, each 170 × 170. drawLabel uses
     * entries 0 to 9 for the digits and 10 to 13 for =, >, < and +.
     */
    public static Bitmap[] glyphBitmaps;

    /**
     * Hand points summed over the round, per player, from recordRoundScore kind 1. meMaxHand keeps
     * each player's highest single hand.
     */
    public static final int[] leftScores = { 0, 0 };
    public static final int[] meMaxHand  = { 0, 0 };

    /**
     * Crib points summed over the round, per player, from recordRoundScore kind 2. meMaxCrib keeps
     * each player's highest single crib.
     */
    public static final int[] leftPegs = { 0, 0 };
    public static final int[] meMaxCrib  = { 0, 0 };


    /**
     * Pegging points per player, added by recordRoundScore kind 0 along with currentScores.
     * computeAiHandValue reads entry 0.
     */
    public static final int[] p1Tally = { 0, 0 };

    /** Best scores for the current session */
    public static final int[] bestScores = { 0, 0 };

    public static int rightSlotTextSize;
    /**
     * Width of one glyph for textWidth. layoutIcons sets it to iconWidth, the width drawLabel
     * draws each glyph at.
     */
    public static int baseCharWidth;
    public static int cardSlotHeight;

    // Bounds for the text drawn by drawTextLine.
    public static Rect  rightSlotRect;

    // Source rectangles on the sprite bitmaps.
    public static Rect[] cardRects;

    /**
     * Draws the screen-sized table image made by loadBackground, with its top-left at (xX, yYY). A
     * missing bitmap makes drawBitmap throw, and that is only logged.
     */
    public static void drawTable( Canvas canvasA, int xX, int yYY )
    {
       try{
			canvasA.drawBitmap( boardBitmap, xX, yYY, bitmapPaint );
       }
       catch( Exception ex )
       {
           ex.printStackTrace();
       }
    }

    /**
     * Variant 1 reads altCardImageIds and any other variant reads cardImageIds. An exception, such
     * as an index out of range, falls back to cardImageIds[0][0].
     */
    public static int cardImageResource( int positionType, int xIndex, int yIndex) {
        try {
            if (1 == BoardUtils.styleFor(positionType)) {
                return altCardImageIds[xIndex][yIndex];
            } else {
                return cardImageIds[xIndex][yIndex];
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
        return cardImageIds[0][0];
    }

    /**
     * Stores one -1 per challenge, joined by '_'. With 3 challenges, CHALLENGE_SCORES becomes
     * "-1_-1_-1". With 0 it stores an empty string, which getChallengeScores reads as no scores
     * (null). The win-in-a-row count is cleared and CONSEC_WIN_BONUS is set to the bonus.
     */
    public static void resetChallengeScores(int ttlChallengesInt , int bonusScoreInt) {
        String allChallengesWLsStr = "";
        for (int cm = 0;  cm < ttlChallengesInt;  cm++ )
        {
            allChallengesWLsStr = allChallengesWLsStr + "-1";
            // No separator follows the last entry, so the list splits into exactly
            // ttlChallengesInt fields.
            if( cm < (ttlChallengesInt - 1) )
                allChallengesWLsStr = allChallengesWLsStr + "_";
        }
        prefsEditor.putString("CHALLENGE_SCORES", allChallengesWLsStr);
        prefsEditor.putInt("NUM_TIMES_IN_A_ROW_CURRENT_CHALLENGE_WON", 0);
        prefsEditor.commit();
        prefsEditor.putInt("CONSEC_WIN_BONUS", bonusScoreInt);
        prefsEditor.commit();
    }

    /**
     * Draws feltBitmap at (xX, yYY). A null or recycled bitmap makes drawBitmap throw, and that is
     * only logged.
     */
    public static void drawFelt( Canvas canvasA, int xX, int yYY )
    {
       try{
			canvasA.drawBitmap( feltBitmap, xX, yYY, bitmapPaint );
       }
       catch( Exception ex )
       {
           ex.printStackTrace();
       }
    }

    /**
     * The y of the top of the bottom bar: screen height minus crib, which initView sets to screen
     * height / 16. On a 1920-pixel-high screen this is 1920 - 120 = 1800. layoutIcons and
     * computeLayoutSpecs put the board's bottom edge here.
     */
    public static int getScoreDifference()
    {
        return( bgHeight - crib );
    }

    /**
     * Clears every per-round total and maximum for both players, sets aiGameRound to 0 and zeroes
     * the stored hand and crib counts. The AI_GAME_ROUND_* lists in the preferences are left as
     * they are; clearAiRoundKeys removes those.
     */
    public static void resetRoundState()
    {
        try
        {
            leftScores[ 0 ] = 0;
            leftScores[ 1 ] = 0;
            meMaxHand[ 0 ] = 0;
            meMaxHand[ 1 ] = 0;
            leftPegs[ 0 ] = 0;
            leftPegs[ 1 ] = 0;
            meMaxCrib[ 0 ] = 0;
            meMaxCrib[ 1 ] = 0;
            currentScores[ 0 ] = 0;
            currentScores[ 1 ] = 0;
            p1Tally[ 0 ] = 0;
            p1Tally[ 1 ] = 0;
            bestScores[ 0 ] = 0;
            bestScores[ 1 ] = 0;
            GameUtils.aiGameRound = 0;
            saveCribCount( 0, 0 );
            saveCribCount( 1, 0 );
            saveRegHandCount( 0, 0 );
            saveRegHandCount( 1, 0 );
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    /**
     * Draws a non-blank line in rightSlotRect, shrinking it the way drawTextFitted does when it is
     * too wide. Null, empty and all-space strings draw nothing.
     */
    public static void drawTextLine( Canvas canvasA, String strA )
    {
		   try
         {
			   if( strA != null &&
                strA.trim().length() != 0 )
            {
				   drawTextFitted( canvasA, strA, rightSlotRect, textPaint, rightSlotTextSize );
            }
      }
      catch( Exception ex )
      {
			   ex.printStackTrace();
      }
    }

	/**
	 * Decodes a drawable and scales it to exactly vertSclSet wide by horizSclSet high, so the
	 * fourth argument is the width and the fifth the height. maxSdA is the image's own width; it
	 * is used only to pick a power-of-two subsample so the decode is not much larger than needed.
	 * Returns null when anything fails, such as a missing resource.
	 */
	public static Bitmap loadScaledBitmap( Resources resourcesA,int idA, int maxSdA,
                                           int vertSclSet, int horizSclSet )
   {
		try{
			BitmapFactory.Options optionsA = new BitmapFactory.Options();

			int subSample = 1;
			int imageScale = maxSdA;

			// Halve while half the source width still exceeds the target width. Example: source
			// 1000, target 200. 500 > 200 gives sample 2, and 250 > 200 gives sample 4. Then 125
			// is not above 200, so the loop stops and the image is decoded 250 wide before the
			// final scale.
			while( (imageScale/2) > vertSclSet )
         {
				imageScale /= 2;
				subSample *= 2;
			}

			optionsA.inJustDecodeBounds = false;
			optionsA.inDither = false;
			optionsA.inSampleSize = subSample;
			// With inScaled off, the decode does not adjust the image for screen density. The
			// final createScaledBitmap sets the exact size in any case.
			optionsA.inScaled = false;
			optionsA.inPreferredConfig = Bitmap.Config.ARGB_8888;
			
			Bitmap decodedBitmap = BitmapFactory.decodeResource( resourcesA, idA, optionsA );
			
			// Both target sizes are clamped to at least 1, because createScaledBitmap rejects zero
			// or negative sizes, which a very small screenScale could produce.
			int heightActual = horizSclSet;
			int widthActual = vertSclSet;
			if( heightActual < 1 )
				heightActual = 1;
			if( widthActual < 1 )
				widthActual = 1;

			Bitmap resizedBitmapA1 = Bitmap.createScaledBitmap( decodedBitmap, 
                                                            widthActual, 
                                                            heightActual, 
                                                            true );				

			return( resizedBitmapA1 );
		}
		catch( Exception ex )
      {
			ex.printStackTrace();
		}
		return( null );
	}

    /**
     * Returns a value from 0 to intA - 1. The unsigned shift clears the sign bit, so the remainder
     * is never negative. intA 0 throws ArithmeticException, which is logged and answered with 1.
     */
    public static int randomInt( int intA )
    {
        try{
            int intB0 = random.nextInt();

            intB0 = intB0 >>>1;
            intB0 %= intA;

            return( intB0 );
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
        return( 1 );
    }

    /**
     * Draws a shadow, then the small face when rectIndex is 1 or the small back otherwise, at (xA,
     * yA). The shadow is offset by the pegboard's cardSpacing2 and frameIdx and pulled back by
     * half the small card size (pegOffsetX, pegOffsetY). The bitmaps and offsets all come from
     * layoutIcons for the current pegboard. Unlike most draw helpers here, a failure reaches the
     * caller.
     */
    public static void drawPeg( Canvas canvasA, int rectIndex, int xA, int yA )
    {
        canvasA.drawBitmap( shadowBitmap, (xA + cardSpacing2) - pegOffsetX, (yA + frameIdx) - pegOffsetY, bitmapPaint );

        if( 1 == rectIndex )
        {
            canvasA.drawBitmap( cardFaceBitmapSmall, xA, yA, bitmapPaint );
        }
        else
        {
            canvasA.drawBitmap( backBitmap2, xA, yA, bitmapPaint );
        }
    }

    // Draws digits and the symbols + < > = from the glyph sprites, left to right.
    public static void drawLabel( Canvas canvasA, int xA, int yA, boolean smallDigits, String strA )
    {
        try
        {
            // Null and empty strings draw nothing. Each glyph is drawn at iconWidth × iconHeight,
            // and x then moves on by three quarters of the drawn width, so neighbouring glyphs
            // overlap by a quarter. textWidth measures labels by the same rule.
            if( strA != null && strA.length() != 0 )
            {
                int length = strA.length();
                for( int charIdx = 0; charIdx < length; charIdx++ )
                {
                    char charA = strA.charAt( charIdx );
                    int advance;
                    // '+' is handled by the final else branch. The chain below handles <, >, = and
                    // digits.
                    if( '+' != charA )
                    {
                        if( '<' == charA )
                        {
                            Rect rectA = new Rect( xA, yA, iconWidth + xA, iconHeight + yA );
                            canvasA.drawBitmap( glyphBitmaps[ 12 ], cardRects[ 49 ], rectA, bitmapPaint );
                            float drawnWidth = iconWidth;
                            // Every full-size glyph uses this advance: with iconWidth 40, the next
                            // glyph starts 30 pixels on.
                            advance = (int)( drawnWidth * 0.75F );
                        }
                        else if( '>' == charA )
                        {
                            Rect rectA = new Rect( xA, yA, iconWidth + xA, iconHeight + yA );
                            canvasA.drawBitmap( glyphBitmaps[ 11 ], cardRects[ 50 ], rectA, bitmapPaint );
                            float drawnWidth = iconWidth;
                            advance = (int)( drawnWidth * 0.75F );
                        }
                        else if( '=' == charA )
                        {
                            int glyphWidth = iconWidth;
                            int glyphHeight = iconHeight;
                            try
                            {
                                Rect rectA = new Rect( xA, yA, glyphWidth + xA, glyphHeight + yA );
                                canvasA.drawBitmap( glyphBitmaps[ 10 ], cardRects[ 74 ], rectA, bitmapPaint );
                            }
                            catch( Exception ex )
                            {
                            }
                            advance = (int)( iconWidth * 0.75 );
                        }
                        else
                        {
                            // Only digits get past this. Any other character makes parseInt throw,
                            // and the outer catch logs it, so the rest of the label is not drawn.
                            int digit = Integer.parseInt( "" + charA );
                            if( digit < 0 || digit > 9 )
                            {
                                continue;
                            }

                            // Digit source rectangles start at index 33.
                            int digitRectIndex = digit + 33;
                            float drawnWidth;
                            // Small digits are drawn at three quarters of the icon size, so they
                            // advance 0.75 × 0.75 of iconWidth. For iconWidth 40 that is a
                            // 30-pixel glyph and a 22-pixel step.
                            if( smallDigits )
                            {
                                int smallWidth = (int)( iconWidth * 0.75 );
                                int smallHeight = (int)( iconHeight * 0.75 );
                                Rect rectA = new Rect( xA, yA, xA + smallWidth, smallHeight + yA );
                                canvasA.drawBitmap( glyphBitmaps[ digit ], cardRects[ digitRectIndex ], rectA, bitmapPaint );
                                drawnWidth = smallWidth;
                            }
                            else
                            {
                                Rect rectA = new Rect( xA, yA, iconWidth + xA, iconHeight + yA );
                                canvasA.drawBitmap( glyphBitmaps[ digit ], cardRects[ digitRectIndex ], rectA, bitmapPaint );
                                drawnWidth = iconWidth;
                            }
                            advance = (int)( drawnWidth * 0.75F );
                        }
                    }
                    else
                    {
                        int glyphWidth = iconWidth;
                        int glyphHeight = iconHeight;
                        try
                        {
                            Rect rectA = new Rect( xA, yA, glyphWidth + xA, glyphHeight + yA );
                            canvasA.drawBitmap( glyphBitmaps[ 13 ], cardRects[ 43 ], rectA, bitmapPaint );
                        }
                        catch( Exception ex )
                        {
                            ex.printStackTrace();
                        }
                        advance = (int)( iconWidth * 0.75 );
                    }
                    xA += advance;
                }
            }
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the solitaire high score stored for place 0, 1 or 2 (SOL_HIGH_SCORE_1 to _3), as
     * updateSolitaireHighScores keeps them. Any other argument gives 0.
     */
    public static int getSpeedLabel( int solitaireGameType )
    {
        switch( solitaireGameType )
        {
            case 0:
            {
                return( prefs.getInt( "SOL_HIGH_SCORE_1", 0 ) );
            }
            case 1:
            {
                return( prefs.getInt( "SOL_HIGH_SCORE_2", 0 ) );
            }
            case 2:
            {
                return( prefs.getInt( "SOL_HIGH_SCORE_3", 0 ) );
            }
        }
        return( 0 );
    }

    /**
     * Stores rounds under keys ROUND_0, ROUND_1 and so on. NUM_ROUNDS_SAVED is the next free
     * index. spareCard starts out null and must be set before this is called, or the first line
     * throws.
     */
    public static void saveRound( String strA )
    {
        spareCard.countedCardPipCount();

        // Saves under the next free index, then increments the count. With NUM_ROUNDS_SAVED at 2,
        // the round goes to ROUND_2 and the count becomes 3. clearSavedRounds removes ROUND_0 up
        // to the count and resets it.
        int intB0 = prefs.getInt( "NUM_ROUNDS_SAVED", 0 );

        prefsEditor.putString( "ROUND_" + intB0, strA );
        // apply writes to disk in the background, but prefs reflects each edit in memory at once,
        // so re-reading the count below sees earlier saves.
        prefsEditor.apply();

        intB0 = prefs.getInt( "NUM_ROUNDS_SAVED", 0 );
        intB0++;

        prefsEditor.putInt(    "NUM_ROUNDS_SAVED", intB0 );
        prefsEditor.apply();
    }

    public static int borderTop;
    public static int borderLeft;
    public static int borderRight;
    public static int boardHeight;
    public static int bonusHeight;
    public static Typeface bodyTypeface;
    public static int bonusWidth;
    public static int boardTopY;
    public static Typeface buttonFont;
    public static int bigButtonHeight;
    public static Typeface boldTypeface;
    public static int bigButtonWidth;
    public static Point deckPoint;
    public static int cellSpacing;
    public static int fontSizeRef;
    public static int gridColumns;
    public static GameView hostActivity;
    public static Deck deck;
    public static CardHand pegPile;
    /** Contains the image bitmaps for the cards */
    public static Bitmap[][] cardBitmaps;
    public static Bitmap cardBackBitmap;
    public static Bitmap backBitmap;
    public static int roundState;
    /**
     * Two lists of score records. saveTravelBoard writes each as a count followed by its records.
     */
    public static ArrayList<ScoreRecord> firstTravelList = new ArrayList<ScoreRecord>();
    public static ArrayList<ScoreRecord> secondTravelList = new ArrayList<ScoreRecord>();
    public static int cellCount2;
    public static Bitmap firstIconBitmap;
    public static Bitmap secondIconBitmap;
    public static Paint labelPaint;
    public static Bitmap thirdIconBitmap;
    public static Bitmap backgroundBitmap2;
    public static Bitmap cribOverlay;
    public static Rect buttonRect;
    public static Rect okButtonRect;
    public static Bitmap panelBitmap;
    public static Bitmap buttonBitmap;
    /**
     * Saved in the settings file. createGameObjects picks the opponent name with it, so it must
     * stay within 0 to 2.
     */
    public static int difficultyIndex = 0;
    /**
     * Saved in the settings file. loadTopCard uses it to choose the top card image, falling back
     * to the first image when it is out of range.
     */
    public static int difficultyLevel2 = 1;
    /**
     * drawBackground stretches the background when this is 6 and tiles it for any other value.
     */
    public static int backgroundMode = 6;
    public static int gamesWon = 0;
    public static int gameCount = 0;
    public static final boolean[] regHand = {true, true};
    public static int turnState = 0;
    public static long startTime = 0L;
    public static boolean showTimer = false;
    /**
     * On hands the user deals, computeAiHandValue adds 2 when this is 1 and 5 when it is 2.
     */
    public static int lastResult = 0;
    public static boolean challengeEnabled = false;
    public static boolean animationsEnabled = true;
    /**
     * Fifteen flags, matching the fixed loop count of 15 in flushState.
     * The lengths of this and the two-entry arrays around it are fixed by the loops in loadState.
     */
    public static final boolean[] achievementFlags = {false, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false};
    /**
     * statsA, declared further down, and statsB through statsI are nine three-entry arrays.
     * saveStats and loadStats write and read them in order A to I.
     */
    public static final int[] statsB = {0, 0, 0};
    public static final int[] statsC = {0, 0, 0};
    public static final int[] statsD = {0, 0, 0};
    public static final int[] statsE = {0, 0, 0};
    public static final int[] statsF = {0, 0, 0};
    public static final int[] statsG = {0, 0, 0};
    public static final int[] statsH = {0, 0, 0};
    public static final int[] statsI = {0, 0, 0};
    /**
     * computeCurrentMode treats phase 2 as a game stopped during the count.
     */
    public static int phase = 0;
    public static PegTrack currentTrack = null;
    public static Vector pastTracks = null;
    /**
     * setDeckType keeps the deck type here, and flushState ends by calling setDeckType with it, so
     * every save also commits DECK_TYPE.
     */
    public static int currentVersion = 1;
    public static final int[] colorIds = {2131034233, 2131034234, 2131034237, 2131034238, 2131034239, 2131034240, 2131034241,
            2131034242, 2131034243, 2131034244, 2131034235, 2131034236};

    /**
     * Draws the first, second or third option icon at (i2, i3) for i of 0, 1 or 2; any other value
     * draws nothing. loadResources loads all three at optionCardWidth × optionCardHeight.
     */
    public static void drawIcon(Canvas canvas, int i, int i2, int i3) {
        try {
            if (i == 0) {
                canvas.drawBitmap(firstIconBitmap, i2, i3, bitmapPaint);
            } else if (1 == i) {
                canvas.drawBitmap(secondIconBitmap, i2, i3, bitmapPaint);
            } else if (2 == i) {
                canvas.drawBitmap(thirdIconBitmap, i2, i3, bitmapPaint);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Height of a source rectangle from initCardRects. An index that initCardRects leaves null
     * throws here, and nothing catches it.
     */
    public static int getRectHeight(int i) {
        Rect rect = cardRects[i];
        return rect.bottom - rect.top;
    }

    /**
     * Writes statsA to statsI, three ints each and 27 ints in all, to nbcri_stats_3, replacing the
     * file (mode 0 is MODE_PRIVATE). loadStats reads them back in the same order.
     */
    public static void saveStats() {
        try {
            DataOutputStream dataOutputStream = new DataOutputStream(activityHolder.getContext().openFileOutput("nbcri_stats_3", 0));
            for (int i = 0; i < 3; i++) {
                dataOutputStream.writeInt(statsA[i]);
            }
            for (int i2 = 0; i2 < 3; i2++) {
                dataOutputStream.writeInt(statsB[i2]);
            }
            for (int i3 = 0; i3 < 3; i3++) {
                dataOutputStream.writeInt(statsC[i3]);
            }
            for (int i4 = 0; i4 < 3; i4++) {
                dataOutputStream.writeInt(statsD[i4]);
            }
            for (int i5 = 0; i5 < 3; i5++) {
                dataOutputStream.writeInt(statsE[i5]);
            }
            for (int i6 = 0; i6 < 3; i6++) {
                dataOutputStream.writeInt(statsF[i6]);
            }
            for (int i7 = 0; i7 < 3; i7++) {
                dataOutputStream.writeInt(statsG[i7]);
            }
            for (int i8 = 0; i8 < 3; i8++) {
                dataOutputStream.writeInt(statsH[i8]);
            }
            for (int i9 = 0; i9 < 3; i9++) {
                dataOutputStream.writeInt(statsI[i9]);
            }
            dataOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Up to 90 degrees the card back shrinks, past 90 the card face grows back.
    public static void drawFlipAnimation(Canvas canvas, int i, int i2, int i3, int i4, int i5) {
        Rect rect;
        Rect rect2;
        try {
            // i is the rank, 1 to 13, used as rank - 1; i2 is the suit; (i3, i4) is the card's
            // top-left at full width; i5 is the angle in degrees. i6 keeps a fixed horizontal
            // centre, so the card narrows and widens in place.
            int width = cardBackBitmap.getWidth();
            int height = cardBackBitmap.getHeight();
            int i6 = i3 + (width >> 1);
            if (i5 <= 90) {
                rect = new Rect(0, 0, width, height);
                // Example: a 100-pixel-wide back at 45 degrees is drawn 50 wide, from centre - 25
                // to centre + 25. At 90 degrees it is 0 wide.
                width = (int) (cardBackBitmap.getWidth() * (1.0f - (i5 / 90.0f)));
                int i7 = i6 - (width >> 1);
                rect2 = new Rect(i7, i4, width + i7, cardBackBitmap.getHeight() + i4);
            } else {
                Rect rect3 = new Rect(0, 0, width, height);
                // Past 90 degrees the face grows back: half width at 135, full width at 180. The
                // face reuses the back's source rect, so the face bitmaps must share the back's
                // size; loadResources and loadCardSet both ask for cardWidth × cardHeight.
                width = (int) (width * ((i5 - 90) / 90.0f));
                int i8 = i6 - (width >> 1);
                rect = rect3;
                rect2 = new Rect(i8, i4, width + i8, height + i4);
            }
            canvas.drawBitmap(i5 <= 90 ? cardBackBitmap : cardBitmaps[i2][i - 1], rect, rect2, bitmapPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Width of a source rectangle from initCardRects. Like getRectHeight, it throws for the null
     * slots.
     */
    public static int getRectWidth(int i) {
        Rect rect = cardRects[i];
        return rect.right - rect.left;
    }

    // The deck goes to its own file, everything else to the settings file.
    public static void flushState() {
        try {
            System.currentTimeMillis();
            // openFileOutput in private mode replaces each file. An exception part-way stops the
            // writing and leaves a file that ends early.
            FileOutputStream settingsStream = activityHolder.getContext().openFileOutput("nbcri_settings_3", 0);
            DataOutputStream dataOutputStream = new DataOutputStream(settingsStream);
            FileOutputStream deckStream = activityHolder.getContext().openFileOutput("nbcri_deck_1", 0);
            DataOutputStream dataOutputStream2 = new DataOutputStream(deckStream);
            System.currentTimeMillis();
            System.currentTimeMillis();
            // The writes from here down to roundState define the nbcri_settings_3 format.
            // loadState reads the same sequence field by field, so the two must change together.
            dataOutputStream.writeBoolean(soundEnabled);
            dataOutputStream.writeInt(difficultyIndex);
            dataOutputStream.writeInt(difficultyLevel2);
            dataOutputStream.writeInt(backgroundMode);
            dataOutputStream.writeInt(gamesWon);
            dataOutputStream.writeInt(gameCount);
            for (int i2 = 0; i2 < 2; i2++) {
                dataOutputStream.writeBoolean(regHand[i2]);
            }
            for (int i3 = 0; i3 < 2; i3++) {
                dataOutputStream.writeInt(scores[i3]);
            }
            for (int i4 = 0; i4 < 2; i4++) {
                dataOutputStream.writeInt(previousScores[i4]);
            }
            dataOutputStream.writeInt(phase);
            dataOutputStream.writeInt(dealer);
            dataOutputStream.writeLong(startTime);
            dataOutputStream.writeLong(elapsedTime);
            dataOutputStream.writeBoolean(showTimer);
            for (int i5 = 0; i5 < 3; i5++) {
                dataOutputStream.writeInt(chosenOrder[i5]);
            }
            dataOutputStream.writeInt(turnState);
            dataOutputStream.writeBoolean(adsAllowed);
            dataOutputStream.writeBoolean(showHints);
            dataOutputStream.writeBoolean(challengeEnabled);
            dataOutputStream.writeBoolean(animationsEnabled);
            // Fifteen flags, matching the length of achievementFlags and the fifteen reads in
            // loadState.
            for (int i6 = 0; i6 < 15; i6++) {
                dataOutputStream.writeBoolean(achievementFlags[i6]);
            }
            for (int i7 = 0; i7 < 2; i7++) {
                dataOutputStream.writeInt(leftScores[i7]);
            }
            for (int i8 = 0; i8 < 2; i8++) {
                dataOutputStream.writeInt(meMaxHand[i8]);
            }
            for (int i9 = 0; i9 < 2; i9++) {
                dataOutputStream.writeInt(leftPegs[i9]);
            }
            for (int i10 = 0; i10 < 2; i10++) {
                dataOutputStream.writeInt(meMaxCrib[i10]);
            }
            for (int i11 = 0; i11 < 2; i11++) {
                dataOutputStream.writeInt(currentScores[i11]);
            }
            for (int i12 = 0; i12 < 2; i12++) {
                dataOutputStream.writeInt(p1Tally[i12]);
            }
            for (int i13 = 0; i13 < 2; i13++) {
                dataOutputStream.writeInt(bestScores[i13]);
            }
            dataOutputStream.writeInt(aiGameRound);
            Deck deck2 = deck;
            if (deck2 != null) {
                try {
                    // The deck file holds the deal index, then each of the 52 cards writing itself
                    // in deck order. A failure here is logged and the settings file is still
                    // completed.
                    dataOutputStream2.writeInt(deck2.dealIndex);
                    for (int i14 = 0; i14 < 52; i14++) {
                        ((Card[]) deck2.cards)[i14].writeTo(dataOutputStream2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The spare card is written only when non-null, with no flag in front; the other
            // three blocks write an empty one in place of a missing object.
            if (spareCard != null) {
                spareCard.writeTo(dataOutputStream);
            }
            if (currentTrack != null) {
                currentTrack.save(dataOutputStream);
            } else {
                // No count yet, as while the first hand is dealt: an empty one (count and score
                // 0), since loadState always reads one.
                dataOutputStream.writeInt(0);
                dataOutputStream.writeInt(0);
            }
            if (pastTracks != null) {
                int size = pastTracks.size();
                dataOutputStream.writeInt(size);
                for (int i15 = 0; i15 < size; i15++) {
                    ((PegTrack) pastTracks.elementAt(i15)).save(dataOutputStream);
                }
            } else {
                dataOutputStream.writeInt(0);
            }
            if (pegPile != null) {
                pegPile.writeCards(dataOutputStream);
            } else {
                dataOutputStream.writeInt(0);
            }
            // Like the spare card, the players are written only when they exist, with no marker.
            // loadState always reads both, so they must exist at save time for the file to read
            // back in full.
            if (humanPlayer != null) {
                humanPlayer.writeState(dataOutputStream);
            }
            if (computerPlayer != null) {
                computerPlayer.writeState(dataOutputStream);
            }
            // roundState ends the file; it is the last value loadState reads.
            dataOutputStream.writeInt(roundState);
            dataOutputStream.close();
            settingsStream.close();
            dataOutputStream2.close();
            deckStream.close();
            System.currentTimeMillis();
            // Commits DECK_TYPE from currentVersion; setDeckType describes the stored mapping.
            setDeckType(currentVersion);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Draws str centred in buttonRect when i is 0 and in okButtonRect otherwise. labelPaint is
     * centre-aligned (loadResources), so x is the rect's centre. The baseline sits half the text
     * height below the centre line, which makes the text look vertically centred.
     */
    public static void drawCenteredText(Canvas canvas, String str, int i) {
        try {
            Rect rect = new Rect();
            labelPaint.getTextBounds(str, 0, str.length(), rect);
            if (i == 0) {
                labelPaint.setColor(hostActivity.activity.getColor(2131034155));
                canvas.drawText(str, (buttonRect.left + (buttonRect.width() >> 1)), (buttonRect.top + (buttonRect.height() >> 1) + ((rect.bottom - rect.top) >> 1)), labelPaint);
                return;
            }
            labelPaint.setColor(hostActivity.activity.getColor(2131034155));
            canvas.drawText(str, (okButtonRect.left + (okButtonRect.width() >> 1)), (okButtonRect.top + (okButtonRect.height() >> 1) + ((rect.bottom - rect.top) >> 1)), labelPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Time left on the VIP pass as text. With no pass or an expired one, getVipExpiresTs gives 0,
     * the difference is negative, and formatLong returns its fixed text for zero or less.
     */
    public static String vipTimeRemaining() {
        return formatLong(getVipExpiresTs() - System.currentTimeMillis());
    }

    /**
     * Writes both score-record lists to nbcri_travel_board_1: for each list a count, then each
     * record's own writeTo. A null list is saved as a count of 0. The stream is closed on success
     * and on failure.
     */
    public static void saveTravelBoard() {
        DataOutputStream dataOutputStream = null;
        try {
            DataOutputStream dataOutputStream2 = new DataOutputStream(activityHolder.getContext().openFileOutput("nbcri_travel_board_1", 0));
            dataOutputStream = dataOutputStream2;
            if (firstTravelList == null) {
                dataOutputStream.writeInt(0);
            } else {
                int size = firstTravelList.size();
                dataOutputStream.writeInt(size);
                for (int i = 0; i < size; i++) {
                    ((ScoreRecord) firstTravelList.get(i)).writeTo(dataOutputStream);
                }
            }
            if (secondTravelList == null) {
                dataOutputStream.writeInt(0);
            } else {
                int size2 = secondTravelList.size();
                dataOutputStream.writeInt(size2);
                for (int i2 = 0; i2 < size2; i2++) {
                    ((ScoreRecord) secondTravelList.get(i2)).writeTo(dataOutputStream);
                }
            }
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Draws one 'label: value' row for each nonzero scoring category, each row i2 pixels below the
     * one before, starting at i + i2. Categories with 0 points take no row. Example: heels 2 and
     * runs 3 give rows at i + i2 and i + 2·i2. The bonus row goes one step below the last row
     * drawn.
     */
    public static void drawStatLines(Canvas canvas, int i, int i2, ScoreCounter scoreCounter) {
        if (scoreCounter == null) {
            return;
        }
        try {
            int i3 = i;
            if (scoreCounter.heelsPoints > 0) {
                i3 += i2;
                drawLabelValue(canvas, mainActivity.getString(2131624315), scoreCounter.heelsPoints, i3, i2);
            }
            if (scoreCounter.pairPoints > 0) {
                i3 += i2;
                drawLabelValue(canvas, mainActivity.getString(2131624316), scoreCounter.pairPoints, i3, i2);
            }
            if (scoreCounter.runPoints > 0) {
                i3 += i2;
                drawLabelValue(canvas, mainActivity.getString(2131624317), scoreCounter.runPoints, i3, i2);
            }
            if (scoreCounter.flushPoints > 0) {
                i3 += i2;
                drawLabelValue(canvas, mainActivity.getString(2131624051), scoreCounter.flushPoints, i3, i2);
            }
            if (scoreCounter.nobsPoints > 0) {
                i3 += i2;
                drawLabelValue(canvas, mainActivity.getString(2131624084), scoreCounter.nobsPoints, i3, i2);
            }
            if (scoreCounter.fifteenPoints > 0) {
                i3 += i2;
                drawLabelValue(canvas, mainActivity.getString(2131624318), scoreCounter.fifteenPoints, i3, i2);
            }
            if (scoreCounter.thirtyOnePoints > 0) {
                i3 += i2;
                drawLabelValue(canvas, mainActivity.getString(2131624319), scoreCounter.thirtyOnePoints, i3, i2);
            }
            if (scoreCounter.doubleRunPoints > 0) {
                i3 += i2;
                drawLabelValue(canvas, mainActivity.getString(2131624320), scoreCounter.doubleRunPoints, i3, i2);
            }
            if (scoreCounter.lastCardPoints > 0) {
                i3 += i2;
                drawLabelValue(canvas, mainActivity.getString(2131624098), scoreCounter.lastCardPoints, i3, i2);
            }
            if (scoreCounter.bonusPoints > 0) {
                drawLabelValue(canvas, mainActivity.getString(2131624095), scoreCounter.bonusPoints, i3 + i2, i2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Label string for index 0 to 14; anything else gives an empty string.
     */
    public static String getLabelForIndex(Context context, int i) {
        switch (i) {
            case 0:
                return context.getString(2131624403);
            case 1:
                return context.getString(2131624402);
            case 2:
                return context.getString(2131624401);
            case 3:
                return context.getString(2131624411);
            case 4:
                return context.getString(2131624409);
            case 5:
                return context.getString(2131624408);
            case 6:
                return context.getString(2131624397);
            case 7:
                return context.getString(2131624406);
            case 8:
                return context.getString(2131624407);
            case 9:
                return context.getString(2131624405);
            case 10:
                return context.getString(2131624410);
            case 11:
                return context.getString(2131624400);
            case 12:
                return context.getString(2131624404);
            case 13:
                return context.getString(2131624398);
            case 14:
                return context.getString(2131624399);
            default:
                return "";
        }
    }

    /**
     * Stores whether ad requests are allowed; apply writes to disk in the background.
     */
    public static void setCanRequestAds(boolean z) {
        prefsEditor.putBoolean("CAN_REQUEST_ADS", z);
        prefsEditor.apply();
    }

    /**
     * Draws a 'label : value' row in white at baseline i2, with text 90% of the row height i3. The
     * label is right-aligned to end one underscore-width left of cellCount2, the screen centre x,
     * and the colon sits at cellCount2. The value is right-aligned to the end of a two-digit field
     * that starts one underscore-width after the colon, so values of up to two digits line up.
     */
    public static void drawLabelValue(Canvas canvas, String str, int i, int i2, int i3) {
        Paint paint = new Paint();
        paint.setTextSize((int) (i3 * 0.9f));
        paint.setColor(-1);
        paint.setAntiAlias(true);
        Rect rect = new Rect();
        // The width of '_' is the gap used between label, colon and value.
        paint.getTextBounds("_", 0, 1, rect);
        int width = rect.width();
        paint.getTextBounds(str, 0, str.length(), rect);
        canvas.drawText(str, (cellCount2 - rect.width()) - width, i2, paint);
        canvas.drawText(":", cellCount2, i2, paint);
        paint.getTextBounds("00", 0, 2, rect);
        int width2 = (cellCount2 + width) + rect.width();
        String g = androidx.datastore.preferences.protobuf.g_2.g(i, "");
        paint.getTextBounds(g, 0, g.length(), rect);
        canvas.drawText(androidx.datastore.preferences.protobuf.g_2.g(i, ""), width2 - rect.width(), i2, paint);
    }

    // Returns 0 when no expiry is stored or it has already passed.
	public static void addVipDays(long numDays) {
		// One day more than the number bought is added. Remaining time on an unexpired pass
		// carries over: with 3 days left, buying 7 sets the expiry to now + 3 + 8 days. An expired
		// or missing pass counts from now. The toast shows the days bought, not the days added.
		final long days = 1 + numDays;
		try {
			final long current = System.currentTimeMillis();
			final long currentExpiry = AppGlobals.getVipExpiresTs();
			final long baseExpiry = (currentExpiry > current) ? currentExpiry - current : 0;
			final long correctedUsage = (baseExpiry < 0) ? 0 : baseExpiry;
			// days is a long, so days * 24 * 60 * 60 * 1000 is computed in long arithmetic and
			// cannot overflow an int.
			final long newExpiryTs = current + (correctedUsage) + (days * 24 * 60 * 60 * 1000);
			prefsEditor.putLong("VIP_EXPIRES_TS", newExpiryTs);
			prefsEditor.commit();
			showToast("VIP purchased for " + numDays + " days");
		} 
		catch( Exception e ) {e.printStackTrace();}
	} 

    /**
     * The stored VIP expiry in milliseconds since the epoch, or 0 when none is stored or it has
     * passed. isVip and vipTimeRemaining rely on that 0.
     */
    public static long getVipExpiresTs() {
        long j = prefs.getLong("VIP_EXPIRES_TS", 0L);
        if (0 == j) {
            return 0;
        }
        if (j < System.currentTimeMillis()) {
            return 0;
        }
        return j;
    }

    /**
     * Replaces challenge i's score and stores the list back, '_'-joined. With nothing stored it
     * returns without saving. An i outside the stored list throws, and nothing catches it.
     */
    public static void saveChallengeScore(int i, int i2) {
        int[] challengeScores = getChallengeScores();
        if (challengeScores == null) {
            return;
        }
        challengeScores[i] = i2;
        String str = "";
        for (int i3 = 0; i3 < challengeScores.length; i3++) {
            str = StringHelper.builderOf(str).append(challengeScores[i3]).toString();
            if (i3 < challengeScores.length - 1) {
                str = androidx.datastore.preferences.protobuf.g_2.i(str, "_");
            }
        }
        prefsEditor.putString("CHALLENGE_SCORES", str);
        prefsEditor.commit();
    }

    /**
     * Draws button face 73 when z is true and 72 otherwise; drawBitmapById draws them unscaled at
     * the rect's corner. Then it draws the label with a shadow. The label box drops a quarter of
     * the height at the top and bottom, and drawShadowText sizes text to 80% of that box, so a
     * 100-pixel button gets 40-pixel text.
     */
    public static void drawButton(Canvas canvas, Rect rect, String str, boolean z) {
        int i = z ? 73 : 72;
        try {
            drawBitmapById(canvas, i, rect);
            int height = (int) (rect.height() * 0.25d);
            drawShadowText(canvas, str, new Rect(rect.left, rect.top + height, rect.right, rect.bottom - height), -4473925, buttonFont);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds i points for player i2 according to kind i3. Kind 0 is pegging: p1Tally and
     * currentScores. Kind 1 is a hand: total, hand count, best hand and the player's
     * AI_GAME_ROUND_HAND list. Kind 2 is a crib: total, crib count, best crib and both crib lists.
     * Other kinds change nothing. Pegging is not appended to a list here; commitPrefs appends each
     * player's currentScores.
     */
    public static void recordRoundScore(int i, int i2, int i3) {
        if (i3 == 0) {
            p1Tally[i2] = p1Tally[i2] + i;
            currentScores[i2] = currentScores[i2] + i;
        } else if (1 == i3) {
            leftScores[i2] = leftScores[i2] + i;
            saveRegHandCount(i2, getRegHands(i2) + 1);
            if (i > meMaxHand[i2]) {
                meMaxHand[i2] = i;
            }
            if (i2 == 0) {
                appendPrefIndex(i, "AI_GAME_ROUND_HAND_ME");
            } else if (1 == i2) {
                appendPrefIndex(i, "AI_GAME_ROUND_HAND_THEM");
            }
        } else if (2 == i3) {
            leftPegs[i2] = leftPegs[i2] + i;
            saveCribCount(i2, getCribsPlayed(i2) + 1);
            if (i > meMaxCrib[i2]) {
                meMaxCrib[i2] = i;
            }
            // Both crib lists get one entry per crib, 0 for the player who did not own it, so the
            // two lists stay the same length with one entry per round.
            if (i2 == 0) {
                appendPrefIndex(i, "AI_GAME_ROUND_CRIB_ME");
                appendPrefIndex(0, "AI_GAME_ROUND_CRIB_THEM");
            } else if (1 == i2) {
                appendPrefIndex(0, "AI_GAME_ROUND_CRIB_ME");
                appendPrefIndex(i, "AI_GAME_ROUND_CRIB_THEM");
            }
        }
    }


    public static int cardWidth2;
    public static int titleIconY;
    public static int chipBaseX;
    public static int loadingAreaLeft;
    public static int loadingIconSize;
    public static int scoreOffsetX;
    /**
     * A placeholder like the other sound ids until loadSounds replaces it.
     */
    public static int soundClickE = 9;
    public static int cellHeight;
    /**
     * loadSounds creates this task and its thread but does not start the thread.
     */
    public static BackgroundTask soundLoaderTask;
    public static int cellWidth;
    public static Thread soundLoaderThread;
    public static int gridPaddingLeft;
    public static int gridPaddingTop;
    public static Point cribPoint;
    public static int gridPaddingRight;
    public static Rect cornerRect;
    public static int playBoxStart;
    public static Bitmap[] iconBitmaps;
    public static int playBoxEnd;
    public static Paint framePaint;
    public static int gridPaddingBottom;
    public static int titleIconSize;
    public static Paint fadedPaint;
    public static int playBoxMiddle;
    public static int adAreaLeft;
    public static Bitmap bigButtonBitmap;
    public static int loadingIconPadding;
    public static int innerPlayWidth;
    public static int adAreaWidth;
    public static int shortWidth;
    public static Bitmap boxBitmap;
    public static int bgWidth;
    public static int centerX;
    public static Paint boxTextPaint;
    public static int centerY;
    public static int cardPadding;
    public static Bitmap icon56Bitmap;
    public static Bitmap icon64Bitmap;
    /** Overall scale to adjust all icons, buttons */
    public static float screenScale;
    public static int layoutOffsetY;
    public static Bitmap icon72Bitmap;
    public static int layoutOffsetX;
    public static Bitmap dropDownBitmap;
    public static Bitmap icon73Bitmap;
    public static int startingY;
    public static Bitmap frameBitmap;
    public static int bitmapTopY;
    public static Bitmap icon20Bitmap;
    public static Bitmap frameBitmap2;
    public static Bitmap menuBitmap;
    public static Rect boxBitmapRect;
    public static Rect boxRect;
    public static int panelLeft;
    public static int cursorIndex;
    public static Bitmap tileBitmap;
    public static int cardHeightB;
    public static int cardHeightA;
    public static int cardSpacing4;
    public static int cardMargin;
    public static int soundShuffle = 1;
    public static int titleTextSize;
    public static Bitmap lowerBitmap;
    public static int titleTextSizeSmall;
    public static int panelWidthSmall;
    public static boolean darkTheme = false;
    /**
     * 1 or 2, mirrored in DECK_TYPE by setDeckType.
     */
    public static int deckType = 1;
    /**
     * isValidName rejects a name when any of its space-separated words, lowercased, equals one of
     * these entries.
     */
    public static final String[] badWords = { "shit", "fuck", "damn", "hell", "cunt", "nigger", "bitch", "cock", "cocksucker", "fucker", "fucking", "cocks", "dicks", "ass", "dick", "fag", "buttstuff", "acmegames" };

    /**
     * Stores the challenge under CURRENT_CHALLENGE_STR7 as fifteen '_'-separated fields. In order:
     * index, name index, label, piece count, start time in milliseconds, duration in days, the
     * primary codes run together, the secondary codes joined by 'a', then wins, losses, streak,
     * best, min score, max score and stage.
     */
    public static void saveCurrentChallenge(Companion challenge) {
        String cardIdsString = "";
        // The primary codes are joined with no separator at all.
        for (int i = 0; i < challenge.primaryCodes.length; i++) {
            cardIdsString = cardIdsString + challenge.primaryCodes[i];
        }
        // scores are joined with "a" so that "_" stays free as the field separator
        String scoresString = "";
        for (int i = 0; i < challenge.secondaryCodes.length; i++) {
            scoresString = scoresString + challenge.secondaryCodes[i];
            if (i < challenge.secondaryCodes.length - 1) {
                scoresString = scoresString + "a";
            }
        }
        String challengeString = "" + challenge.index + "_" + challenge.nameIndex + "_" + challenge.label + "_" + challenge.pieceCount + "_"
                + challenge.startDate.getTimeInMillis() + "_" + challenge.durationDays + "_" + cardIdsString + "_" + scoresString + "_"
                + challenge.wins + "_" + challenge.losses + "_" + challenge.streak + "_" + challenge.best + "_"
                + challenge.minScore + "_" + challenge.maxScore + "_" + challenge.stage;
        prefsEditor.putString("CURRENT_CHALLENGE_STR7", challengeString);
        prefsEditor.commit();
    }

    /**
     * Draws the bitmap for id 72, 73, 56, 64 or 20, unscaled, with its top-left at the rect's
     * top-left; the rect's size is not used. Other ids draw nothing. Exceptions are dropped
     * without logging.
     */
    public static void drawBitmapById(Canvas canvas, int iconId, Rect destRect) {
        try {
            if (72 == iconId)
                canvas.drawBitmap(icon72Bitmap, destRect.left, destRect.top, bitmapPaint);
            else if (73 == iconId)
                canvas.drawBitmap(icon73Bitmap, destRect.left, destRect.top, bitmapPaint);
            else if (56 == iconId)
                canvas.drawBitmap(icon56Bitmap, destRect.left, destRect.top, bitmapPaint);
            else if (64 == iconId)
                canvas.drawBitmap(icon64Bitmap, destRect.left, destRect.top, bitmapPaint);
            else if (20 == iconId)
                canvas.drawBitmap(icon20Bitmap, destRect.left, destRect.top, bitmapPaint);
        } catch (Exception e) {
        }
    }

    /**
     * Adds to the stored gem count and commits. Unlike spendCoins there is no lower bound here, so
     * a negative amount can take the count below 0.
     */
    public static void addGems(int amount) {
        int total = getGemCount() + amount;
        prefsEditor.putInt("NUM_GEMS_IN_BANK", total);
        prefsEditor.commit();
    }

    public static void setMatchMode(int gameType) {
        prefsEditor.putInt("MULTI_GAME_TYPE", gameType);
        prefsEditor.commit();
    }

    /**
     * Draws text centred in boxRect at titleTextSize if that fits the width, and at
     * titleTextSizeSmall if not. Text still too wide at the small size is drawn anyway. The paint
     * keeps whichever size was chosen.
     */
    public static void drawStatusText(Canvas canvas, String text) {
        try {
            Rect bounds = new Rect();
            boxTextPaint.setTextSize(titleTextSize);
            boxTextPaint.getTextBounds(text, 0, text.length(), bounds);
            if (bounds.width() > boxRect.width()) {
                boxTextPaint.setTextSize(titleTextSizeSmall);
            }
            drawCenteredText(canvas, text, boxRect, boxTextPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Source rectangles in sprite-sheet pixels for 75 slots. Slots 0 to 11, 24 to 26 and 44 to 48
     * stay null, and 22, 27 and 29 are empty, so getRectWidth and getRectHeight throw or give 0
     * for those. drawLabel uses 33 to 43, 49, 50 and 74, each covering a full 170 × 170 glyph
     * bitmap.
     */
    public static void initCardRects() {
        cardRects = new Rect[75];
        cardRects[12] = new Rect(1, 1, 207, 209);
        cardRects[13] = new Rect(261, 1, 467, 209);
        cardRects[14] = new Rect(1, 262, 207, 470);
        cardRects[15] = new Rect(261, 262, 467, 470);
        cardRects[16] = new Rect(1, 210, 207, 261);
        cardRects[17] = new Rect(261, 210, 467, 261);
        cardRects[18] = new Rect(208, 1, 260, 209);
        cardRects[19] = new Rect(208, 262, 260, 470);
        cardRects[20] = new Rect(1, 900, 981, 999);
        cardRects[21] = new Rect(608, 1, 854, 261);
        cardRects[22] = new Rect();
        cardRects[23] = new Rect(1, 471, 396, 612);
        cardRects[27] = new Rect();
        cardRects[28] = new Rect(1, 757, 396, 898);
        cardRects[29] = new Rect();
        cardRects[30] = new Rect(1, 614, 396, 755);
        cardRects[31] = new Rect(700, 364, 781, 466);
        cardRects[32] = new Rect(700, 468, 781, 571);

        cardRects[33] = new Rect(0, 0, 170, 170);

        cardRects[34] = new Rect(0, 0, 170, 170);
        cardRects[35] = new Rect(0, 0, 170, 170);
        cardRects[36] = new Rect(0, 0, 170, 170);
        cardRects[37] = new Rect(0, 0, 170, 170);
        cardRects[38] = new Rect(0, 0, 170, 170);
        cardRects[39] = new Rect(0, 0, 170, 170);
        cardRects[40] = new Rect(0, 0, 170, 170);
        cardRects[41] = new Rect(0, 0, 170, 170);
        cardRects[42] = new Rect(0, 0, 170, 170);
        cardRects[43] = new Rect(0, 0, 170, 170);

        cardRects[49] = new Rect(0, 0, 170, 170);
        cardRects[50] = new Rect(0, 0, 170, 170);
        cardRects[51] = new Rect(468, 1, 607, 52);

        cardRects[52] = new Rect(468, 54, 607, 105);
        cardRects[53] = new Rect(468, 107, 607, 158);
        cardRects[54] = new Rect(468, 160, 541, 233);

        cardRects[55] = new Rect(208, 210, 260, 261);
        cardRects[56] = new Rect(1, 1000, 940, 1278);
        cardRects[57] = new Rect(468, 262, 967, 336);
        cardRects[58] = new Rect(468, 337, 967, 411);
        cardRects[59] = new Rect(468, 412, 967, 486);
        cardRects[60] = new Rect(468, 487, 967, 561);

        cardRects[61] = new Rect(468, 562, 967, 636);
        cardRects[62] = new Rect(468, 637, 967, 711);
        cardRects[63] = new Rect(1, 1558, 248, 1815);
        cardRects[64] = new Rect(1, 1279, 940, 1557);
        cardRects[66] = new Rect(698, 262, 799, 363);
        cardRects[65] = new Rect(596, 262, 696, 363);
        cardRects[67] = new Rect(532, 262, 595, 349);
        cardRects[68] = new Rect(468, 262, 531, 349);

        cardRects[69] = new Rect(1, 471, 699, 642);
        cardRects[70] = new Rect(532, 350, 595, 437);
        cardRects[71] = new Rect(468, 350, 531, 437);

        cardRects[72] = new Rect(1, 471, 396, 612);
        cardRects[73] = new Rect(1, 614, 396, 755);
        cardRects[74] = new Rect(0, 0, 170, 170);

    }

    /**
     * Stores the offer as five '_'-separated fields: index, label, width, start time in
     * milliseconds and height. bounds must hold a Calendar, or the cast throws and nothing catches
     * it.
     */
    public static void addScheduleItem(MenuButton offer) {
        String offerString = "" + offer.index + "_" + offer.label + "_" + offer.width + "_"
                + ((Calendar) offer.bounds).getTimeInMillis() + "_" + offer.height;
        prefsEditor.putString("CURRENT_OFFER", offerString);
        prefsEditor.commit();
    }

    /**
     * Draws the status box image, which layoutIcons sets to bigButtonBitmap, unscaled at
     * cornerRect's corner.
     */
    public static void drawStatusBar(Canvas canvas) {
        canvas.drawBitmap(boxBitmap, boxBitmapRect.left, boxBitmapRect.top, framePaint);
    }

    /**
     * Builds the shared paints. textPaint needs hostActivity for its colour, so initView sets that
     * field before calling this. Its size of 10 is a starting value that computeLayoutSpecs
     * replaces with titleIconY.
     */
    public static void initPaints() {
        try {
            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);

            framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            framePaint.setAntiAlias(true);

            // A copy of bitmapPaint at alpha 140 of 255, about 55% opaque; drawCard uses it for
            // faded cards.
            fadedPaint = new Paint(bitmapPaint);
            fadedPaint.setAlpha(140);

            // The inside of the framed panels (drawPanel).
            fillPaint = new Paint();
            fillPaint.setColor(0xF0203A2A);

            new Paint().setColor(Color.RED);

            new Paint().setColor(Color.GREEN);

            new Paint().setColor(Color.BLUE);

            new Paint().setColor(Color.WHITE);

            // The hand calculator's crib box (drawBorderedRect): a white frame and X on black.
            (outerPaint = new Paint()).setColor(Color.WHITE);
            (innerPaint = new Paint()).setColor(Color.BLACK);

            textPaint = new Paint();
            textPaint.setColor(hostActivity.activity.getColor(2131034154));
            textPaint.setAntiAlias(true);
            textPaint.setTypeface(buttonFont);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(10.f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the app's locales and refits the status box text. Only 'en' and 'fr' have sizes in
     * updateTextSizes; any other tag keeps the sizes already set.
     */
    public static void setLanguage (String lang) {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(lang));
        GameUtils.updateTextSizes(lang);
    }

    /**
     * Formats a positive duration as its two largest units with localized unit strings: days and
     * hours, else hours and minutes, else minutes and seconds, else seconds. Example: 90,061,000
     * ms (1 d 1 h 1 min 1 s) takes the day branch, with hours2 = 25 - 24 = 1. Zero or negative
     * gives a fixed string; an exception gives "00".
     */
    public static String formatDuration(long millis) {
        try {
            if (millis <= 0) {
                return mainActivity.getString(2131624076);
            }

            long days = TimeUnit.MILLISECONDS.toDays(millis);
            long hours = TimeUnit.MILLISECONDS.toHours(millis);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1);

            int fullDays = (int) TimeUnit.MILLISECONDS.toDays(millis);
            long hours2 = TimeUnit.MILLISECONDS.toHours(millis) - (fullDays * 24);
            long minutes2 = TimeUnit.MILLISECONDS.toMinutes(millis);
            long seconds2 = TimeUnit.MILLISECONDS.toHours(millis);
            long seconds3 = TimeUnit.MILLISECONDS.toSeconds(millis);
            long minutes3 = TimeUnit.MILLISECONDS.toMinutes(millis);

            if (days > 0) {
                return fullDays + mainActivity.getString(2131624039) + " " + hours2 + mainActivity.getString(2131624164);
            } else if (hours > 0) {
                return hours + mainActivity.getString(2131624164) + " " + minutes + mainActivity.getString(2131624194);
            } else if (minutes > 0) {
                return minutes + mainActivity.getString(2131624194) + " " + seconds + mainActivity.getString(2131624325);
            } else {
                return seconds + mainActivity.getString(2131624325);
            }
        } catch(Exception e) {
            e.printStackTrace();
            return "00";
        }
    }

    /**
     * Loads the three typefaces from the assets, each in its own try. A font that fails is only
     * printed and leaves its field as it was, null on the first load, and Paint then falls back to
     * the default typeface.
     */
    public static void loadFonts(AssetManager assetMgr) {
        try {
            boldTypeface = Typeface.createFromAsset(assetMgr, "fonts/shrutib.ttf");
        }catch(Exception e)
        {
            System.out.println("exceptio is " + e);
        }

        try {
            buttonFont = Typeface.createFromAsset(assetMgr, "fonts/fontbuttons3.otf");
        }catch(Exception e)
        {
            System.out.println("exceptio is " + e);
        }

        try {
            bodyTypeface = Typeface.createFromAsset(assetMgr, "fonts/SourceSansPro-Black.otf");
        }catch(Exception e)
        {
            System.out.println("exceptio is " + e);
        }

    }

    public static void setMatchDocId(String docId) {
        prefsEditor.putString("MATCH_DOC_ID", docId);
        prefsEditor.commit();
    }

    /**
     * Like formatDuration, except that a day or more is shown as days alone: the singular string
     * for exactly 1 day, the plural otherwise. Example: 3,725,000 ms is 1 h 2 min 5 s and gives
     * hours and minutes.
     */
    public static String formatLong(long millis) {
        try {
            if (millis <= 0) {
                return mainActivity.getString(2131624076);
            }

            long days = TimeUnit.MILLISECONDS.toDays(millis);
            long hours = TimeUnit.MILLISECONDS.toHours(millis);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1);

            if (days > 0) {
                if (1 == days)
                    return days + " " + mainActivity.getString(2131624037);
                else
                    return days + " " + mainActivity.getString(2131624038);
            } else if (hours > 0) {
                return hours + mainActivity.getString(2131624164) + " " + minutes + mainActivity.getString(2131624194);
            } else if (minutes > 0) {
                return minutes + mainActivity.getString(2131624194) + " " + seconds + mainActivity.getString(2131624325);
            } else {
                return seconds + mainActivity.getString(2131624325);
            }
        } catch(Exception e) {
            e.printStackTrace();
            return "00";
        }
    }

    /**
     * Derives further sizes from screenScale. textPaint must already exist (initPaints), because
     * its size is set here. loadResources also sets cardWidth and cardHeight, so whichever runs
     * later decides them.
     */
    public static void computeLayoutSpecs(MainActivity context) {
        panelLeft = (int) (110 * screenScale);
        cursorIndex = (int) (145 * screenScale);
        cardHeightA = cardHeightB = (int) (100 * screenScale);
        cardWidth2 = cardHeightA;
        cardSpacing4 = (int) (68 * screenScale);
        cardMargin = (int) (64 * screenScale);
        panelWidthSmall = (int) (130 * screenScale);
        titleIconY = (int) (screenScale * 46);
        textPaint.setTextSize (titleIconY);
        chipBaseX = bgWidth;
        loadingAreaLeft = (int) (1900 * screenScale);
        loadingIconSize = (int) (1400 * screenScale);
        cardHeight = (int) (1100 * screenScale);
        cardPadding = (int) (81 * screenScale * 0.28f);

        cardWidth = (int) (300 * screenScale * 0.28f);
        layoutOffsetX = layoutOffsetY = (int) (screenScale * 0);

        // bitmapTopY places the image of boardResIds[9] so its bottom meets the bottom bar, then
        // lowers it by a tenth of its height. Example: a 400-pixel image at scale 0.5 is 200 high;
        // with getScoreDifference at 1800 the top is 1600, moved to 1620.
        int bitmapTotalHeight = getResourceSize(context.getResources(), boardResIds[9]).y;
        bitmapTotalHeight =(int) (bitmapTotalHeight * screenScale);

        bitmapTopY =  GameUtils.getScoreDifference() - bitmapTotalHeight;
        int space = (int)(bitmapTotalHeight * .1f);
        bitmapTopY += space;
    }

    /**
     * Save an int preference under the given name
     */
    public static void saveIntPref(int value, String name) {
        prefsEditor.putInt(name, value);
        prefsEditor.commit();
    }

    /**
     * Parses the '_'-joined OWNED_CARD_BACK_IDS list. Nothing stored gives an empty array; a
     * malformed entry makes parseIntList throw.
     */
    public static int[] getOwnedCardBackIds() {
        String ids = prefs.getString("OWNED_CARD_BACK_IDS", "");
        if (ids != null && ids.length() != 0) {
            return parseIntList(ids);
        }
        return new int[0];
    }

    /**
     * Creates a SoundPool of up to 10 streams on the music stream and loads each sample. load
     * returns at once and decodes in the background, so a playSound right after start-up may be
     * silent until its sample is ready.
     */
    public static void loadSounds(Context activity) {
        try {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundDeal = soundPool.load(activity, 2131558413, 1);
            soundShuffle = soundPool.load(activity, 2131558415, 1);
            soundSelect = soundPool.load(activity, 2131558416, 1);
            soundPeg = soundPool.load(activity, 2131558409, 1);
            soundScore = soundPool.load(activity, 2131558410, 1);
            soundGo = soundPool.load(activity, 2131558411, 1);
            purchaseSound = soundPool.load(activity, 2131558414, 1);
            errorSound = soundPool.load(activity, 2131558412, 1);
            clickSound = soundPool.load(activity, 2131558407, 1);
            soundClickE = soundPool.load(activity, 2131558401, 1);
            soundMessage = soundPool.load(activity, 2131558400, 1);
            soundLoaderTask = new BackgroundTask(2);
            soundLoaderThread = new Thread(soundLoaderTask);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores player 0's crib count as NUM_CRIBS_H and player 1's as NUM_CRIBS_C; other ids are
     * ignored. getCribsPlayed reads them.
     */
    public static void saveCribCount(int playerIdx, int count) {
        if (playerIdx == 0) {
            prefsEditor.putInt("NUM_CRIBS_H", count);
            prefsEditor.apply();
        } else if (1 == playerIdx) {
            prefsEditor.putInt("NUM_CRIBS_C", count);
            prefsEditor.apply();
        }
    }

    public static int[] getOwnedWallpaperIds() {
        String ids = prefs.getString("OWNED_WALLPAPER_IDS", "");
        if (ids != null && ids.length() != 0) {
            return parseIntList(ids);
        }
        return new int[0];
    }

	/** 
	 * Show Message (usually for user confirmations) on the UI thread
	 */
	public static void showToast(String msg) {
		try {
			// Posts the message to the UI thread through DispatchRunnable (kind 2), so it can be
			// called from any thread. With no live activity it does nothing.
			if (!isActivityAlive(mainActivity)) return;
			// Run on the UI thread
			mainActivity.runOnUiThread(new DispatchRunnable(msg, 2));
		}
		catch (Exception e) {e.printStackTrace();}
	}

    /**
     * False for null and for an activity that is finishing or destroyed. A null context fails the
     * instanceof test and is caught by the final check.
     */
    public static boolean isActivityAlive(MainActivity context) {
        try {
            if (context instanceof Activity) {
                if (context == null)
                    return false;
                else if (context.isFinishing() || context.isDestroyed())
                    return false;
            }
            return (context != null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores player 0's hand count as NUM_REG_HANDS_H and player 1's as NUM_REG_HANDS_C; other ids
     * are ignored. getRegHands reads them.
     */
    public static void saveRegHandCount(int playerIdx, int count) {
        if (playerIdx == 0) {
            prefsEditor.putInt("NUM_REG_HANDS_H", count);
            prefsEditor.apply();
        } else if (1 == playerIdx) {
            prefsEditor.putInt("NUM_REG_HANDS_C", count);
            prefsEditor.apply();
        }
    }

    /**
     * Reads only an image's bounds (inJustDecodeBounds), so no pixels are decoded into memory.
     * Most loads here pair it with loadScaledBitmap, passing its x as the source width.
     */
    public static Point getResourceSize(Resources resources, int resourceId) {
        Point metrics = new Point();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resourceId, opts);
        metrics.x = opts.outWidth;
        metrics.y = opts.outHeight;
        return metrics;
    }

    /**
     * True only when the trimmed name equals the signed-in user's display name. getPlayerName2
     * throws when no user is signed in; that is caught and gives false, as does a null name.
     */
    public static boolean isDefaultName(String name) {
        boolean result = false;
        try {
            if (null == name)
                return false;
            String defaultValue = GameUtils.getPlayerName2();
            name = name.trim();
            result = name.equals(defaultValue);
        } catch(Exception e) {
            e.printStackTrace();
        }

        if (result)
            return true;

        return false;
    }

    /**
     * Keeps the type in deckType and currentVersion and stores it zero-based: 1 is stored as 0 and
     * 2 as 1. Other values store nothing but still commit. getDeckType maps the stored value back.
     */
    public static void setDeckType(int deckType) {
        GameUtils.deckType = deckType;
        // flushState stores the deck type through currentVersion.
        currentVersion = deckType;
        // deck types are stored zero-based
        switch(deckType) {
            case 1:
                prefsEditor.putInt("DECK_TYPE", 0);
                break;
            case 2:
                prefsEditor.putInt("DECK_TYPE", 1);
                break;
        }
        prefsEditor.commit();
    }

    // Snaps the size down to whole cells plus padding and centres it on the screen centre.
    public static Rect computeRect(int gridW, int gridH)
    {
        Rect rect = null;
        try {
            // Rounds each size down to whole frame tiles between the fixed corners. Example:
            // cellWidth 20, padding 10 and 10, gridW 105. (105 - 20) / 20 = 4 tiles, so the width
            // is 80 + 20 = 100. A cell size of 0 throws; that is logged and the result is null.
            int w = (gridW - gridPaddingLeft - gridPaddingRight) / cellWidth * cellWidth + gridPaddingLeft + gridPaddingRight;
            int h = (gridH - gridPaddingTop - gridPaddingBottom) / cellHeight * cellHeight + gridPaddingTop + gridPaddingBottom;
            // The rect is centred on the screen centre (centerX and centerY from initView).
            int l = centerX - (w >> 1);
            int t = centerY - (h >> 1);
            rect = new Rect(l, t, l + w, t + h);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return rect;
    }

    /**
     * A valid name is non-blank, at most 15 characters after trimming, and has no space-separated
     * word equal to an entry of badWords, compared in lowercase. Only whole words are rejected, so
     * a listed word joined to other letters passes.
     */
    public static boolean isValidName(String name) {
        if (null == name || 0 == name.trim().length()) {
            return false;
        }
        name = name.trim();
        name = name.toLowerCase();
        // Splitting on a single space turns runs of spaces into empty parts, which never match an
        // entry.
        String[] parts = name.split(" ");

        int maxNameLength = 15;
        if (name.length() > maxNameLength)
            return false;

        for (int i = 0; i < parts.length; i++) {
            for (int j = 0; j < badWords.length; j++) {
                if (parts[i].equals(badWords[j]))
                    return false;
            }
        }
        return true;
    }

    /**
     * Sets the status box's text sizes from its height: 54% and 46% for 'en', 44% and 38% for
     * 'fr'. Example: a 100-pixel box gives 54 and 46 in English. Does nothing before layoutIcons
     * has made boxRect. Unlike most helpers here, it rethrows failures, such as a null language,
     * as a RuntimeException.
     */
    public static void updateTextSizes(String lang) {
        try {
            if (null == boxRect)
                return;
            int h = boxRect.height();
            switch (lang) {
                case "en":
                    titleTextSize = (int) (h * .54);
                    titleTextSizeSmall = (int) (h * .46);
                    break;
                case "fr":
                    titleTextSize = (int) (h * .44);
                    titleTextSizeSmall = (int) (h * .38);
                    break;
            }
            if (null != boxTextPaint)
                boxTextPaint.setTextSize(titleTextSize);
        } catch(Exception e){
            throw(new RuntimeException(e));
        }
    }

    /**
     * Parses CHALLENGE_SCORES into an int array, or returns null when nothing or an empty string
     * is stored. A field that is not a number throws NumberFormatException to the caller.
     */
    public static int[] getChallengeScores() {
        String scores = prefs.getString("CHALLENGE_SCORES", null);
        if (scores != null && scores.length() != 0) {
            String[] parts = scores.split("_");
            int[] array = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                array[i] = Integer.parseInt(parts[i]);
            }
            return array;
        }
        return null;
    }


    // Shared game state and helpers: board and icon layout, saved extra data, small array utilities.
    public static int iconWidth;
    /**
     * iconWidth and iconHeight are the small card size from layoutIcons: 28% of the pegboard's
     * card face image, scaled by screenScale. drawLabel also draws its glyphs at this size.
     */
    public static int iconHeight;
    public static int leftCardCenterX;
    public static int rightCardCenterX;
    public static int statusBarHeight;
    public static int infoIndex;
    public static int hintCount;
    public static int keyOffset;
    public static int gemCount;
    public static int menuIndex;
    public static Bitmap infoBitmap;
    public static Bitmap smallButtonBitmap;
    public static int dealerIndex;
    public static int cardGap;
    public static int sideMargin;
    public static int topMargin;
    public static Bitmap logoBitmap;
    /**
     * The small face and the small back (backBitmap2) are what drawPeg and drawBoard draw.
     * cardFaceBitmap is the larger 55% version.
     */
    public static Bitmap cardFaceBitmapSmall;
    public static int boardLeftX;
    public static Bitmap cardFaceBitmap;
    public static int boardHeightCopy;
    /**
     * The y of the bottom edges of the status box and the two buttons, set by layoutIcons.
     */
    public static int boardHeight2;
    public static Bitmap titleBitmap;
    public static Rect labelRect;
    public static int cardSpacing3;
    public static Bitmap playerPegBitmap;
    public static Bitmap opponentPegBitmap;

    /**
     * Pegging points per player for the current round. recordRoundScore kind 0 adds to them, and
     * commitPrefs appends them to the preference lists.
     */
    public static final int[] currentScores = { 0, 0 };
    /**
     * Written by both flushState and saveExtraState. loadSettings reads the extra file last, so
     * its value is the one kept.
     */
    public static long elapsedTime = 0L;

    /**
     * boardResIds, cardFaceIds and backIconResIds are parallel tables indexed by the pegboard
     * index. They must keep the same twelve-entry order.
     * Entry 9 is the one computeLayoutSpecs measures to place the board image vertically.
     */
    public static final int[] boardResIds = { 2131165291, 2131165290, 2131165292, 2131165293, 2131165300, 2131165295, 2131165296,
            2131165298, 2131165294, 2131165301, 2131165299, 2131165297 };
    // Thumbnails of the backgrounds (felts) by backgroundMode, as loadPegImage loads them.
    public static final int[] cardFaceResIds = { 2131165453, 2131165454, 2131165455, 2131165456, 2131165457, 2131165458, 2131165277,
            2131165650, 2131165649 };
    /**
     * Groups 0 to 4 of two-entry start positions, one entry per lane. layoutIcons scales group 0
     * for pegboards 0, 5 and 8 to 11, group 1 for pegboard 1, group 2 for pegboards 2 to 4 and
     * group 3 for pegboards 6 and 7.
     */
    public static final int[] layoutXOffsets0 = { 82, 111 };
    public static final int[] layoutYOffsets0 = { 270, 270 };
    public static final int[] layoutWidths0 = { 82, 111 };
    public static final int[] layoutHeights0 = { 310, 310 };
    public static final int[] layoutXOffsets1 = { 216, 259 };
    public static final int[] layoutYOffsets1 = { 257, 257 };
    public static final int[] layoutWidths1 = { 216, 259 };
    public static final int[] layoutHeights1 = { 294, 294 };
    public static final int[] layoutXOffsets2 = { 226, 255 };
    public static final int[] layoutYOffsets2 = { 270, 270 };
    public static final int[] layoutWidths2 = { 226, 255 };
    public static final int[] layoutHeights2 = { 308, 308 };
    public static final int[] layoutXOffsets3 = { 157, 177 };
    public static final int[] layoutYOffsets3 = { 175, 146 };
    public static final int[] layoutWidths3 = { 157, 177 };
    public static final int[] layoutHeights3 = { 208, 237 };
    /**
     * Group 4 doubles as the output. layoutIcons writes the scaled group for the current pegboard
     * into layoutXOffsets4, layoutYOffsets4, layoutWidths4 and layoutHeights4, replacing these
     * values.
     */
    public static final int[] layoutXOffsets4 = { 268, 296 };
    public static final int[] layoutYOffsets4 = { 464, 464 };
    public static final int[] layoutWidths4 = { 268, 296 };
    public static final int[] layoutHeights4 = { 508, 508 };

    /**
     * Set per pegboard by layoutIcons; 1306 and 240 are only the values before the first layout.
     */
    public static int handSpacing = 1306;
    public static int handOffset = 240;

    /**
     * Lays out the current pegboard: its image size and position, the scaled peg-hole tables, the
     * small and large card images, and the panels, buttons and status box around the board. It
     * needs prefs for the pegboard index, plus screenScale, cellCount2 and crib from initView. An
     * index outside 0 to 11 throws at boardResIds, outside any try.
     */
    public static void layoutIcons(Resources resources) {
        int pegboardIndex = getPegboardIdx();
        int pegboardResId = boardResIds[pegboardIndex];
        Point pegboardSize = getResourceSize(resources, pegboardResId);
        GameUtils.boardWidth = (int) (pegboardSize.x * GameUtils.screenScale);
        GameUtils.boardHeight = (int) (pegboardSize.y * GameUtils.screenScale);
        // The board is centred on cellCount2, the screen centre x, with its bottom on the top of
        // the bottom bar.
        GameUtils.boardLeftX = GameUtils.cellCount2 - (GameUtils.boardWidth >> 1);
        GameUtils.boardTopY = getScoreDifference() - GameUtils.boardHeight;

        GameUtils.boardHeightCopy = GameUtils.boardHeight;
        backBitmap = loadScaledBitmap(resources, pegboardResId, pegboardSize.x, GameUtils.boardWidth, GameUtils.boardHeight);

        // Scale the layout tables of the current pegboard into the shared buffers
        try
        {
            // Output buffers: angleBuf and angleAltBuf take lane one and lane two x, radiusBuf and
            // radiusAltBuf take their y, and the four two-entry buffers take the scaled start
            // positions.
            int[] angleBuf = angleTable;
            int[] angleAltBuf = angleTableAlt;
            int[] radiusBuf = radiusTable;
            int[] radiusAltBuf = radiusTableAlt;
            int[] yOffsetBuf = layoutYOffsets4;
            int[] yOffsetAltBuf = layoutHeights4;
            int[] xOffsetBuf = layoutXOffsets4;
            int[] xOffsetAltBuf = layoutWidths4;
            int patternCount = 120; // number of computed pattern values to copy

            switch (pegboardIndex)
            {
                case 0:
                case 5:
                case 8:
                case 9:
                case 10:
                case 11:
                    int yOffsetAdjust;
                    // Pegboards 8 to 11 reuse the straight lanes shifted down by 19, 82, 39 or 78
                    // design pixels. Example: at screenScale 0.5, board 9 adds 41 pixels to every
                    // lane y and start y.
                    if (8 == pegboardIndex) {
                        yOffsetAdjust = (int)(screenScale * 19.0F);
                    } else if (9 == pegboardIndex) {
                        yOffsetAdjust = (int)(screenScale * 82.0F);
                    } else if (10 == pegboardIndex) {
                        yOffsetAdjust = (int)(screenScale * 39.0F);
                    } else if (11 == pegboardIndex) {
                        yOffsetAdjust = (int)(screenScale * 78.0F);
                    } else {
                        yOffsetAdjust = 0;
                    }

                    for (int ci = 0; ci < 2; ++ci) {
                        xOffsetBuf[ci] = (int)(screenScale * (float)layoutXOffsets0[ci]);
                        yOffsetBuf[ci] = (int)(screenScale * (float)layoutYOffsets0[ci]) + yOffsetAdjust;
                        xOffsetAltBuf[ci] = (int)(screenScale * (float)layoutWidths0[ci]);
                        yOffsetAltBuf[ci] = (int)(screenScale * (float)layoutHeights0[ci]) + yOffsetAdjust;
                    }

                    // patternCount entries are copied, so every source and destination table needs
                    // at least 120 entries; straightLaneOneX has exactly 120.
                    for (int pi = 0; pi < patternCount; ++pi) {
                        angleBuf[pi] = (int)(screenScale * (float)straightLaneOneX[pi]);
                        radiusBuf[pi] = (int)(screenScale * (float)straightLaneOneY[pi]) + yOffsetAdjust;
                        angleAltBuf[pi] = (int)(screenScale * (float)straightLaneTwoX[pi]);
                        radiusAltBuf[pi] = (int)(screenScale * (float)straightLaneTwoY[pi]) + yOffsetAdjust;
                    }

                    // handSpacing and handOffset are set per layout; for the straight lanes
                    // handOffset includes the same vertical shift as the holes.
                    handSpacing = (int)(screenScale * 1155.0F);
                    handOffset = yOffsetAdjust + (int)(screenScale * 50.0F);
                break;

                case 1:
                    for (int ci = 0; ci < 2; ++ci) {
                        xOffsetBuf[ci] = (int)(screenScale * (float)layoutXOffsets1[ci]);
                        yOffsetBuf[ci] = (int)(screenScale * (float)layoutYOffsets1[ci]);
                        xOffsetAltBuf[ci] = (int)(screenScale * (float)layoutWidths1[ci]);
                        yOffsetAltBuf[ci] = (int)(screenScale * (float)layoutHeights1[ci]);
                    }

                    for (int pi = 0; pi < patternCount; ++pi) {
                        angleBuf[pi] = (int)(screenScale * (float)wavyLaneOneX[pi]);
                        radiusBuf[pi] = (int)(screenScale * (float)wavyLaneOneY[pi]);
                        angleAltBuf[pi] = (int)(screenScale * (float)wavyLaneTwoX[pi]);
                        radiusAltBuf[pi] = (int)(screenScale * (float)wavyLaneTwoY[pi]);
                    }

                    handSpacing = (int)(screenScale * 1325.0F);
                    handOffset = (int)(screenScale * 40.0F);
                break;

                case 2:
                case 3:
                case 4:
                    for (int ci = 0; ci < 2; ++ci) {
                        xOffsetBuf[ci] = (int)(screenScale * (float)layoutXOffsets2[ci]);
                        yOffsetBuf[ci] = (int)(screenScale * (float)layoutYOffsets2[ci]);
                        xOffsetAltBuf[ci] = (int)(screenScale * (float)layoutWidths2[ci]);
                        yOffsetAltBuf[ci] = (int)(screenScale * (float)layoutHeights2[ci]);
                    }

                    for (int pi = 0; pi < patternCount; ++pi) {
                        angleBuf[pi] = (int)(screenScale * (float)xPositions[pi]);
                        radiusBuf[pi] = (int)(screenScale * (float)yHeights[pi]);
                        angleAltBuf[pi] = (int)(screenScale * (float)xPositionsAlt[pi]);
                        radiusAltBuf[pi] = (int)(screenScale * (float)widthTable[pi]);
                    }

                    handSpacing = (int)(screenScale * 1320.0F);
                    handOffset = (int)(screenScale * 73.0F);
                break;

                case 6:
                case 7:
                    for (int ci = 0; ci < 2; ++ci) {
                        xOffsetBuf[ci] = (int)(screenScale * (float)layoutXOffsets3[ci]);
                        yOffsetBuf[ci] = (int)(screenScale * (float)layoutYOffsets3[ci]);
                        xOffsetAltBuf[ci] = (int)(screenScale * (float)layoutWidths3[ci]);
                        yOffsetAltBuf[ci] = (int)(screenScale * (float)layoutHeights3[ci]);
                    }

                    for (int pi = 0; pi < patternCount; ++pi) {
                        angleBuf[pi] = (int)(screenScale * (float)xOffsetTable[pi]);
                        radiusBuf[pi] = (int)(screenScale * (float)heightTable[pi]);
                        angleAltBuf[pi] = (int)(screenScale * (float)yOffsetTable[pi]);
                        radiusAltBuf[pi] = (int)(screenScale * (float)yOffsetAltTable[pi]);
                    }

                    handSpacing = (int)(screenScale * 1420.0F);
                    handOffset = (int)(screenScale * 192.0F);
                break;
            }
        }
        catch (Exception scaleEx)
        {
            scaleEx.printStackTrace();
        }

        // The small and large card images come from the tables indexed by pegboard (cardFaceIds
        // and backIconResIds), so each board has its own card images.
        int cardFaceResId = GameUtils.cardFaceIds[pegboardIndex];
        int cardBackResId = GameUtils.backIconResIds[pegboardIndex];
        Point cardSize = getResourceSize(resources, cardFaceResId);
        // The small size is 28% of the image times screenScale. Example: a 300 × 420 image at
        // scale 0.5 gives 42 × 58.
        GameUtils.iconWidth = (int) (cardSize.x * GameUtils.screenScale * 0.28F);
        GameUtils.iconHeight = (int) (cardSize.y * GameUtils.screenScale * 0.28F);
        // drawLabel draws each digit iconWidth wide, so textWidth measures its labels from it.
        GameUtils.baseCharWidth = GameUtils.iconWidth;
        cardFaceBitmapSmall = loadScaledBitmap(resources, cardFaceResId, cardSize.x, GameUtils.iconWidth, GameUtils.iconHeight);
        backBitmap2 = loadScaledBitmap(resources, cardBackResId, cardSize.x, GameUtils.iconWidth, GameUtils.iconHeight);
        // Pegs are drawn centred on their hole, so they are offset by half the small card size.
        pegOffsetX = GameUtils.iconWidth >> 1;
        pegOffsetY = GameUtils.iconHeight >> 1;

        float cardSlotScale;
        // Pegboard 2 takes its large card images at three quarters of the usual 55%.
        if (2 == pegboardIndex) {
            cardSlotScale = 0.75F;
        } else {
            cardSlotScale = 1.0F;
        }

        // The large card size is 55% of the image times screenScale, times 0.75 on pegboard 2, and
        // is kept in cardSpacing and buttonHeight. loadResources later uses buttonHeight for the
        // drawButton faces.
        GameUtils.cardSpacing = (int) (cardSize.x * GameUtils.screenScale * 0.55F * cardSlotScale);
        GameUtils.buttonHeight = (int) (cardSize.y * GameUtils.screenScale * 0.55F * cardSlotScale);
        cardFaceBitmap = loadScaledBitmap(resources, cardFaceResId, cardSize.x, GameUtils.cardSpacing, GameUtils.buttonHeight);
        // When called from loadResources, this cardBackBitmap is later replaced there by one at
        // cardWidth × cardHeight.
        cardBackBitmap = loadScaledBitmap(resources, cardBackResId, cardSize.x, GameUtils.cardSpacing, GameUtils.buttonHeight);

        // Per-board shadow offset that drawPeg adds, in design pixels scaled by screenScale × 0.28
        // like the small card. Example: pegboard 0 at scale 0.5 gives cardSpacing2 11 and frameIdx
        // 42.
        switch (pegboardIndex)
        {
            case 0:
                cardSpacing2 = (int) (81.0F * GameUtils.screenScale * 0.28F);
                frameIdx = (int) (300.0F * GameUtils.screenScale * 0.28F);
            break;

            case 1:
                cardSpacing2 = (int) (94.0F * GameUtils.screenScale * 0.28F);
                frameIdx = (int) (290.0F * GameUtils.screenScale * 0.28F);
            break;

            case 2:
                cardSpacing2 = (int) (87.0F * GameUtils.screenScale * 0.28F);
                frameIdx = (int) (448.0F * GameUtils.screenScale * 0.28F);
            break;

            case 3:
                cardSpacing2 = (int) (100.0F * GameUtils.screenScale * 0.28F);
                frameIdx = (int) (342.0F * GameUtils.screenScale * 0.28F);
            break;

            case 4:
                cardSpacing2 = (int) (72.0F * GameUtils.screenScale * 0.28F);
                frameIdx = (int) (370.0F * GameUtils.screenScale * 0.28F);
            break;

            case 5:
                cardSpacing2 = (int) (88.0F * GameUtils.screenScale * 0.28F);
                frameIdx = (int) (305.0F * GameUtils.screenScale * 0.28F);
            break;

            case 6:
                cardSpacing2 = (int) (74.0F * GameUtils.screenScale * 0.28F);
                frameIdx = (int) (310.0F * GameUtils.screenScale * 0.28F);
            break;

            case 7:
                cardSpacing2 = (int) (74.0F * GameUtils.screenScale * 0.28F);
                frameIdx = (int) (374.0F * GameUtils.screenScale * 0.28F);
            break;

            case 8:
                cardSpacing2 = (int) (122.0F * GameUtils.screenScale * 0.28F);
                frameIdx = (int) (304.0F * GameUtils.screenScale * 0.28F);
            break;

            case 9:
                cardSpacing2 = (int) (100.0F * GameUtils.screenScale * 0.28F);
                frameIdx = (int) (378.0F * GameUtils.screenScale * 0.28F);
            break;

            case 10:
                cardSpacing2 = (int) (106.0F * GameUtils.screenScale * 0.28F);
                frameIdx = (int) (346.0F * GameUtils.screenScale * 0.28F);
            break;

            case 11:
                cardSpacing2 = (int) (124.0F * GameUtils.screenScale * 0.28F);
                frameIdx = (int) (358.0F * GameUtils.screenScale * 0.28F);
            break;
        }

        // The info panel image, which drawBoard draws as labelBitmap; its scaled width and height
        // are kept in infoIndex and hintCount.
        Point infoSize = getResourceSize(resources, 2131165614);
        GameUtils.infoIndex = (int) (infoSize.x * GameUtils.screenScale);
        GameUtils.hintCount = (int) (infoSize.y * GameUtils.screenScale);
        infoBitmap = loadScaledBitmap(resources, 2131165614, infoSize.x, GameUtils.infoIndex, GameUtils.hintCount);

        // The status box image, at 110% of its scaled size.
        Point bigBtnSize = getResourceSize(resources, 2131165744);
        GameUtils.bigButtonWidth = (int) (bigBtnSize.x * GameUtils.screenScale * 1.1F);
        GameUtils.bigButtonHeight = (int) (bigBtnSize.y * GameUtils.screenScale * 1.1F);
        bigButtonBitmap = loadScaledBitmap(resources, 2131165744, bigBtnSize.x, GameUtils.bigButtonWidth, GameUtils.bigButtonHeight);

        // The small button image; its scaled width and height are kept in keyOffset and gemCount.
        Point xIconSize = getResourceSize(resources, 2131165688);
        GameUtils.keyOffset = (int) (xIconSize.x * GameUtils.screenScale);
        GameUtils.gemCount = (int) (xIconSize.y * GameUtils.screenScale);
        smallButtonBitmap = loadScaledBitmap(resources, 2131165688, xIconSize.x, GameUtils.keyOffset, GameUtils.gemCount);

        // A per-board vertical nudge for the status box and buttons, in design pixels: upward for
        // most boards, downward for 9, 10 and 11.
        int boardYOffset;
        switch(pegboardIndex)
        {
            case 1:
                boardYOffset = (int)(GameUtils.screenScale * -25.0F);
                break;
            case 0:
            case 5:
                boardYOffset = (int)(GameUtils.screenScale * -10.0F);
                break;
            case 2:
            case 3:
            case 4:
                boardYOffset = (int)(GameUtils.screenScale * -30.0F);
                break;
            case 8:
                boardYOffset = (int)(GameUtils.screenScale * -5.0F);
                break;
            case 9:
                boardYOffset = (int)(GameUtils.screenScale * 40.0F);
                break;
            case 10:
                boardYOffset = (int)(GameUtils.screenScale * 20.0F);
                break;
            case 11:
                boardYOffset = (int)(GameUtils.screenScale * 35.0F);
                break;
            case 6:
            case 7:
                boardYOffset = (int)(GameUtils.screenScale * -35.0F);
                break;
            default:
                boardYOffset = 0;
            break;
        }

        // bottomMargin equals boardTopY here, so boardHeight2 is the board's top edge plus the
        // nudge, and the status box and buttons rest their bottom edges on it. Example: board top
        // 1200, pegboard 1 at scale 0.5 gives 1200 - 12 = 1188.
        int bottomMargin = getScoreDifference() - GameUtils.boardHeight;
        boardHeight2 = (bottomMargin + boardYOffset);
        int centerX = GameUtils.boardLeftX + (GameUtils.boardWidth >> 1);
        int halfWidth = GameUtils.bigButtonWidth >> 1;
        GameUtils.cornerRect = new Rect(centerX - halfWidth, GameUtils.boardHeight2 - GameUtils.bigButtonHeight, centerX + halfWidth, GameUtils.boardHeight2);
        // The text box sits inside the status box, inset by 5% of its height on every side.
        float inset = (float) GameUtils.bigButtonHeight * 0.05F;
        GameUtils.boxRect = new Rect(GameUtils.cornerRect.left + (int) inset, GameUtils.cornerRect.top + (int) inset, GameUtils.cornerRect.right - (int) inset, GameUtils.cornerRect.bottom - (int) inset);

        // English sizes are set first; setLanguage applies other languages afterwards.
        updateTextSizes("en");

        // The two info panels sit at the board's left and right edges, each inset by 5% of its own
        // width.
        float panelMargin = (float) GameUtils.infoIndex * 0.05F;
        int leftX = GameUtils.boardLeftX + (int) panelMargin;
        int rightX = GameUtils.boardLeftX + GameUtils.boardWidth - GameUtils.infoIndex - (int) panelMargin;
        int halfInfo = GameUtils.infoIndex >> 1;
        GameUtils.leftCardCenterX = leftX + halfInfo;
        GameUtils.rightCardCenterX = rightX + halfInfo;
        // buttonRect (left) and okButtonRect (right) are centred under their panels, with their
        // bottoms on boardHeight2.
        int buttonLeft = GameUtils.leftCardCenterX - (GameUtils.keyOffset >> 1);
        int buttonTop = GameUtils.boardHeight2 - GameUtils.gemCount;
        GameUtils.buttonRect = new Rect(buttonLeft, buttonTop, buttonLeft + GameUtils.keyOffset, buttonTop + GameUtils.gemCount);
        buttonLeft = GameUtils.rightCardCenterX - (GameUtils.keyOffset >> 1);
        GameUtils.okButtonRect = new Rect(buttonLeft, buttonTop, buttonLeft + GameUtils.keyOffset, buttonTop + GameUtils.gemCount);
        GameUtils.cardSpacing3 = (int) ((float) GameUtils.hintCount * 0.15F);
        // The panels sit above the buttons and overlap them by cardSpacing3, which is 15% of the
        // panel height.
        int labelTop = GameUtils.buttonRect.top - GameUtils.hintCount + GameUtils.cardSpacing3;
        GameUtils.labelRect = new Rect(leftX, labelTop, leftX + GameUtils.infoIndex, labelTop + GameUtils.hintCount);
        GameUtils.rightSlotRect = new Rect(rightX, labelTop, rightX + GameUtils.infoIndex, labelTop + GameUtils.hintCount);
        // deckPoint centres a small card on the left panel's left edge, and cribPoint centres one
        // on the right panel's right edge; drawBoard draws at both points.
        GameUtils.deckPoint = new Point(GameUtils.labelRect.left - (GameUtils.iconWidth >> 1), GameUtils.labelRect.centerY() - (GameUtils.iconHeight >> 1));
        GameUtils.cribPoint = new Point(GameUtils.rightSlotRect.right - (GameUtils.iconWidth >> 1), GameUtils.rightSlotRect.centerY() - (GameUtils.iconHeight >> 1));
        // drawStatusBar draws the status box as the big button, and drawBoard the score panels as the
        // info panels.
        boxBitmap = bigButtonBitmap;
        boxBitmapRect = cornerRect;
        labelBitmap = infoBitmap;
        // The scores drawn in the two score boxes (drawCenteredText).
        labelTextSize = (int) (buttonRect.height() * 0.6F);
        // The cut-for-deal screen and the online table place their pegs from boardTop.
        boardTop = boardTopY;
        // The game tables keep the hands above the board with its panels and status box.
        bottomBarRect = new Rect(0, Math.min(cornerRect.top, labelRect.top), screenWidth, screenHeight);
    }

    /**
     * Appends '_' and the new id to OWNED_ICON_IDS, whose default is "0", so adding 5 first gives
     * "0_5". Duplicates are not checked.
     */
    public static void addOwnedIcon(int newidx)
    {
        String idx = prefs.getString("OWNED_ICON_IDS", "0");
        idx = idx + "_" + newidx;
        prefsEditor.putString("OWNED_ICON_IDS", idx);
        prefsEditor.commit();
    }

    public static boolean isChallengeGame()
    {
        return prefs.getBoolean("CURRENT_GAME_IS_CHALLENGE_GAME", false);
    }

    /**
     * Reads the extra counters back in saveExtraState's order. A missing file is created from the
     * current values. A short or damaged file stops at the failing read: fields before it keep the
     * values just read, later ones keep their old values, and the exception is logged.
     */
    public static void loadExtraData()
    {
        FileInputStream fis;
        DataInputStream dis;
        boolean fileError;
        try
        {
            fileError = false;
            fis = null;
            dis = null;

            try
            {
                // activityHolder must be set before this runs.
                fis = activityHolder.getContext().openFileInput("nbcri_extra_2");
                dis = new DataInputStream(fis);
            }
            catch (FileNotFoundException e)
            {
                fileError = true;
            }

            if (fileError)
            {
                saveExtraState();
            }
            else
            {
                try
                {
                    elapsedTime = dis.readLong();
                    extraFlag = dis.readBoolean();
                    extraScoreA = dis.readInt();
                    extraScoreB = dis.readInt();
                    extraCountA = dis.readInt();
                    bestStreak = dis.readInt();
                    extraCountC = dis.readInt();
                    extraLabel1 = dis.readUTF();
                    extraLabel2 = dis.readUTF();
                    extraLabel3 = dis.readUTF();
                    extraLabel4 = dis.readUTF();
                    extraLabel5 = dis.readUTF();
                    dis.close();
                    fis.close();
                }
                finally
                {
                    // Closes the file stream even when a read fails; closing it again after the
                    // normal close has no further effect.
                    closeQuietly(fis);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * At the end of a round, appends each player's pegging points for the round to the preference
     * lists, then lets AppGlobals update the best scores.
     */
    public static void commitPrefs()
    {
        appendPrefIndex(currentScores[0], "AI_GAME_ROUND_PEGGING_ME");
        appendPrefIndex(currentScores[1], "AI_GAME_ROUND_PEGGING_THEM");
        AppGlobals.updateBestScores();
    }

    /**
     * A linear search; a null array throws.
     */
    public static boolean containsValue(int value, int[] collection)
    {
        for (int i = 0; i < collection.length; i++)
        {
            if (value == collection[i])
            {
                return true;
            }
        }

        return false;
    }

	/*---------------------------------------------------------------------------*
	 * This class provides convenient fields and methods for major classes across
	 * the package, without the burden of subclassing
	 *---------------------------------------------------------------------------*/
	
	public static int cardMarginX, cardMarginY, bottomMargin,
			pegWidth, pegHeight, counter;
	
	/**
	 * Set by loadSelectedCard: the profile icon at 98% of baseUnit, and its frame at 110%.
	 */
	public static int selectedCardWidth, selectedCardHeight, selectionFrameWidth, selectionFrameHeight;
	
	public static Typeface gameTypeface;
	
	public static Bitmap pegBitmap,
		boardOverlayBitmap, gemBitmap, goButtonBitmap, forwardButtonBitmap, newButtonBitmap,
		plusButtonBitmap, flipButtonBitmap, prizeBitmap, pauseBitmap, chipBitmap,
		buttonAltBitmap, buttonAltPressedBitmap, buttonInactiveBitmap;
	
	/**
	 * randomBackgroundId picks one of these nine at random.
	 */
	public final static int[] cardBackIds = new int[] {
		2131165461, 2131165462, 2131165463, 2131165464, 2131165465, 2131165466, 2131165468,
		2131165459, 2131165460
	};
	
	/**
	 * Saved in the settings file. isRewardActive is true when it is set outside a challenge game,
	 * and isLongGame returns it.
	 */
	public static boolean showHints = false;
	/**
	 * 0, 1 or 2, as set by computeCurrentMode.
	 */
	public static int currentMode = 1;
	
	/**
	 * Delay tables for randomDelay, indexed by GAME_SPEED_IDX: entry 0 for speed 0, and the
	 * shorter entry 1 for speed 1. Example: at speed 1 the dealDelays entry is 750 ms.
	 */
	public static final long[] pegDelays = new long[] { 500L, 250L }, dealDelays = new long[] { 1500L, 750L },
			cutDelays = new long[] { 500L, 250L }, roundDelays = new long[] { 2000L, 1000L },
			sortDelays = new long[] { 350L, 200L }, discardDelays = new long[] { 250L, 100L },
			animationDelays = new long[] { 300L, 200L };
	
	/**
	 * Small card face image for each pegboard index, used by layoutIcons and loadAvatar.
	 */
	public static final int[] cardFaceIds = new int[] {
		2131165653, 2131165652, 2131165655, 2131165657, 2131165672, 2131165661, 2131165663,
		2131165668, 2131165659, 2131165675, 2131165670, 2131165666
	};
	
	/**
	 * Small card back image for each pegboard index, paired with cardFaceIds.
	 */
	public final static int[] backIconResIds = new int[] {
		2131165654, 2131165651, 2131165656, 2131165658, 2131165673, 2131165662, 2131165664,
		2131165669, 2131165660, 2131165674, 2131165671, 2131165667
	};
	
	public static final int[] iconIds = new int[] {
		2131034233, 2131034234, 2131034237, 2131034238, 2131034239, 2131034240, 2131034241,
		2131034242, 2131034243, 2131034244, 2131034235, 2131034236
	};
	
	// The start's loading: the settings with the game in progress, the statistics and the extra
	// data, each from the file its save writes.
	public static void loadSettings(){
		// The settings file comes first, because loadState fills game objects that
		// createGameObjects must already have made. Then come the statistics and the extra data,
		// whose elapsedTime replaces the one loadState read.
		loadState();
		loadStats();
		loadExtraData();
	}
	
	/**
	 * Reads nbcri_settings_3 and nbcri_deck_1 back in flushState's order, into the static fields
	 * and the existing game objects. If either file is missing, flushState writes the current
	 * state to both and nothing is read. A failure part-way is logged; fields read before it keep
	 * their new values and the rest stay as they were.
	 */
	public static void loadState(){
		FileInputStream settingsFile = null, deckFile = null;
		try{
			System.currentTimeMillis();
			DataInputStream settingsStream = null, deckStream = null;
			boolean missing;
			try
			{
				settingsFile = activityHolder.getContext().openFileInput("nbcri_settings_3");
				settingsStream = new DataInputStream(settingsFile);
				missing = false;
			}
			catch (Exception e)
			{
				missing = true;
			}
			// The deck file is opened only when the settings file opened.
			if (!missing)
			{
				try
				{
					deckFile = activityHolder.getContext().openFileInput("nbcri_deck_1");
					deckStream = new DataInputStream(deckFile);
				}
				catch (Exception e)
				{
					missing = true;
				}
			}
			// nothing saved yet: write the current settings instead
			if (missing){
				// The finally block still closes the settings file when only the deck file was
				// missing.
				flushState();
				return;
			}
			soundEnabled = settingsStream.readBoolean();
			difficultyIndex = settingsStream.readInt();
			difficultyLevel2 = settingsStream.readInt();
			backgroundMode = settingsStream.readInt();
			gamesWon = settingsStream.readInt();
			gameCount = settingsStream.readInt();
			for (int k = 0; k < 2; k++)
				regHand[k] = settingsStream.readBoolean();
			for (int k = 0; k < 2; k++)
				scores[k] = settingsStream.readInt();
			for (int k = 0; k < 2; k++)
				previousScores[k] = settingsStream.readInt();
			phase = settingsStream.readInt();
			dealer = settingsStream.readInt();
			startTime = settingsStream.readLong();
			elapsedTime = settingsStream.readLong();
			showTimer = settingsStream.readBoolean();
			for (int k = 0; k < 3; k++)
				chosenOrder[k] = settingsStream.readInt();
			turnState = settingsStream.readInt();
			adsAllowed = settingsStream.readBoolean();
			showHints = settingsStream.readBoolean();
			challengeEnabled = settingsStream.readBoolean();
			animationsEnabled = settingsStream.readBoolean();
			for (int k = 0; k < 15; k++)
				achievementFlags[k] = settingsStream.readBoolean();
			for (int k = 0; k < 2; k++)
				leftScores[k] = settingsStream.readInt();
			for (int k = 0; k < 2; k++)
				meMaxHand[k] = settingsStream.readInt();
			for (int k = 0; k < 2; k++)
				leftPegs[k] = settingsStream.readInt();
			for (int k = 0; k < 2; k++)
				meMaxCrib[k] = settingsStream.readInt();
			for (int k = 0; k < 2; k++)
				currentScores[k] = settingsStream.readInt();
			for (int k = 0; k < 2; k++)
				p1Tally[k] = settingsStream.readInt();
			for (int k = 0; k < 2; k++)
				bestScores[k] = settingsStream.readInt();
			aiGameRound = settingsStream.readInt();
			
			// the deck comes from its own file: card count, then all 52 cards
			Deck savedDeck = deck;
			// The deck is reset, then given its deal index and its 52 cards. A failure here is
			// logged and the settings read continues, so a missing or short deck file does not
			// stop the rest.
			try
			{
				savedDeck.reset();
				savedDeck.dealIndex = deckStream.readInt();
				for (int k = 0; k < 52; k++)
					((Card[]) savedDeck.cards)[k].readFrom(deckStream);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// spareCard and currentTrack are read unconditionally. createGameObjects makes both
			// before loadSettings; a null currentTrack, as createBoard leaves it, would end the
			// load here.
			spareCard.readFrom(settingsStream);
			currentTrack.load(settingsStream);
			currentTrack.setCompact(true);
			// Past tracks are stored as a count, then each track; the old vector is replaced by a
			// new one.
			int trackCount = settingsStream.readInt();
			pastTracks = new Vector<>();
			for (int j = 0; j < trackCount; j++)
			{
				PegTrack pegTrack = new PegTrack(activityHolder.activity, false);
				pegTrack.load(settingsStream);
				pastTracks.addElement(pegTrack);
			}
			// The peg pile and both players are read into the objects that already exist.
			pegPile.readCards(settingsStream);
			humanPlayer.readState(settingsStream);
			computerPlayer.readState(settingsStream);
			roundState = settingsStream.readInt();
			
			settingsStream.close();
			settingsFile.close();
			deckStream.close();
			deckFile.close();
			
			// The hands' gap offsets are recomputed only after all cards have been read.
			pegPile.updateGapOffset();
			humanPlayer.hand.updateGapOffset();
			computerPlayer.hand.updateGapOffset();
			// Derived from the scores, aiGameRound and phase just read.
			currentMode = computeCurrentMode();
			System.currentTimeMillis();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeQuietly(settingsFile);
			closeQuietly(deckFile);
		}
	}
	
	/**
	 * Closes a stream, ignoring null and logging a close that fails.
	 */
	static void closeQuietly(FileInputStream stream){
		if (stream == null) return;
		try { stream.close(); } catch (IOException e) { e.printStackTrace(); }
	}
	
	/**
	 * Appends an int to a '_'-joined list in the preferences. The first value is stored alone and
	 * each later one after a '_', so 3 then 7 gives "3_7". The value is the first argument and the
	 * key the second. parseIntList reads the list back.
	 */
	public static void appendPrefIndex(int index, String key){
		String currentString = prefs.getString(key, null);
		String returnString = null == currentString
				? androidx.datastore.preferences.protobuf.g_2.g(index, "")
				: currentString + "_" + index;
		prefsEditor.putString(key, returnString);
		prefsEditor.apply();
	}
	
	/**
	 * True while getVipExpiresTs gives an expiry in the future.
	 */
	public static boolean isVip(){
		return 0L != getVipExpiresTs();
	}
	
	/**
	 * Loads the profile icon for idx and the chip frame around it. It uses baseUnit, so it must
	 * run after loadResources sets that; an index outside the icon table is caught and logged.
	 */
	public static void loadSelectedCard(Resources resources, int idx){
		try{
			int[] imageIds = AnimatedButton.cardImageIds;
			Point localPoint = getResourceSize(resources, imageIds[idx]);
			int j = (int)(baseUnit * 0.98F);
			selectedCardWidth = j;
			selectedCardHeight = j;
			selectedCardBitmap = loadScaledBitmap(resources, imageIds[idx], localPoint.x, j, j);
			
			selectionFrameHeight = selectionFrameWidth = (int)(baseUnit * 1.1F);
			chipBitmap = loadScaledBitmap(resources, 2131165567, getResourceSize(resources, 2131165567).x,
					selectionFrameWidth, selectionFrameHeight);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds 10 gems and stores the time of the next reward, tomorrow at 11:59 local time. Calendar
	 * fields 11, 12, 13, 14 and 5 are HOUR_OF_DAY, MINUTE, SECOND, MILLISECOND and DAY_OF_MONTH.
	 * So the time is set to 12:00:00.000 today, moved one day on and one minute back. Example:
	 * called at 20:00, it stores 11:59 the next day.
	 */
	public static void scheduleDailyReward(){
		addGems(10);
		Calendar calendar = new GregorianCalendar();
		calendar.setTimeZone(TimeZone.getDefault());
		calendar.set(11, 12);
		calendar.set(12, 0);
		calendar.set(13, 0);
		calendar.set(14, 0);
		calendar.add(5, 1);
		calendar.add(12, -1);
		prefsEditor.putLong("NEXT_VIP_DAILY_GEM_REWARD", calendar.getTimeInMillis());
		prefsEditor.commit();
	}
	
	/**
	 * Checks both versions against the dot-separated-digits format, logging an
	 * IllegalArgumentException for null or any other format. It then compares them part by part, a
	 * missing part counting as 0, and stops at the first part that differs. It returns nothing.
	 */
	public static void validateVersions(String version1, String version2){
		try
		{
			if (version1 == null) throw new IllegalArgumentException("Version can not be null");
			
			if (!version1.matches("[0-9]+(\\.[0-9]+)*")) throw new IllegalArgumentException("Invalid version format");
			
			if (version2 == null) throw new IllegalArgumentException("Version can not be null");
			
			if (!version2.matches("[0-9]+(\\.[0-9]+)*")) throw new IllegalArgumentException("Invalid version format");
			
			String[] parts1 = version1.split("\\.");
			String[] parts2 = version2.split("\\.");
			int k;
			int i = Math.max(parts1.length, parts2.length);
			for (int j = 0; j < i; j++){
				if (j < parts1.length)
					k = Integer.parseInt(parts1[j]);
				else
					k = 0;
				int m;
				if (j < parts2.length)
					m = Integer.parseInt(parts2[j]);
				else
					m = 0;
				if (k < m || k > m)
					break;
			}
			return ;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return ;
		}
	}
	
	/**
	 * Loads the table image stretched to the whole screen. width × (bgWidth / width) is bgWidth
	 * because the division is done in float, and the height is bgHeight.
	 */
	public static void loadBackground(GameView context){
		try{
			Resources resources = context.getResources();
			Point point = getResourceSize(resources, 2131165278);
			float width = point.x;
			boardBitmap = loadScaledBitmap(resources, 2131165278, point.x, (int)(width * (bgWidth / width)), bgHeight);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Removes the six per-round lists that appendPrefIndex builds.
	 */
	public static void clearAiRoundKeys(){
		prefsEditor.remove("AI_GAME_ROUND_PEGGING_ME");
		prefsEditor.remove("AI_GAME_ROUND_PEGGING_THEM");
		prefsEditor.remove("AI_GAME_ROUND_HAND_ME");
		prefsEditor.remove("AI_GAME_ROUND_HAND_THEM");
		prefsEditor.remove("AI_GAME_ROUND_CRIB_ME");
		prefsEditor.remove("AI_GAME_ROUND_CRIB_THEM");
		prefsEditor.apply();
	}
	
	/**
	 * True when version1 is older than version2. Parts are compared as numbers, a missing part
	 * counting as 0. "1.2.9" is older than "1.10" because 2 < 10; "1.2" equals "1.2.0", so that
	 * gives false. Null or malformed input is logged and gives false.
	 */
	public static boolean isVersionNewer(String version1, String version2){
		try{
			if (version1 == null) throw new IllegalArgumentException("Version can not be null");
			
			if (!version1.matches("[0-9]+(\\.[0-9]+)*")) throw new IllegalArgumentException("Invalid version format");
			
			if (version2 == null) throw new IllegalArgumentException("Version can not be null");
			if (!version2.matches("[0-9]+(\\.[0-9]+)*")) throw new IllegalArgumentException("Invalid version format");
			
			String[] parts1 = version1.split("\\.");
			String[] parts2 = version2.split("\\.");
			int i = Math.max(parts1.length, parts2.length);
			
			int k;
			int m;
			int result = 0;
			int j = 0;
			while (j < i){
				if (j < parts1.length)
					k = Integer.parseInt(parts1[j]);
				else
					k = 0;
				if (j < parts2.length)
					m = Integer.parseInt(parts2[j]);
				else m = 0;
				// k > m sets 1, k < m sets -1, and equal parts move on to the next part; only -1
				// gives true.
				if (k >= m){
					if (k <= m)
					{
						j++;
						continue;
					}
					result = 1;
				} else
					result = -1;
				break;
			}
			return result < 0;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Loads five button images at buttonWidth × bottomPadding; loadResources sets both from the
	 * same dimension, so all five are square. The first image's width is passed as the source
	 * width for all five. When called from loadResources, this replaces the buttonBitmap and
	 * buttonPressedBitmap loaded there.
	 */
	public static void loadButtonBitmaps(Resources resources){
		try
		{
			Point point = getResourceSize(resources, 2131165567);
			buttonBitmap = loadScaledBitmap(resources, 2131165567, point.x, buttonWidth, bottomPadding);
			buttonPressedBitmap = loadScaledBitmap(resources, 2131165568, point.x, buttonWidth, bottomPadding);
			buttonAltBitmap = loadScaledBitmap(resources, 2131165594, point.x, buttonWidth, bottomPadding);
			buttonAltPressedBitmap = loadScaledBitmap(resources, 2131165603, point.x, buttonWidth, bottomPadding);
			buttonInactiveBitmap = loadScaledBitmap(resources, 2131165602, point.x, buttonWidth, bottomPadding);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes ROUND_0 up to the saved count, then sets the count to 0.
	 */
	public static void clearSavedRounds(){
		int i = 0;
		int numRounds = prefs.getInt("NUM_ROUNDS_SAVED", 0);
		while (true){
			if (i >= numRounds){
				prefsEditor.commit();
				prefsEditor.putInt("NUM_ROUNDS_SAVED", 0);
				prefsEditor.apply();
				return;
			}
			prefsEditor.remove("ROUND_" + i);
			i++;
		}
	}
	
	public static boolean isRewardActive(){
		return !isChallengeGame() && showHints;
	}
	
	/**
	 * Builds a width × height avatar. For an id of 0 to 36 the profile icon is scaled straight to
	 * that size, unless the avatar is both highlighted and online. Otherwise, and for any other
	 * id, the current pegboard's small card face (when highlighted) or back is drawn centred on a
	 * new transparent bitmap. It fills 90% of the height, in the cardWidth-to-cardHeight ratio;
	 * for example, height 100 gives a card 90 high.
	 */
	public static Bitmap loadAvatar(Resources resources, int cardId, int width, int height, boolean isHighlighted, boolean isOnline){
		boolean b = cardId >= 0 && cardId < 37;
		int faceLayoutId = b ? AnimatedButton.cardImageIds[cardId] : 2131165595;
		
		if (2131165595 != faceLayoutId && (!isHighlighted || !isOnline)){
			Point size = getResourceSize(resources, faceLayoutId);
			return loadScaledBitmap(resources, faceLayoutId, size.x, width, height);
		}
		
		b = isHighlighted ? true : false;
		int idx = getPegboardIdx();
		if (b) faceLayoutId = cardFaceIds[idx];
		else faceLayoutId = backIconResIds[idx];
		Bitmap cardBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cardBitmap);
		Point imageSize = getResourceSize(resources, faceLayoutId);
		float scaleFactor = (float)cardWidth / cardHeight;
		// the image takes 90% of the height, in card proportions, centred
		int imageHeight = (int)(height * 0.9F);
		int imageWidth = (int)(imageHeight * scaleFactor);
		Bitmap image = loadScaledBitmap(resources, faceLayoutId, imageSize.x, imageWidth, imageHeight);
		canvas.drawBitmap(image, (width >> 1) - (imageWidth >> 1), (height >> 1) - (imageHeight >> 1), bitmapPaint);
		return cardBitmap;
	}
	
	/**
	 * With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so this gives its argument
	 * back.
	 */
	public static float scale(float value){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, value, mainActivity.getResources().getDisplayMetrics());
	}
	
	/**
	 * Delay in milliseconds for a timed step. The game speed comes from GAME_SPEED_IDX, and any
	 * value other than 1 counts as 0. SpeedTypes.ordinal maps index to row 0 to 6 of the delay
	 * tables; any other row gives 1000 ms.
	 */
	public static long randomDelay(int index){
		int value = prefs.getInt("GAME_SPEED_IDX", 0);
		if (value <= 0 || value > 1) value = 0;
			switch (SpeedTypes.ordinal(index)){
			case 0:
				return pegDelays[value];
			case 1:
				return dealDelays[value];
			case 2:
				return cutDelays[value];
			case 3:
				return roundDelays[value];
			case 4:
				return sortDelays[value];
			case 5:
				return discardDelays[value];
			case 6:
				return animationDelays[value];
			}
		return 1000L;
	}

    // Shared game state, resource loading, saved statistics and drawing helpers.
    public static int menuButtonSpacing;
    public static int badgeWidth;
    public static int badgeHeight;
    public static int frameInset;
    public static Bitmap coinBitmap;
    public static int markerWidth;
    public static int coinWidth;
    public static int markerHeight;
    public static int textLineHeight;
    public static int coinHeight;
    public static int frameLeftHeight;
    public static int glowSize;
    public static int frameTopWidth;
    public static int smallGlowSize;
    public static int frameBottomWidth;
    public static int smallPanelWidth;
    public static int frameTopLeftWidth;
    public static int smallPanelHeight;
    public static int frameTopLeftHeight;
    public static Bitmap smallPanelBitmap;
    public static int frameTopRightWidth;
    public static Rect backgroundTileRect;
    public static Bitmap ribbonBitmap;
    public static int frameTopRightHeight;
    public static Bitmap[] avatarBitmaps;
    public static int frameBottomLeftWidth;
    public static int avatarWidth;
    public static int frameBottomLeftHeight;
    public static int avatarHeight;
    public static int frameBottomRightWidth;
    /**
     * baseUnit and baseHeight start at 200 and 288. loadResources rescales them to 200 × 1.4 ×
     * screenScale and 288 × 1.37 × screenScale.
     */
    public static int baseUnit = 200;
    public static int frameBottomRightHeight;
    public static int baseHeight = 288;
    public static Bitmap trophyBitmap;
    /**
     * The same view as activityHolder and hostActivity; initView sets all three.
     */
    public static GameView gameScreen;
    public static int trophyWidth;
    public static int trophyHeight;
    public static int smallButtonWidth;
    public static int logoWidth;
    public static int smallButtonHeight;
    public static int logoHeight;
    public static Bitmap backgroundTileBitmap;
    public static int cardOffsetX;
    public static Rect boardBounds;
    public static Bitmap highlightBitmap;
    public static int cardMarginLeft;
    public static Bitmap highlightBitmap2;
    public static int bottomPadding;
    public static int highlightWidth2;
    public static int ribbonWidth;
    public static Bitmap smallButtonBitmap1;
    public static int ribbonHeight;
    public static Bitmap smallButtonBitmap2;
    public static Paint labelPaint2;
    public static int screenCenterX;
    public static Bitmap smallButtonBitmap3;
    public static int screenCenterY;
    public static Bitmap headerBitmap;
    public static Bitmap buttonPressedBitmap;
    public static Bitmap wideButtonBitmap;
    public static Bitmap wideButtonPressedBitmap;
    public static Bitmap splashBitmap;
    public static Bitmap panelBitmap2;
    public static int mediumTextSize;
    public static Bitmap menuButtonBitmap1;
    public static Bitmap finalHandSound2;
    public static Bitmap menuButtonBitmap2;
    public static Bitmap finalHandSound1;
    public static Paint bitmapPaint2;
    public static Bitmap smallLogoBitmap;
    public static Bitmap badgeBitmap;
    public static Rect playerAreaRect;
    public static Bitmap finalHandSound3;
    public static Bitmap toggleOnBitmap;
    public static Bitmap bannerBitmap;
    public static Rect opponentAreaRect;
    public static Bitmap finalHandSound4;
    public static Bitmap toggleOffBitmap;
    public static Bitmap menuButtonBitmap3;
    public static Rect cribAreaRect;
    public static Bitmap markerBitmap1;
    public static Bitmap menuButtonBitmap4;
    public static Rect deckAreaRect;
    public static Bitmap markerBitmap2;
    public static Bitmap menuButtonBitmap5;
    public static Bitmap markerBitmap3;
    public static Bitmap menuButtonBitmap6;
    public static Bitmap markerBitmap4;
    public static Bitmap menuButtonBitmap7;
    public static Bitmap frameTopLeft;
    public static Bitmap menuButtonBitmap8;
    public static int labelPadding;
    public static Bitmap frameTopRight;
    public static Bitmap menuButtonBitmap9;
    public static Bitmap frameBottomRight;
    public static int buttonBitmapWidth;
    public static Bitmap frameBottomLeft;
    public static int buttonBitmapHeight;
    public static Bitmap frameLeft;
    public static int panelWidth;
    public static Bitmap frameTop;
    public static int panelHeight;
    public static int animationStep = 2;
    public static Bitmap frameRight;
    public static int menuButtonWidth;
    public static Bitmap frameBottom;
    public static int menuButtonHeight;
    public static boolean featureEnabled = false;
    public static final int[] statsA = {0, 0, 0};
    public static int cardSetVersion = 1;
    /**
     * Same ids in the same order as boardResIds.
     */
    public static final int[] tableResIds = {2131165291, 2131165290, 2131165292, 2131165293, 2131165300, 2131165295, 2131165296,
            2131165298, 2131165294, 2131165301, 2131165299, 2131165297};

    /**
     * All sizes below scale with screenScale, so it must be set first. gameScreen, buttonFont
     * and labelTextSize are also read here. The first exception ends loading and is only logged,
     * and every bitmap after that point stays null. Only the small logo has its own guard.
     */
    public static void loadResources(GameView context) {
        try {
            Runtime.getRuntime().gc();
            new Point();
            Resources res = context.getResources();
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inDither = false;
            decodeOptions.inScaled = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            decodeOptions.inPurgeable = true;
            decodeOptions.inJustDecodeBounds = false;
            // Example: screenScale 0.5 gives baseUnit 140 and baseHeight 197, so cardWidth is 112
            // and cardHeight 157.
            int width = baseUnit = (int) (200 * screenScale * 1.4F);
            int height = baseHeight = (int) (screenScale * 288 * 1.37F);
            cardWidth = (int) (width * 0.8);
            cardHeight = (int) (height * 0.8);
            // Fifteens lifts its peg row two of these above the table row, clear of its cards.
            margin = cardHeight;
            // Square images beside cards (the offer and challenge panels) are a card wide.
            iconSize = cardWidth;
            boardBounds = new Rect(0, 0, baseUnit, baseHeight);
            cardOffsetY = (int) (baseUnit * 0.07F);
            Point size = getResourceSize(res, 2131165534);
            int scaledWidth = (int) (size.x * screenScale * 1.4F);
            int scaledHeight = (int) (size.y * screenScale * 1.4F);
            finalHandSound2 = loadScaledBitmap(res, 2131165534, size.x, scaledWidth, scaledHeight);
            finalHandSound1 = loadScaledBitmap(res, 2131165520, getResourceSize(res, 2131165520).x, scaledWidth, scaledHeight);
            finalHandSound3 = loadScaledBitmap(res, 2131165548, getResourceSize(res, 2131165548).x, scaledWidth, scaledHeight);
            finalHandSound4 = loadScaledBitmap(res, 2131165506, getResourceSize(res, 2131165506).x, scaledWidth, scaledHeight);
            // getDimension gives pixels for the device, and the cast drops the fraction.
            // buttonWidth and bottomPadding share one dimension, so the buttons from
            // loadButtonBitmaps are square.
            cardMarginLeft = cardOffsetX = (int) res.getDimension(2131099884);
            bottomPadding = buttonWidth = (int) res.getDimension(2131099876);
            // loadCardSet fills this array, so it must be allocated first.
            cardBitmaps = new Bitmap[4][13];
            // The deck style picked in the options (DECK_TYPE) is the card set loaded.
            cardSetVersion = currentVersion = deckType = getDeckType();
            loadCardSet(res, cardSetVersion);
            Point topCardSize = getResourceSize(res, 2131165505);
            loadScaledBitmap(res, 2131165505, topCardSize.x, (int) (topCardSize.x * screenScale), (int) (topCardSize.y * screenScale));
            // loadTopCard uses baseUnit and baseHeight, set just above.
            loadTopCard(res);
            // loadBackground needs bgWidth and bgHeight from initView.
            loadBackground(context);
            getResourceSize(res, 2131165612);
            headerBitmap = loadScaledCard(res, 2131165388);
            toggleOnBitmap = loadScaledCard(res, 2131165703);
            toggleOffBitmap = loadScaledCard(res, 2131165701);
            // Four markers, all at the first marker's scaled size; drawGo draws the third and
            // drawNibs the fourth.
            Point markerSize = getResourceSize(res, 2131165272);
            markerBitmap1 = loadScaledBitmap(res, 2131165272, markerSize.x, markerWidth = (int) (markerSize.x * screenScale),
                    markerHeight = (int) (markerSize.y * screenScale));
            markerBitmap2 = loadScaledBitmap(res, 2131165273, markerSize.x, markerWidth, markerHeight);
            markerBitmap3 = loadScaledBitmap(res, 2131165274, markerSize.x, markerWidth, markerHeight);
            markerBitmap4 = loadScaledBitmap(res, 2131165275, markerSize.x, markerWidth, markerHeight);
            frameTopLeft = loadScaledCard(res, 2131165308);
            frameTopRight = loadScaledCard(res, 2131165309);
            frameBottomRight = loadScaledCard(res, 2131165305);
            frameBottomLeft = loadScaledCard(res, 2131165304);
            frameLeft = loadScaledCard(res, 2131165303);
            frameTop = loadScaledCard(res, 2131165307);
            frameRight = loadScaledCard(res, 2131165306);
            frameBottom = loadScaledCard(res, 2131165302);
            // drawPanel reads these cached edge and corner sizes, so it must not run before this
            // point.
            frameTopLeftWidth = frameTopLeft.getWidth();
            frameTopLeftHeight = frameTopLeft.getHeight();
            frameTopRightWidth = frameTopRight.getWidth();
            frameTopRightHeight = frameTopRight.getHeight();
            frameBottomRightWidth = frameBottomRight.getWidth();
            frameBottomRightHeight = frameBottomRight.getHeight();
            frameBottomLeftWidth = frameBottomLeft.getWidth();
            frameBottomLeftHeight = frameBottomLeft.getHeight();
            frameLeft.getWidth();
            frameLeftHeight = frameLeft.getHeight();
            frameTopWidth = frameTop.getWidth();
            frameTop.getHeight();
            frameBottomWidth = frameBottom.getWidth();
            frameBottom.getHeight();
            // computeRect sizes a panel in whole frame tiles, the way drawPanel lays them.
            cellWidth = frameTopWidth;
            cellHeight = frameLeftHeight;
            gridPaddingLeft = frameTopLeftWidth;
            gridPaddingRight = frameTopRightWidth;
            gridPaddingTop = frameTopRightHeight;
            gridPaddingBottom = frameBottomRightHeight;
            // layoutIcons sets buttonHeight, labelTextSize and boxRect, which later lines here
            // read, so it must stay at this point.
            layoutIcons(res);
            // The small logo has its own try, so a failure there does not stop the rest of the
            // loading.
            try {
                Point logoSize = getResourceSize(res, 2131165665);
                smallLogoBitmap = loadScaledBitmap(res, 2131165665, logoSize.x, (int) (logoSize.x * screenScale * 0.28F),
                        (int) (logoSize.y * screenScale * 0.28F));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // drawOpponentPortrait draws these three bitmaps; the same three images are loaded
            // again at the option-card size below.
            Point smallButtonSize = getResourceSize(context.getResources(), 2131165270);
            smallButtonBitmap1 = loadScaledBitmap(res, 2131165270, smallButtonSize.x,
                    smallButtonWidth = (int) (smallButtonSize.x * screenScale * 0.85F),
                    smallButtonHeight = (int) (smallButtonSize.y * screenScale * 0.85F));
            smallButtonBitmap2 = loadScaledBitmap(res, 2131165271, smallButtonSize.x, smallButtonWidth, smallButtonHeight);
            smallButtonBitmap3 = loadScaledBitmap(res, 2131165269, smallButtonSize.x, smallButtonWidth, smallButtonHeight);
            // The same three opponents as the option cards of the new-game options (drawIcon).
            firstIconBitmap = loadScaledBitmap(res, 2131165270, smallButtonSize.x, optionCardWidth, optionCardHeight);
            secondIconBitmap = loadScaledBitmap(res, 2131165271, smallButtonSize.x, optionCardWidth, optionCardHeight);
            thirdIconBitmap = loadScaledBitmap(res, 2131165269, smallButtonSize.x, optionCardWidth, optionCardHeight);
            // The help pages' arrows (also the puzzle's corner icons), at the small button size.
            leftArrowBitmap = loadScaledBitmap(res, R.drawable.arrow_left, getResourceSize(res, R.drawable.arrow_left).x, smallButtonWidth, smallButtonHeight);
            rightArrowBitmap = loadScaledBitmap(res, R.drawable.arrow_right, getResourceSize(res, R.drawable.arrow_right).x, smallButtonWidth, smallButtonHeight);
            // highlightWidth is set inline; highlightHeight is the same height computed again on
            // the next line.
            Point highlightSize = getResourceSize(res, 2131165451);
            highlightBitmap = loadScaledBitmap(res, 2131165451, highlightSize.x, highlightWidth = (int) (highlightSize.x * screenScale * 2.0F),
                    (int) (highlightSize.y * screenScale * 2.0F));
            highlightHeight = (int) (highlightSize.y * screenScale * 2.0F);
            // Small cards (the hand calculator's deck grid) take the highlight size of their hit
            // boxes.
            smallCardWidth = highlightWidth;
            smallCardHeight = highlightHeight;
            Point highlightSize2 = getResourceSize(res, 2131165452);
            highlightBitmap2 = loadScaledBitmap(res, 2131165452, highlightSize2.x, highlightWidth2 = (int) (highlightSize2.x * screenScale * 2.0F),
                    (int) (highlightSize2.y * screenScale * 2.0F));
            // avatarWidth and avatarHeight scale with the screen, but the 14 bitmaps are loaded at
            // a fixed 170 × 170, the size of drawLabel's source rectangles.
            avatarHeight = avatarWidth = (int) (screenScale * 170.0F);
            avatarBitmaps = new Bitmap[14];
            Point avatarSize = getResourceSize(res, 2131165409);
            int[] avatarResIds = {2131165409, 2131165410, 2131165411, 2131165412, 2131165413, 2131165414, 2131165415, 2131165416,
                    2131165417, 2131165418, 2131165419, 2131165420, 2131165421, 2131165422};
            for (int i = 0; i < avatarBitmaps.length; i++) {
                avatarBitmaps[i] = loadScaledBitmap(res, avatarResIds[i], avatarSize.x, 170, 170);
            }
            // The digit and + < > = glyphs drawLabel draws.
            glyphBitmaps = avatarBitmaps;
            Point buttonSize = getResourceSize(res, 2131165320);
            buttonBitmap = loadScaledBitmap(res, 2131165320, buttonSize.x, buttonBitmapWidth = (int) (buttonSize.x * screenScale),
                    buttonBitmapHeight = (int) (buttonSize.y * screenScale));
            buttonPressedBitmap = loadScaledBitmap(res, 2131165321, buttonSize.x, buttonBitmapWidth, buttonBitmapHeight);
            // loadButtonBitmaps below loads the square buttons under the same names, so the wide
            // faces that drawWideButton draws are kept under their own.
            wideButtonBitmap = buttonBitmap;
            wideButtonPressedBitmap = buttonPressedBitmap;
            Point panelSize = getResourceSize(res, 2131165339);
            panelBitmap = loadScaledBitmap(res, 2131165339, panelSize.x, panelWidth = (int) (panelSize.x * screenScale * 0.9F),
                    panelHeight = (int) (panelSize.y * screenScale * 0.9F));
            panelBitmap2 = loadScaledBitmap(res, 2131165340, panelSize.x, panelWidth, panelHeight);
            int reducedPanelWidth = (int) (panelWidth * 0.7F);
            int reducedPanelHeight = (int) (panelHeight * 0.7F);
            loadScaledBitmap(res, 2131165339, panelSize.x, reducedPanelWidth, reducedPanelHeight);
            Point menuButtonSize = getResourceSize(context.getResources(), 2131165332);
            menuButtonWidth = (int) ((float) menuButtonSize.x * screenScale);
            // Menu buttons are spaced by a fifth of their height.
            menuButtonSpacing = (int) ((menuButtonHeight = (int) (menuButtonSize.y * screenScale)) * 0.2F);
            menuButtonBitmap1 = loadScaledBitmap(context.getResources(), 2131165332, menuButtonSize.x, menuButtonWidth, menuButtonHeight);
            menuButtonBitmap2 = loadScaledBitmap(context.getResources(), 2131165333, menuButtonSize.x, menuButtonWidth, menuButtonHeight);
            menuButtonBitmap3 = loadScaledBitmap(context.getResources(), 2131165687, menuButtonSize.x, menuButtonWidth, menuButtonHeight);
            menuButtonBitmap4 = loadScaledBitmap(context.getResources(), 2131165685, menuButtonSize.x, menuButtonWidth, menuButtonHeight);
            menuButtonBitmap5 = loadScaledBitmap(context.getResources(), 2131165686, menuButtonSize.x, menuButtonWidth, menuButtonHeight);
            menuButtonBitmap6 = loadScaledBitmap(context.getResources(), 2131165684, menuButtonSize.x, menuButtonWidth, menuButtonHeight);
            menuButtonBitmap7 = loadScaledBitmap(context.getResources(), 2131165707, menuButtonSize.x, menuButtonWidth, menuButtonHeight);
            menuButtonBitmap8 = loadScaledBitmap(context.getResources(), 2131165682, menuButtonSize.x, menuButtonWidth, menuButtonHeight);
            menuButtonBitmap9 = loadScaledBitmap(context.getResources(), 2131165683, menuButtonSize.x, menuButtonWidth, menuButtonHeight);
            Point badgeSize = getResourceSize(res, 2131165705);
            badgeBitmap = loadScaledBitmap(res, 2131165705, badgeSize.x, badgeWidth = (int) (badgeSize.x * screenScale),
                    badgeHeight = (int) (badgeSize.y * screenScale));
            Point bannerSize = getResourceSize(res, 2131165343);
            bannerBitmap = loadScaledBitmap(res, 2131165343, bannerSize.x, (int) (bannerSize.x * screenScale), (int) (bannerSize.y * screenScale));
            Point trophySize = getResourceSize(res, 2131165688);
            trophyBitmap = loadScaledBitmap(res, 2131165688, trophySize.x, trophyWidth = (int) (trophySize.x * screenScale * 1.5F),
                    trophyHeight = (int) (trophySize.y * screenScale * 1.5F));
            Point logoSize = getResourceSize(res, 2131165564);
            logoBitmap = loadScaledBitmap(res, 2131165564, logoSize.x, logoWidth = (int) (logoSize.x * screenScale),
                    logoHeight = (int) (logoSize.y * screenScale));
            // Decoded at its resource size with default options; backgroundTileRect records its
            // full size.
            backgroundTileBitmap = BitmapFactory.decodeResource(context.getResources(), 2131165472);
            backgroundTileRect = new Rect(0, 0, backgroundTileBitmap.getWidth(), backgroundTileBitmap.getHeight());
            (labelPaint = new Paint()).setTypeface(buttonFont);
            labelPaint.setTextSize(labelTextSize);
            labelPaint.setTextAlign(Paint.Align.CENTER);
            // gameScreen must be set (initView) for the colour lookup.
            labelPaint.setColor(gameScreen.activity.getColor(2131034155));
            labelPaint.setAntiAlias(true);
            labelPaint2 = new Paint(labelPaint);
            // drawStatusText sizes this one itself (updateTextSizes).
            boxTextPaint = new Paint(labelPaint);
            boxTextPaint.setTextSize(titleTextSize);
            // Replaces the cardBackBitmap layoutIcons made, so it matches the faces' cardWidth ×
            // cardHeight, as drawFlipAnimation needs.
            cardBackBitmap = loadScaledBitmap(res, 2131165440, getResourceSize(res, 2131165440).x, cardWidth, cardHeight);
            loadSelectedCard(res, getPlayerIconId());
            // loadButtonBitmaps overwrites buttonBitmap and buttonPressedBitmap, which is why the
            // wide faces were saved under their own names above.
            loadButtonBitmaps(res);
            // The game screen's menu button and its icon, and the crib marker drawn on the crib.
            menuButtonBitmap = loadScaledCard(res, R.drawable.game_menu_button);
            menuButtonIcon = loadScaledCard(res, R.drawable.game_menu_icon);
            deckBitmap = cribOverlay = loadScaledCard(res, R.drawable.crib_icon);
            shadowBitmap = loadScaledCard(res, R.drawable.peg_shadow);
            // The travel board's new-game button icon and the icon of its count-a-hand buttons.
            helpButtonBitmap = loadScaledCard(res, R.drawable.travel_new_game);
            infoButtonBitmap = loadScaledCard(res, R.drawable.travel_count_hand);
            // The small panel is 80% of the panel, the coin is 80% of the small panel's height,
            // and the ribbon is twice the coin.
            smallPanelWidth = (int) (panelWidth * 0.8F);
            smallPanelHeight = (int) (panelHeight * 0.8F);
            smallPanelBitmap = loadScaledBitmap(res, 2131165339, getResourceSize(res, 2131165339).x, smallPanelWidth, smallPanelHeight);
            // Example: a panel 100 high gives a small panel 80 high and a coin 64 square; the
            // ribbon is then 128 square.
            coinHeight = coinWidth = (int) (smallPanelHeight * 0.8F);
            coinBitmap = loadScaledBitmap(res, 2131165389, getResourceSize(res, 2131165389).x, coinWidth, coinHeight);
            glowSize = (int) (panelHeight * 1.6F);
            int glowResWidth = getResourceSize(res, 2131165265).x;
            loadScaledBitmap(res, 2131165265, glowResWidth, glowSize, glowSize);
            smallGlowSize = (int) (smallPanelHeight * 1.6F);
            int smallGlowResWidth = getResourceSize(res, 2131165395).x;
            loadScaledBitmap(res, 2131165395, smallGlowResWidth, smallGlowSize, smallGlowSize);
            ribbonHeight = ribbonWidth = coinWidth * 2;
            ribbonBitmap = loadScaledBitmap(res, 2131165279, getResourceSize(res, 2131165279).x, ribbonWidth, ribbonHeight);
            // The main menu's buttons (MenuButton.draw, ids 56 and 64 for up and pressed).
            icon64Bitmap = icon56Bitmap = loadScaledBitmap(res, 2131165486, getResourceSize(res, 2131165486).x, menuButtonWidth, menuButtonHeight);
            // drawButton's faces (ids 72 and 73, up and pressed) fill the buttonWidth by
            // buttonHeight rects of the screens; buttonHeight is known once the board is loaded.
            icon72Bitmap = loadScaledBitmap(res, 2131165320, getResourceSize(res, 2131165320).x, buttonWidth, buttonHeight);
            icon73Bitmap = loadScaledBitmap(res, 2131165321, getResourceSize(res, 2131165321).x, buttonWidth, buttonHeight);
            return;
        } catch (Exception e) {
            // Any failure above ends up here and is only logged; bitmaps not yet reached stay as
            // they were.
            int actionState = MainActivity.ACTIONNONE;
            Log.d("MainActivity", "AppG.loadResources:: Exception " + e);
        }
    }

    /**
     * Takes gems from the stored count, never below 0: with 5 gems, spending 8 leaves 0.
     */
    public static void spendCoins(int amount) {
        int currentGems = getGemCount() - amount;
        if (currentGems < 0) currentGems = 0;
        prefsEditor.putInt("NUM_GEMS_IN_BANK", currentGems);
        prefsEditor.commit();
    }

    /**
     * Gems are never locked in a challenge game; otherwise the saved adsAllowed flag decides.
     */
    public static boolean isGemsLocked() {
        if (isChallengeGame()) return false;
        return adsAllowed;
    }

    /**
     * Reads statsA to statsI, three ints each, in saveStats' order. A missing file is created from
     * the current arrays. A short file stops at the failing read, with the exception logged and
     * the arrays read before it updated.
     */
    public static void loadStats() {
        try {
            java.io.DataInputStream ds = null;
            java.io.FileInputStream fs = null;
            boolean not_found = false;
            try {
                fs = activityHolder.getContext().openFileInput("nbcri_stats_3");
                ds = new java.io.DataInputStream(fs);
            } catch (java.io.FileNotFoundException fnfe) {
                not_found = true;
            }
            if (not_found) {
                saveStats();
                return;
            }
            try {
                for (int i = 0; i < 3; i = i + 1) {
                    statsA[i] = ds.readInt();
                }
                for (int i = 0; i < 3; i = i + 1) {
                    statsB[i] = ds.readInt();
                }
                for (int i = 0; i < 3; i = i + 1) {
                    statsC[i] = ds.readInt();
                }
                for (int i = 0; i < 3; i = i + 1) {
                    statsD[i] = ds.readInt();
                }
                for (int i = 0; i < 3; i = i + 1) {
                    statsE[i] = ds.readInt();
                }
                for (int i = 0; i < 3; i = i + 1) {
                    statsF[i] = ds.readInt();
                }
                for (int i = 0; i < 3; i = i + 1) {
                    statsG[i] = ds.readInt();
                }
                for (int i = 0; i < 3; i = i + 1) {
                    statsH[i] = ds.readInt();
                }
                for (int i = 0; i < 3; i = i + 1) {
                    statsI[i] = ds.readInt();
                }
                ds.close();
                fs.close();
            } finally {
                closeQuietly(fs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads MIN_DEBUG_VERSION (default "0.0.0") and the installed version name, and passes both to
     * validateVersions. A missing package name is logged.
     */
    public static void saveAppVersion(MainActivity context) {
        try {
            String blockedVers = prefs.getString("MIN_DEBUG_VERSION", "0.0.0");
            String appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            validateVersions(blockedVers, appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getPlayerName2() {
        // The signed-in Firebase user's display name. With no user signed in this throws.
        String playerName = activityHolder.activity.firebaseAuth.getCurrentUser().getDisplayName();
        return playerName;
    }

	/**
	 * Load the Bitmaps for the 52 cards in this set.
	 */
	public static void loadCardSet(Resources resources, int idx) {
		try {
			// The set index is also kept in boardStyle.
			boardStyle = idx;
			// cardBitmaps must already be allocated as 4 × 13. An exception stops the loop,
			// leaving earlier cards from the new set and later ones as they were.
			// The faces take the card size, as the card back does.
			if (BoardUtils.styleFor(idx) == 1) {
				for (int suit=0; suit < 4; suit++) {
					for (int cardNum=0; cardNum < 13; cardNum++) {
						cardBitmaps[suit][cardNum] = AppGlobals.loadScaledBitmap(resources, altCardImageIds[suit][cardNum], 200, cardWidth, cardHeight);
					}
				}
			}
			else {
				for (int suit=0; suit < 4; suit++) {
					for (int cardNum=0; cardNum < 13; cardNum++) {
						cardBitmaps[suit][cardNum] = AppGlobals.loadScaledBitmap(resources, cardImageIds[suit][cardNum], 200, cardWidth, cardHeight);
					}
				}
			}
		}
		catch (Exception ex) {ex.printStackTrace();}
	} 

	/**
	 * Load the top card image
	 */
	public static void loadTopCard(Resources resources) {
		// Chooses one image from DeckImageAdapter's order by difficultyLevel2, or the first image
		// when that is out of range, and loads it at baseUnit × baseHeight. It must therefore run
		// after loadResources sets those. An empty order array throws at values[0].
		int[] values = DeckImageAdapter.buildImageOrder();
		int topResource = values[0];
		int level = difficultyLevel2;
		if (level >=0 && level < values.length) {
			topResource = values[level];
			topCardBitmap = loadScaledBitmap(resources, topResource, 200, baseUnit, baseHeight);
		}
		else {
			topResource = values[0];
			topCardBitmap = loadScaledBitmap(resources, topResource, 200, baseUnit, baseHeight);
		}
	}

    /**
     * Loads a drawable at its own size times screenScale.
     */
    public static Bitmap loadScaledCard(Resources resources, int resourceId) {
        Point size = getResourceSize(resources, resourceId);
        float screenScale2 = screenScale;
        Point scaledSize = new Point((int)(size.x * screenScale2), (int)(size.y * screenScale2));
        return loadScaledBitmap(resources, resourceId, size.x, scaledSize.x, scaledSize.y);
    }

    /**
     * Decodes the image at full size, keeps the result of scaling it by scale as backgroundBitmap,
     * and recycles the decoded bitmap.
     */
    public static void loadScaledBackground(Resources res, int resId, float scale) {
        Bitmap loadedBitmap = BitmapFactory.decodeResource(res, resId);
        backgroundBitmap = Bitmap.createScaledBitmap(loadedBitmap, (int) (loadedBitmap.getWidth() * scale), (int) (loadedBitmap.getHeight() * scale), true);
        loadedBitmap.recycle();
    }

    // Tiles the edge bitmaps around the given area, fills the inside and draws the corners on top.
    public static void drawPanel(Canvas c, int v, int chX, int reqWW, int reqHH) {
        try {
            // v is the left x, chX the top y, and reqWW and reqHH the requested width and height.
            // Top edge tiles start after the top-left corner and continue while a tile starts left
            // of the top-right corner's start, so the last tile may run past that point.
            int x = frameTopLeftWidth + v;
            int right = reqWW + v;
            int topEnd = right - frameTopRightWidth;
            int lastX = 0;
            while (x < topEnd) {
                c.drawBitmap(frameTop, x, chX, bitmapPaint);
                lastX = x;
                x = frameTopWidth + x;
            }
            // The right column starts where the last top tile ended, so the panel's width snaps to
            // whole tiles; computeRect sizes panels to fit this.
            int rightX = lastX + frameTopWidth;
            int y = frameTopRightHeight + chX;
            int bottom = reqHH + chX;
            int rightEnd = bottom - frameBottomRightHeight;
            int lastY = 0;
            while (y < rightEnd) {
                c.drawBitmap(frameRight, rightX, y, bitmapPaint);
                lastY = y;
                y = frameLeftHeight + y;
            }
            // The bottom row sits where the last right-edge tile ended, so the height also snaps
            // to whole tiles.
            int bottomY = lastY + frameLeftHeight;
            int bottomX = frameBottomLeftWidth + v;
            int bottomEnd = right - frameBottomRightWidth;
            for (; bottomX < bottomEnd; bottomX += frameBottomWidth) {
                c.drawBitmap(frameBottom, bottomX, bottomY, bitmapPaint);
            }
            int leftY = frameTopLeftHeight + chX;
            int leftEnd = bottom - frameBottomLeftHeight;
            for (; leftY < leftEnd; leftY += frameLeftHeight) {
                c.drawBitmap(frameLeft, v, leftY, bitmapPaint);
            }
            // The fill covers the inside between the corners; it is drawn before the corners so
            // they sit on top.
            c.drawRect(frameTopLeftWidth + v, frameTopRightHeight + chX, rightX, bottomY, fillPaint);
            c.drawBitmap(frameTopLeft, v, chX, bitmapPaint);
            c.drawBitmap(frameTopRight, rightX, chX, bitmapPaint);
            c.drawBitmap(frameBottomRight, rightX, bottomY, bitmapPaint);
            c.drawBitmap(frameBottomLeft, v, bottomY, bitmapPaint);
            return;
        } catch (Exception e) {
        }
    }

    public static int getStatInt(String key) {
        int ret = prefs.getInt(key, 0);
        return ret;
    }

    /**
     * Joins with '_': the saved-round count, cur, selectedDieIdx, totKeepersValue, the first
     * hand's key, two card indexes, the second hand's key and three more card indexes. The count
     * is the index saveRound will use next.
     */
    public static String buildGameKey(int cur, int selectedDieIdx, int totKeepersValue, CardHand firstHand, Card firstCard, Card secondCard,
                                      CardHand secondHand, Card thirdCard, Card fourthCard, Card fifthCard) {
        String key = "" + prefs.getInt("NUM_ROUNDS_SAVED", 0);
        key = key + "_" + cur;
        key = key + "_" + selectedDieIdx;
        key = StringHelper.concat(key + "_" + totKeepersValue, "_").append(firstHand.toKeyString()).toString();
        key = StringHelper.concat(key, "_").append(firstCard.getIndex()).
                append("_").
                append(secondCard.getIndex()).toString();
        key = StringHelper.concat(key, "_").append(secondHand.toKeyString()).toString();
        key = StringHelper.concat(key, "_").append(thirdCard.getIndex()).
                append("_").
                append(fourthCard.getIndex()).toString();
        key = StringHelper.concat(key, "_").append(fifthCard.getIndex()).toString();
        return key;
    }

    /**
     * Draws the wide button face, pressed when draw is true, unscaled at the rect's corner. The
     * caption goes in a band 60% of the rect's height, centred vertically. drawShadowText makes
     * the text 80% of that band, 48% of the button height.
     */
    public static void drawWideButton(Canvas c, Rect rr, String caption, boolean draw) {
        try {
            int centerY = rr.top + (rr.height() >> 1);
            int textHeight = (int) ((float) rr.height() * 0.6F);
            if (draw) {
                c.drawBitmap(wideButtonPressedBitmap, rr.left, rr.top, bitmapPaint2);
            } else {
                c.drawBitmap(wideButtonBitmap, rr.left, rr.top, bitmapPaint2);
            }
            int textTop = centerY - (textHeight >> 1);
            drawShadowText(c, caption, new Rect(rr.left, textTop, rr.right, textHeight + textTop), -4473925, buttonFont);
        } catch (Exception ef) {
            ef.printStackTrace();
        }
    }

    // Returns the index of the last whitespace before the text from v on grows to maxWidth.
    public static int findWrapIndex(String buttonText2, int v, int maxWidth, Paint paint) {
        // Width is measured only when a whitespace is reached, so text after the last space is
        // never checked. "ab cd ef" from 0, where "ab cd " is too wide, returns 2. If nothing
        // overflows, the result is the last index, so the last line runs to the end of the text.
        try {
            int wLen = buttonText2.length();
            String tryString = "";
            int lastSpace = v;
            for (; v < wLen; v++) {
                char c = buttonText2.charAt(v);
                tryString = tryString + c;
                if (Character.isWhitespace(c)) {
                    if (tryString.trim().length() > 0) {
                        Rect bounds = new Rect();
                        paint.getTextBounds(tryString, 0, tryString.length(), bounds);
                        if (bounds.width() >= maxWidth) {
                            return lastSpace;
                        }
                    }
                    // lastSpace holds the latest whitespace whose preceding text still fitted.
                    lastSpace = v;
                }
            }
            // The text after the last space ends the last line when it still fits.
            Rect rest = new Rect();
            paint.getTextBounds(tryString, 0, tryString.length(), rest);
            if (rest.width() < maxWidth) {
                return wLen - 1;
            }
            return lastSpace;
        } catch (Exception e) {
            e.printStackTrace();
            return buttonText2.length() - 1;
        }
    }

    /**
     * Returns a 2 × limit array: row 0 from baseArray and row 1 from topArray, each cut to limit
     * entries and padded with 0. Example: {3, 5} and {2, 4, 6} with limit 2 give {{3, 5}, {2, 4}}.
     * A negative limit throws.
     */
    public static int[][] buildTwoRowArray(int[] baseArray, int[] topArray, int limit) {
        int[][] finalArray = new int[2][limit];
        for (int i = 0; i < finalArray.length; i++) {
            for (int j = 0; j < limit; j++) {
                finalArray[i][j] = 0;
            }
        }
        for (int i = 0; i < baseArray.length; i = i + 1) {
            if (i < limit) {
                finalArray[0][i] = baseArray[i];
            } else {
                break;
            }
        }
        for (int i = 0; i < topArray.length; i = i + 1) {
            if (i < limit) {
                finalArray[1][i] = topArray[i];
            } else {
                break;
            }
        }
        return finalArray;
    }

    /**
     * Read each element of the array without using it
     */
    public static void touchArray(int []array) {
        for (int ix=0; ix < array.length; ix++) {
            final int touch = array[ix];
        }
    }

    public static Bitmap[] pegBitmaps;
    public static Bitmap labelBitmap;
    public static Bitmap medalBitmap;
    public static Rect cardSrcRect;
    public static Bitmap menuButtonBitmap;
    public static Bitmap menuButtonIcon;
    /** Source rectangle of the background */
    public static Rect backgroundSrcRect;
    public static Rect backgroundDstRect;
    public static Bitmap settingsButtonBitmap;
    public static Bitmap helpButtonBitmap;
    public static int layoutMargin;
    public static Bitmap soundOnBitmap;
    public static Bitmap soundOffBitmap;
    public static Bitmap deckBitmap;
    public static Bitmap hintButtonBitmap;
    public static Bitmap undoButtonBitmap;
    public static Bitmap arrowBitmap;
    public static Bitmap checkmarkBitmap;
    public static Bitmap lockBitmap;
    public static Bitmap starBitmap;
    public static Bitmap flagBitmap;
    public static Bitmap crownBitmap;
    public static Paint innerPaint;
    public static Bitmap shieldBitmap;
    public static Bitmap chatBitmap;
    public static Paint outerPaint;
    public static Bitmap cupBitmap;
    public static Bitmap leftArrowBitmap;
    public static Bitmap rightArrowBitmap;
    public static Bitmap heartBitmap;
    public static Bitmap closeButtonBitmap;
    public static int cribLeftX;
    public static Bitmap spadeBitmap;
    public static Bitmap infoButtonBitmap;
    public static int cribTopY;
    public static Bitmap clubBitmap;
    public static Bitmap statsButtonBitmap;
    public static int pegTrackLeftX;
    public static Bitmap diamondBitmap;
    public static int handLeftX;
    public static int pegTrackTopY;
    public static Bitmap avatarBitmap;
    public static int handTopY;
    public static int scoreLeftX;
    public static Bitmap dealerChipBitmap;
    public static int opponentHandLeftX;
    public static int scoreTopY;
    public static Bitmap timerBitmap;
    public static int opponentHandTopY;
    public static int messageLeftX;
    public static Bitmap bellBitmap;
    public static int starterLeftX;
    public static int messageTopY;
    public static Bitmap shopBitmap;
    public static int starterTopY;
    public static boolean gameStarted = false;

    /**
     * rank runs from 1 to 13 and indexes rank - 1; suit is the row of cardBitmaps. A scaled draw
     * fits the face into cardWidth × cardHeight from cardSrcRect, where a null source means the
     * whole face; an unscaled draw uses the face's own size. faded uses the 55%-opaque paint.
     */
    public static void drawCard(Canvas canvas, int x, int y, int rank, int suit, boolean scaled, boolean faded) {
        try {
            if (scaled) {
                Rect rect = new Rect(x, y, cardWidth + x, cardHeight + y);
                if (faded)
                    canvas.drawBitmap(cardBitmaps[suit][rank - 1], cardSrcRect, rect, fadedPaint);
                else
                    canvas.drawBitmap(cardBitmaps[suit][rank - 1], cardSrcRect, rect, bitmapPaint);
            } else if (faded) {
                canvas.drawBitmap(cardBitmaps[suit][rank - 1], x, y, fadedPaint);
            } else {
                canvas.drawBitmap(cardBitmaps[suit][rank - 1], x, y, bitmapPaint);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int getDoubleSkunks(int playerID) {
        return prefs.getInt("ACHIEVE_STAT_NUM_DOUBLE_SKUNKS_" + playerID, 0);
    }

    public static void resetCounts() {
        try {
            // only the first entry that is not at the default size is reset
            for (int i = 0; i < 3; i++) {
                // Example: {4, 6, 7} becomes {4, 4, 7}, and a second call makes it {4, 4, 4}.
                if (4 == handSizes[i])
                    continue;
                handSizes[i] = 4;
                break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws the card back, fitted to cardWidth × cardHeight when scaled and at its own size
     * otherwise.
     */
    public static void drawCardBack(Canvas canvas, int x, int y, boolean scaled) {
        try {
            if (scaled) {
                Rect rect = new Rect(x, y, cardWidth + x, cardHeight + y);
                canvas.drawBitmap(cardBackBitmap,
                        new Rect(0, 0, cardBackBitmap.getWidth(), cardBackBitmap.getHeight()), rect, bitmapPaint);
            } else {
                canvas.drawBitmap(cardBackBitmap, x, y, bitmapPaint);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int getSkunks(int playerID) {
        return prefs.getInt("ACHIEVE_STAT_NUM_SKUNKS_" + playerID, 0);
    }

    /**
     * Draws text centred in rect at 80% of its height: first in shadowColor, one pixel right and
     * down, then in white on top. The baseline is half the text height below the rect's middle, so
     * the glyphs look centred.
     */
    public static void drawShadowText(Canvas canvas, String text, Rect rect, int shadowColor, Typeface typeface) {
        try {
            Paint paint = new Paint();
            int textSize = (int) (rect.height() * 0.8);
            paint.setTypeface(typeface);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setAntiAlias(true);
            paint.setColor(shadowColor);
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            int offsetY = (int) (screenScale * 0);
            // shadow first, shifted one pixel down and right
            canvas.drawText(text, rect.left + (rect.width() >> 1) + 1,
                    rect.top + (rect.height() >> 1) + (bounds.height() >> 1) + 1 - offsetY, paint);
            paint.setColor(-1);
            canvas.drawText(text, rect.left + (rect.width() >> 1),
                    rect.top + (rect.height() >> 1) + (bounds.height() >> 1) - offsetY, paint);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int getWins(int playerID) {
        return prefs.getInt("ACHIEVE_STAT_NUM_WINS_" + playerID, 0);
    }

    /**
     * White text at 90% of the rect height, centred the same way as drawShadowText but without the
     * shadow.
     */
    public static void drawCenteredText(Canvas canvas, String text, Rect rect) {
        try {
            Paint paint = new Paint();
            paint.setTextSize((int) (rect.height() * 0.9));
            paint.setColor(-1);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setAntiAlias(true);
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            canvas.drawText(text, rect.left + rect.width() / 2,
                    rect.top + rect.height() / 2 + (bounds.bottom - bounds.top) / 2, paint);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Crib count for player 0 or 1; -1 for any other id.
     */
    public static int getCribsPlayed(int playerID) {
        if (playerID == 0)
            return prefs.getInt("NUM_CRIBS_H", 0);
        else if (1 == playerID)
            return prefs.getInt("NUM_CRIBS_C", 0);
        return -1;
    }

    /**
     * x is the rect's centre, so the paint must be centre-aligned for the text to be centred; with
     * left alignment the text would start at the centre.
     */
    public static void drawCenteredText(Canvas canvas, String text, Rect rect, Paint paint) {
        if (text == null)
            return;
        try {
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            canvas.drawText(text, rect.centerX(), rect.centerY() + (bounds.height() >> 1), paint);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int getGemCount() {
        return prefs.getInt("NUM_GEMS_IN_BANK", 0);
    }

    /**
     * Draws text centred in rect. If it fits the width, the paint is used as it is and textSize is
     * ignored. Otherwise a copy shrinks from textSize by 10% per step until the text fits and the
     * size is at most 30% of the rect's height. Example: textSize 40 in a 100-high rect goes 36,
     * 32, 28. The size falls by at least 1 per step, and text at size 0 has width 0, so the loop
     * ends.
     */
    public static void drawTextFitted(Canvas canvas, String text, Rect rect, Paint paint, int textSize) {
        if (text == null)
            return;
        try {
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            if (bounds.width() < rect.width()) {
                canvas.drawText(text, rect.centerX(), rect.centerY() + (bounds.height() >> 1), paint);
                return;
            }
            // shrink the text until it fits the width and is at most 30% of the height
            Paint fittedPaint = new Paint(paint);
            int maxSize = (int) (rect.height() * 0.3F);
            while (bounds.width() > rect.width() || textSize > maxSize) {
                textSize = (int) (textSize * 0.9F);
                fittedPaint.setTextSize(textSize);
                fittedPaint.getTextBounds(text, 0, text.length(), bounds);
            }
            canvas.drawText(text, rect.centerX(), rect.centerY() + (bounds.height() >> 1), fittedPaint);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A target from 3 to 30, or 0 at skill level 2. With myLead above opponentLead it is 7 +
     * lead/5 + p1Tally[0]/4; otherwise 3 - deficit/5. amDealer adds 4; when not dealing,
     * lastResult 1 adds 2 and lastResult 2 adds 5. Example: 60 to 40 with p1Tally[0] 8 as dealer:
     * 4 + 7 + 2 + 4 = 17. Behind by 30, not dealing, lastResult 0: 3 - 6 = -3, raised to 3.
     */
    public static int computeAiHandValue(boolean amDealer, int myLead, int opponentLead, int skillLevel) {
        if (2 == skillLevel)
            return 0;
        int result;
        int totalValue;
        try {
            int tally = p1Tally[0];
            result = 3;
            if (myLead > opponentLead) {
                // AI is ahead
                totalValue = (myLead - opponentLead) / 5 + 7 + tally / 4;
            } else {
                // the player is ahead
                totalValue = 3 - (opponentLead - myLead) / 5;
            }
            if (amDealer) {
                // the AI is dealer
                totalValue += 4;
            } else {
                // the user is dealer
                if (1 == lastResult)
                    totalValue += 2;
                else if (2 == lastResult)
                    totalValue += 5;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return 15;
        }
        // min is always 3
        if (totalValue >= 3)
            result = totalValue;
        // max
        return result > 30 ? 30 : result;
    }

    /**
     * Parses a '_'-joined list after dropping one leading and one trailing '_', so "_3_5_" gives
     * {3, 5}. Null or blank gives an empty array. An empty field, as in "3__5", or any non-number
     * throws NumberFormatException to the caller.
     */
    public static int[] parseIntList(String rawVal) {
        if (null == rawVal)
            return new int[0];
        else if (rawVal.trim().length() == 0)
            return new int[0];
        String tail = rawVal;
        if (tail.startsWith("_")) {
            tail = tail.substring(1);
        }
        if (tail.endsWith("_")) {
            tail = tail.substring(0, tail.length() - 1);
        }
        String[] pairs = tail.split("_");
        int[] result = new int[pairs.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = Integer.parseInt(pairs[i]);
        }
        return result;
    }

    /**
     * Draws the label centred in a full-width band thirdH high whose bottom edge is at topY.
     */
    public static void drawLabel(Canvas canvas, int topY, int thirdH, String label_A) {
        int labelBias = topY - thirdH;
        Rect rect = new Rect(0, labelBias, bgWidth, thirdH + labelBias);
        drawCenteredText(canvas, label_A, rect);
    }

    public static int getRegHands(int playerID) {
        int result = -1;
        if (0 == playerID)
            result = prefs.getInt("NUM_REG_HANDS_H", 0);
        else if (1 == playerID)
            result = prefs.getInt("NUM_REG_HANDS_C", 0);
        return result;
    }

    /**
     * resID is a SoundPool sample id from loadSounds, not a resource id. The sound plays once at
     * full volume and normal rate, unless sound is off or the pool does not exist.
     */
    public static void playSound(int resID) {
        try {
            if (!soundEnabled)
                return;
            if (soundPool != null)
                soundPool.play(resID, 1F, 1F, 0, 0, 1F);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws a 3-pixel white frame around a black inside, and a white X from corner to corner when
     * bNo is set. Setting the stroke width changes the shared outerPaint for later draws too.
     */
    public static void drawBorderedRect(Canvas canvas, Rect rect, boolean bNo) {
        try {
            // outer rect (all we see from here) ...
            Rect rect2 = new Rect(rect.left + 3, rect.top + 3, rect.right - 3, rect.bottom - 3);
            canvas.drawRect(rect, outerPaint);
            canvas.drawRect(rect2, innerPaint);
            if (bNo) {
                // draw an "X"
                outerPaint.setStrokeWidth(3);
                canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, outerPaint);
                canvas.drawLine(rect.left, rect.bottom, rect.right, rect.top, outerPaint);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int getPegboardIdx() {
        return prefs.getInt("CURRENT_PEGBOARD_IDX", 0);
    }

    /**
     * A stored 1 gives 2; anything else, including nothing stored, gives 1. This reverses
     * setDeckType's mapping.
     */
    public static int getDeckType() {
        if (prefs.getInt("DECK_TYPE", 0) != 1)
            return 1;
        return 2;
    }

    public static String formatCode(String inputVal) {
        // Output will be like: "QWQ MAY"
        if (inputVal != null && inputVal.trim().length() == 6)
            return inputVal.substring(0, 3) + " " + inputVal.substring(3);
        // Any other length, and null, gives null.
        return null;
    }

    /**
     * Draws the two buttons, the two panels (text on the left one only), deckBitmap at deckPoint
     * and the small back at cribPoint, all at layoutIcons' positions. The board is drawn last, so
     * where the items overlap the board is on top.
     */
    public static void drawBoard(Canvas canvas) {
        try {
            canvas.drawBitmap(buttonBitmap, buttonRect.left, buttonRect.top, framePaint);
            canvas.drawBitmap(buttonBitmap, okButtonRect.left, okButtonRect.top, framePaint);
            canvas.drawBitmap(labelBitmap, labelRect.left, labelRect.top, framePaint);
            canvas.drawBitmap(labelBitmap, rightSlotRect.left, rightSlotRect.top, framePaint);
            drawCenteredText(canvas, mainActivity.getString(R.string.warning_tag), labelRect, textPaint);
            canvas.drawBitmap(deckBitmap, deckPoint.x, deckPoint.y, bitmapPaint);
            canvas.drawBitmap(backBitmap2, cribPoint.x, cribPoint.y, bitmapPaint);
            canvas.drawBitmap(backBitmap, boardLeftX, boardTopY, bitmapPaint);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The pegboard of an online table (GameController, MultiGameScreen). Both players see the board
     * laid out by layoutIcons, whatever the table style.
     */
    public static void drawPlayerFrame(Canvas canvas, int tableStyle) {
        try {
            canvas.drawBitmap(backBitmap, boardLeftX, boardTopY, bitmapPaint);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Board height minus the small button and panel heights and half of bottomPadding, plus twice
     * cardSpacing.
     */
    public static int arrowButtonSize() {
        int totalHeight = boardHeight - gemCount - hintCount - (bottomPadding >> 1);
        return cardSpacing * 2 + totalHeight;
    }

    /**
     * Parses the six per-round lists into three two-row arrays (pegging, hands and cribs), each
     * trimmed or padded to aiGameRound entries. A malformed list is caught and logged.
     */
    public static void loadAiGameRoundStats() {
        try {
            prefs.getString("AI_GAME_ROUND_PEGGING_ME", "NA");
            prefs.getString("AI_GAME_ROUND_PEGGING_THEM", "NA");
            prefs.getString("AI_GAME_ROUND_HAND_ME", "NA");
            prefs.getString("AI_GAME_ROUND_HAND_THEM", "NA");
            prefs.getString("AI_GAME_ROUND_CRIB_ME", "NA");
            prefs.getString("AI_GAME_ROUND_CRIB_THEM", "NA");
            int[] DATA0 = parseIntList(prefs.getString("AI_GAME_ROUND_PEGGING_ME", null));
            int[] DATA1 = parseIntList(prefs.getString("AI_GAME_ROUND_PEGGING_THEM", null));
            int[][] resultArray_N = buildTwoRowArray(DATA0, DATA1, aiGameRound);
            DATA0 = parseIntList(prefs.getString("AI_GAME_ROUND_HAND_ME", null));
            DATA1 = parseIntList(prefs.getString("AI_GAME_ROUND_HAND_THEM", null));
            int[][] resultArray_O = buildTwoRowArray(DATA0, DATA1, aiGameRound);
            DATA0 = parseIntList(prefs.getString("AI_GAME_ROUND_CRIB_ME", null));
            DATA1 = parseIntList(prefs.getString("AI_GAME_ROUND_CRIB_THEM", null));
            int[][] resultArray_P = buildTwoRowArray(DATA0, DATA1, aiGameRound);
            touchArray(resultArray_N[0]);
            touchArray(resultArray_N[1]);
            touchArray(resultArray_O[0]);
            touchArray(resultArray_O[1]);
            touchArray(resultArray_P[0]);
            touchArray(resultArray_P[1]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws the table image at the origin once it has been loaded.
     */
    public static void drawTable(Canvas canvas) {
        try {
            if (boardBitmap != null)
                canvas.drawBitmap(boardBitmap, 0F, 0F, bitmapPaint);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Width of a label drawn full-size by drawLabel: the first glyph is baseCharWidth wide and
     * each further glyph adds three quarters of it. Example: 3 characters at width 40 give 120 - 2
     * × 10 = 100, matching drawLabel's steps of 30, 30 and a last glyph 40 wide. It counts trimmed
     * characters; null or blank gives 0.
     */
    public static int textWidth(String inputVal) {
        int width = 0;
        if (inputVal != null) {
            try {
                if (inputVal.trim().length() != 0) {
                    int len = inputVal.trim().length();
                    width = baseCharWidth;
                    if (1 != len) {
                        // every further character overlaps the previous one by a quarter width
                        width = width * len - (len - 1) * (width - (int) (width * 0.75F));
                    }
                }
            } catch (Exception ex) {
            }
        }
        return width;
    }

    /**
     * Keeps the three best solitaire scores in order. A score above the first shifts the first and
     * second down; above the second, it shifts the second down; above the third, it replaces the
     * third. Ties are not inserted. Example: 100, 80, 60 with 90 become 100, 90, 80.
     */
    public static void updateSolitaireHighScores(int score) {
        int first = prefs.getInt("SOL_HIGH_SCORE_1", 0);
        int second = prefs.getInt("SOL_HIGH_SCORE_2", 0);
        int third = prefs.getInt("SOL_HIGH_SCORE_3", 0);
        // shift the lower scores down when a new score is inserted
        if (score > first) {
            saveIntPref(score, "SOL_HIGH_SCORE_1");
            saveIntPref(first, "SOL_HIGH_SCORE_2");
            saveIntPref(second, "SOL_HIGH_SCORE_3");
        } else if (score > second) {
            saveIntPref(score, "SOL_HIGH_SCORE_2");
            saveIntPref(second, "SOL_HIGH_SCORE_3");
        } else if (score > third) {
            saveIntPref(score, "SOL_HIGH_SCORE_3");
        }
    }

    /**
     * Background mode 6 stretches backgroundSrcRect (the whole image when null) over the full
     * screen; any other mode tiles the image from the top-left until the screen is covered.
     * Nothing is drawn before a background is loaded, and failures are dropped silently.
     */
    public static void drawBackground(Canvas canvas) {
        try {
            if (backgroundBitmap == null)
                return;
            int x_dim = backgroundBitmap.getWidth();
            int y_dim = backgroundBitmap.getHeight();
            if (backgroundMode == 6) {
                // stretch ...
                canvas.drawBitmap(backgroundBitmap, backgroundSrcRect, backgroundDstRect, bitmapPaint);
            } else {
                // tile over the whole screen
                for (int y = 0; y < bgHeight; y = y + y_dim) {
                    for (int x = 0; x < bgWidth; x = x + x_dim) {
                        canvas.drawBitmap(backgroundBitmap, x, y, bitmapPaint);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

	/**
	 * Return the friendly name of the user, such as 'Your_Name'
	 * or player if name not found
	 */
	public static String getPlayerName() {
		String result = null;
		try {
			// The saved multiplayer display name, trimmed, or "player" when none or a blank one is
			// stored.
			result = getMultiDisplayName();
			if (result == null || result.trim().length() == 0) {
				result = "player";
			}
			result = result.trim();
		}
		catch( Exception ex ) {ex.printStackTrace();}
		return result;
	}

	public static int getPlayerIconId() {
		return prefs.getInt("PROFILE_ICON_IDX", 0);
	}

    public static String getMultiDisplayName() {
        return prefs.getString("MULTI_DISPLAY_NAME", null);
    }

    /**
     * Frees the memory of the loaded bitmaps; any later draw of one of them throws, so they must
     * be reloaded first. An exception stops the sweep where it happens and leaves the remaining
     * bitmaps unrecycled; the card faces come last.
     */
    public static void recycleBitmaps() {
        try {
            if (cardBackBitmap != null)
                cardBackBitmap.recycle();
            if (boardBitmap != null)
                boardBitmap.recycle();
            if (titleBitmap != null)
                titleBitmap.recycle();
            if (backBitmap != null)
                backBitmap.recycle();
            if (bigButtonBitmap != null)
                bigButtonBitmap.recycle();
            if (labelBitmap != null)
                labelBitmap.recycle();
            if (buttonBitmap != null)
                buttonBitmap.recycle();
            for (int i = 0; i < pegBitmaps.length; i++) {
                if (pegBitmaps[i] != null)
                    pegBitmaps[i].recycle();
            }
            if (settingsButtonBitmap != null)
                settingsButtonBitmap.recycle();
            if (boardBitmap != null)
                boardBitmap.recycle();
            if (menuButtonBitmap != null)
                menuButtonBitmap.recycle();
            if (helpButtonBitmap != null)
                helpButtonBitmap.recycle();
            if (backgroundBitmap != null)
                backgroundBitmap.recycle();
            if (soundOnBitmap != null)
                soundOnBitmap.recycle();
            if (soundOffBitmap != null)
                soundOffBitmap.recycle();
            if (hintButtonBitmap != null)
                hintButtonBitmap.recycle();
            if (undoButtonBitmap != null)
                undoButtonBitmap.recycle();
            if (arrowBitmap != null)
                arrowBitmap.recycle();
            if (checkmarkBitmap != null)
                checkmarkBitmap.recycle();
            if (rightArrowBitmap != null)
                rightArrowBitmap.recycle();
            if (chatBitmap != null)
                chatBitmap.recycle();
            if (leftArrowBitmap != null)
                leftArrowBitmap.recycle();
            if (crownBitmap != null)
                crownBitmap.recycle();
            if (infoButtonBitmap != null)
                infoButtonBitmap.recycle();
            if (statsButtonBitmap != null)
                statsButtonBitmap.recycle();
            if (lockBitmap != null)
                lockBitmap.recycle();
            if (starBitmap != null)
                starBitmap.recycle();
            if (bannerBitmap != null)
                bannerBitmap.recycle();
            if (trophyBitmap != null)
                trophyBitmap.recycle();
            if (medalBitmap != null)
                medalBitmap.recycle();
            if (backgroundBitmap2 != null)
                backgroundBitmap2.recycle();
            if (deckBitmap != null)
                deckBitmap.recycle();
            if (backBitmap2 != null)
                backBitmap2.recycle();
            if (badgeBitmap != null)
                badgeBitmap.recycle();
            if (ribbonBitmap != null)
                ribbonBitmap.recycle();
            if (flagBitmap != null)
                flagBitmap.recycle();
            if (shieldBitmap != null)
                shieldBitmap.recycle();
            if (cupBitmap != null)
                cupBitmap.recycle();
            if (coinBitmap != null)
                coinBitmap.recycle();
            if (heartBitmap != null)
                heartBitmap.recycle();
            if (spadeBitmap != null)
                spadeBitmap.recycle();
            if (clubBitmap != null)
                clubBitmap.recycle();
            if (diamondBitmap != null)
                diamondBitmap.recycle();
            if (avatarBitmap != null)
                avatarBitmap.recycle();
            if (dealerChipBitmap != null)
                dealerChipBitmap.recycle();
            if (timerBitmap != null)
                timerBitmap.recycle();
            if (bellBitmap != null)
                bellBitmap.recycle();
            if (shopBitmap != null)
                shopBitmap.recycle();
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < 13; col++) {
                    if (cardBitmaps != null)
                        cardBitmaps[row][col].recycle();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Start-up: preferences, screen size and the layout sizes the screens read.
    public static float density;
    public static int[] screenDims;
    /**
     * initView sets the bottom bar; layoutIcons later replaces it with one that starts at the
     * higher of the status box and the panels.
     */
    public static Rect bottomBarRect;
    public static int bottomBarHeight;
    public static int topBarHeight;
    public static int sidePanelWidth;
    public static int avatarPanelWidth;
    public static int leftAvatarX;
    public static int rightAvatarX;
    public static int menuTop;
    public static int menuHeight;
    public static int touchSize;
    public static int menuButtonGap;
    public static int cornerButtonWidth;
    public static int cornerButtonHeight;
    public static int cornerMargin;
    public static int logoIconWidth;
    public static int logoIconHeight;
    public static int gemIconWidth;
    public static int gemIconHeight;
    public static int gemsBarWidth;
    public static int gemsBarHeight;
    public static int sideButtonWidth;
    public static int sideButtonHeight;
    public static int leftArrowImage;
    public static int rightArrowImage;
    public static int imageVariantOffset;
    public static int leftPanelX;
    public static int rightPanelX;
    public static int rightPanelWidth;
    public static int menuButtonLeft;
    public static int menuButtonTop;
    public static int topInset;
    public static int bottomInset;
    public static int titleHeight;
    public static int rowSpacing;
    public static int separatorWidth;
    public static int separatorHeight;
    public static int optionCardWidth;
    public static int optionCardHeight;
    public static int dividerWidth;
    public static int dividerHeight;
    public static int keySize;
    public static int keyTextSize;
    public static int cardAreaHeight;
    public static int HEADER_Y;
    public static int FOOTER_Y;
    public static int STACK_GAP;
    public static int headerOffset;
    public static int footerOffset;
    public static int rightEdgeX;
    public static int startX;
    public static int startY;
    public static int pileY;
    public static int stockY;
    public static int textOffset;
    public static int textScale;
    public static int trackWidth;
    public static int scoreColumnX;
    public static float uiScale;

    /**
     * Runs first (StartupTask kind 2): keeps the activity and opens the preferences, so every
     * helper that reads prefs can run after it.
     */
    public static void initialize(MainActivity activity) {
        mainActivity = activity;
        appContext = activity;
        resources = activity.getResources();
        // Every pref helper reads prefs or writes through prefsEditor, so none may run before
        // this.
        prefs = activity.getSharedPreferences("nbcri_prefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        random = new Random();
        // Forty flags, all false at start.
        messageShown = new boolean[40];
        screenDims = new int[2];
        preferencesLoaded = true;
    }

    /**
     * Sizes everything from the screen. The layout is designed for a 1080 x 1920 portrait screen
     * with artwork drawn for a width of 1920, so screenScale is the screen width over 1920.
     */
    public static void initView(GameView view) {
        // One view held in three fields; activityHolder is the one the file helpers use.
        activityHolder = hostActivity = gameScreen = view;
        android.util.DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = bgWidth = metrics.widthPixels;
        screenHeight = bgHeight = metrics.heightPixels;
        screenDims[0] = screenWidth;
        screenDims[1] = screenHeight;
        // Example: a 1080 × 1920 screen gives a centre of (540, 960) and a screenScale of 0.5625.
        centerX = screenCenterX = cellCount2 = screenWidth >> 1;
        centerY = screenCenterY = screenHeight >> 1;
        screenScale = uiScale = screenWidth / 1920.0F;
        // A 1920 px screen has a 120 px bar at the bottom.
        bottomBarHeight = crib = screenHeight >> 4;
        // layoutIcons replaces this rect once the board is placed.
        bottomBarRect = new Rect(0, screenHeight - bottomBarHeight, screenWidth, screenHeight);
        topBarHeight = bottomBarHeight;
        // Margins are 2% of the width (21 pixels on a 1080-wide screen), and lineHeight is 3% of
        // the height (57 pixels on 1920).
        edgeMargin = marginY = topMargin = bottomMargin = (int) (screenWidth * 0.02F);
        cardGap = lineHeight = (int) (screenHeight * 0.03F);
        // The scoring reference's explanation lines share the row step, so they stay a little
        // smaller than a row.
        largeTextSize = (int) (lineHeight * 0.7F);
        touchSize = menuHeight = bottomBarHeight;
        menuTop = marginY;
        // Side panels take a fifth of the width; avatars and arrows sit a quarter and three
        // quarters of the way across.
        sidePanelWidth = avatarPanelWidth = rightPanelWidth = screenWidth / 5;
        cornerMargin = edgeMargin;
        menuButtonGap = cardGap;
        leftAvatarX = leftArrowImage = leftPanelX = screenWidth >> 2;
        rightAvatarX = rightArrowImage = rightPanelX = screenWidth - (screenWidth >> 2);
        menuButtonLeft = edgeMargin;
        menuButtonTop = marginY;
        dialogWidth = screenWidth - 2 * edgeMargin;
        dialogHeight = screenHeight >> 1;
        titleHeight = keySize = keyTextSize = lineHeight * 2;
        // ChallengeOverlay draws each difficulty card's on/off marker its rowHeight (65 dp) plus
        // 16 dp above the card's bottom, so the card reaches 16 dp higher, over the marker.
        optionCardHeight = (int) (density * (65 + 16 + 16));
        // Body text of the message panels and the count popups.
        textSize = lineHeight;
        // Example: at density 3, optionCardHeight is 3 × 97 = 291 and the width is 203.
        optionCardWidth = (int) (optionCardHeight * 0.7F);
        rowSpacing = STACK_GAP = textOffset = cardGap;
        separatorWidth = dividerWidth = screenWidth - 4 * edgeMargin;
        // 4 dp, but never less than 2 pixels.
        separatorHeight = dividerHeight = Math.max(2, (int) (4 * density));
        cardAreaHeight = screenHeight >> 2;
        HEADER_Y = FOOTER_Y = topBarHeight;
        headerOffset = footerOffset = screenWidth >> 2;
        // The cut-for-deal cards land centred on this x.
        rightEdgeX = screenWidth >> 1;
        startX = edgeMargin;
        startY = screenHeight >> 1;
        // Three bottom-bar heights above the bottom of the screen.
        pileY = stockY = screenHeight - bottomBarHeight * 3;
        textScale = trackWidth = rowHeight = lineHeight;
        scoreColumnX = screenWidth - (screenWidth >> 2);
        topInset = marginY;
        bottomInset = bottomBarHeight;
        backgroundDstRect = new Rect(0, 0, bgWidth, bgHeight);
        // Order matters here: initPaints needs hostActivity. loadResources needs screenScale, the
        // screen sizes, cellCount2 and crib, all set above, plus prefs from initialize.
        initCardRects();
        initPaints();
        // The screens are laid out next (StartupTask kind 0) from the image sizes, so they are
        // read now; the load after the settings then picks the chosen card set and board.
        loadResources(view);
        // The hand calculator's side buttons are drawButton's, whose face is buttonWidth by
        // buttonHeight.
        sideButtonWidth = buttonWidth;
        sideButtonHeight = buttonHeight;
        // The main menu draws its corner, profile and gems-bar images at the menu-button size and
        // the gem at the coin size, so their rects take those sizes.
        cornerButtonWidth = logoIconWidth = gemsBarWidth = menuButtonWidth;
        cornerButtonHeight = logoIconHeight = gemsBarHeight = menuButtonHeight;
        gemIconWidth = gemIconHeight = coinWidth;
    }

    /**
     * Height of the chip row for the two avatars and card backs: half-way down the screen
     * above the bottom bar.
     */
    public static int avatarY() {
        // Example: a 1920-pixel-high screen with a 120-pixel bottom bar gives 900.
        return (screenHeight - bottomBarHeight) >> 1;
    }

    public static boolean bannerVisible;

    /**
     * Records whether the banner ad strip at the bottom of the game view should show for the
     * current screen. VIP players never see it.
     */
    public static void setBannerVisible(GameView view, boolean visible) {
        // Only stores the flag; being VIP turns it off.
        bannerVisible = visible && !isVip();
    }

    // The y of the two multiplayer panels: just above the bottom bar.
    public static int getPanelY() {
        // selectionFrameHeight comes from loadSelectedCard; the panel is centred half its height
        // above the bottom bar.
        return screenHeight - bottomBarHeight - (selectionFrameHeight >> 1);
    }

    public static int currentPosition;

    public static void setCurrentPosition(int position) {
        currentPosition = position;
    }

    /**
     * Whether the saved game can be resumed, kept in currentMode: 0 no game is under way (no hand
     * dealt yet, or a score at 121), 1 one is, 2 one stopped while its hands were being counted,
     * so the menu's resume opens the next count again (ScreenMenuMain.enterMainState).
     */
    public static int computeCurrentMode() {
        // Example: scores 50 and 40 with phase 2 give 2; scores 121 and 90 give 0.
        boolean started = aiGameRound > 0 || scores[0] > 0 || scores[1] > 0;
        boolean finished = scores[0] >= 121 || scores[1] >= 121;
        currentMode = !started || finished ? 0 : 2 == phase ? 2 : 1;
        return currentMode;
    }

    public static boolean[] messageShown;
    public static int launchState;
    public static int subState;
    public static boolean adShownThisSession;

    // Single-player turn state, read and written by GameScreen.
    public static long aiTurnDue;
    public static long waitDue;
    public static boolean waitPending;
    public static boolean roundActive = true;
    public static int startingDealer;
    public static int lastScorer;
    public static int dealStage;
    /**
     * Three ints saved and restored with the settings.
     */
    public static final int[] chosenOrder = {4, 4, 4};
    public static final boolean[] turnTokens = {false, false};

    // The new-game options of the options overlay: muggins here, and the tips (showHints).
    public static boolean firstOptionOn;

    // The count header names them: a muggins game, a game with tips.
    public static boolean isSkunkGame() {
        return firstOptionOn;
    }

    public static boolean isLongGame() {
        return showHints;
    }

    // Settings read by the settings dialog and the counting screen.
    public static boolean fullScreenMode;
    public static boolean leftHandedMode;
    public static boolean alternateLayout;
    // CountScreen's entry of a count: 0 the keypad, 1 the category rows.
    public static int countInputMode;
    public static int playState;
    public static boolean redrawOnChange = true;
    public static boolean redrawOnTimer = true;
    public static boolean redrawPending;

    public static boolean useAlternateLayout() {
        return alternateLayout;
    }

    public static boolean isManualCountMode() {
        return 1 == countInputMode;
    }

    public static boolean isMugginsMode() {
        return firstOptionOn;
    }

    // The corner buttons of the title screen sit one margin above the bottom bar.
    public static int cornerButtonTop() {
        // Example: 1920 high, a 120 bar and a 21 margin give 1779.
        return screenHeight - bottomBarHeight - cornerMargin;
    }

    // Asks the draw thread for a new frame when the flag is set.
    public static void requestRedraw(boolean redraw) {
        // A false argument leaves an earlier request pending; the flag is only ever set here.
        if (redraw) {
            redrawPending = true;
        }
    }

    /**
     * textPaint is centre-aligned (initPaints), so x is the centre of the text.
     */
    public static void drawText(Canvas canvas, int x, int y, String text) {
        try {
            canvas.drawText(text, x, y, textPaint);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Dims everything drawn so far, behind an overlay panel.
    public static void drawShade(Canvas canvas) {
        canvas.drawColor(0x99000000);
    }

    // The "Go" and "nibs" markers drawn beside a hand.
    public static void drawGo(Canvas canvas, int x, int y) {
        try {
            canvas.drawBitmap(markerBitmap3, x, y, bitmapPaint);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void drawNibs(Canvas canvas, int x, int y) {
        try {
            canvas.drawBitmap(markerBitmap4, x, y, bitmapPaint);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Opponents 0, 1 and 2 have the portraits loaded as smallButtonBitmap1 to 3.
    public static void drawOpponentPortrait(Canvas canvas, int opponent, int x, int y) {
        try {
            // Opponents 0 and 1 get their own portraits; any other value shows the third.
            Bitmap portrait = opponent == 0 ? smallButtonBitmap1 : (opponent == 1 ? smallButtonBitmap2 : smallButtonBitmap3);
            canvas.drawBitmap(portrait, x, y, bitmapPaint);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Indexes within the profile icon table give that icon; anything else is a drawable id.
    public static int resolveCardImage(int id) {
        if (id >= 0 && id < AnimatedButton.cardImageIds.length) {
            return AnimatedButton.cardImageIds[id];
        }
        return id;
    }

    /**
     * randomInt gives 0 to 8 for the nine entries.
     */
    public static int randomBackgroundId() {
        return cardBackIds[randomInt(cardBackIds.length)];
    }

    public static int[] getUnlockedThemeIndexes() {
        return getOwnedWallpaperIds();
    }

    /**
     * The saved language tag, or "en" when none is stored.
     */
    public static String getLanguage() {
        return prefs.getString("LANGUAGE", "en");
    }

    public static void setHostMode(int mode) {
        saveIntPref(mode, "MULTI_HOST_MODE");
    }

    /**
     * Stores the current time as the time an ad was last shown.
     */
    public static void saveAdState() {
        prefsEditor.putLong("LAST_AD_SHOWN_TS", System.currentTimeMillis());
        prefsEditor.commit();
    }

    public static void resetHighScoreStats() {
        saveIntPref(0, "FIFTEENS_HIGH_SCORE");
    }

    public static void restartGame(GameView view) {
        view.setAppState(7);
    }

    /**
     * Adds delta to PLAYER_LEVEL, which counts as 0 when unset.
     */
    public static void changeLevel(int delta) {
        saveIntPref(prefs.getInt("PLAYER_LEVEL", 0) + delta, "PLAYER_LEVEL");
    }

    // Credits the gems the game-over dialog counts up to the balance.
    public static void recordChallenge(int score) {
        addGems(score);
    }

    // The game of the challenge being played, as ResultTracker.selectChallenge stored it.
    // (Companion.stage is the gem price of replaying a game, not a level.)
    public static int challengeLevel() {
        return AppGlobals.getChallengeGameIdx();
    }

    // 0 lost, 1 won, 2 won with a skunk (loser below 91), 3 won with a double skunk (below 61).
    public static int computeResult(boolean reversed, int playerScore, int opponentScore, int target) {
        // reversed swaps which score counts as the player's.
        int mine = reversed ? opponentScore : playerScore;
        int theirs = reversed ? playerScore : opponentScore;
        if (mine <= theirs) {
            return 0;
        }
        if (theirs < 61) {
            return 3;
        }
        // Example: 121 to 75 gives 2 and 121 to 50 gives 3; 121 to 100 gives target as passed.
        return theirs < 91 ? 2 : target;
    }

    // A discount applies while the stored offer is running.
    public static boolean hasDiscount() {
        MenuButton offer = AppGlobals.loadCurrentOffer();
        return offer != null && offer.getTimeUntil() > 0;
    }

    // Gems for a finished online game: one per ten points pegged, ten more for the winner.
    public static int calculateGemReward(boolean counted, int ownScore, int otherScore, int reason) {
        if (!counted) {
            return 0;
        }
        // Example: 121 against 100 gives 12 + 10 = 22; 95 against 121 gives 9.
        return ownScore / 10 + (ownScore > otherScore ? 10 : 0);
    }

    // The single-player game's objects, made once at start-up so loadState can read a saved game
    // into them and flushState always writes the same fields.
    public static void createGameObjects(MainActivity activity) {
        humanPlayer = new ComputerPlayer("You", 0, activity);
        computerPlayer = new ComputerPlayer(activity, opponentNames[difficultyIndex]);
        createBoard();
        // initHands needs the two players made just above.
        initHands();
        spareCard = new Card(1, 1, activity);
        // createBoard left currentTrack null; loadState reads into this new one.
        currentTrack = new PegTrack(activity, false);
    }

    // A new game: a fresh deck and an empty board.
    public static void createBoard() {
        deck = new Deck(mainActivity);
        currentTrack = null;
        pastTracks = new Vector();
    }

    public static void initHands() {
        pegPile = new CardHand(2, 2, false, 0, mainActivity);
        humanPlayer.createHands();
        computerPlayer.createHands();
    }

    public static com.google.firebase.auth.FirebaseUser getCurrentUser() {
        return mainActivity.firebaseAuth.getCurrentUser();
    }

    // The signed-in Firebase user's id, or null signed out; it asks for no sign-in, as the VIP
    // bonus row reads it signed out too.
    public static String getPlayerId() {
        com.google.firebase.auth.FirebaseUser user = getCurrentUser();
        // null when no user is signed in.
        return user == null ? null : user.getUid();
    }

    // With no Firebase user signed in the player plays as an anonymous guest.
    public static boolean shouldUseGuestName() {
        return getCurrentUser() == null;
    }

    public static boolean isSignedIn() {
        // Based on the billing manager's sign-in flag, not on the signed-in Firebase user; false
        // when there is no billing manager.
        return mainActivity.billingManager != null && mainActivity.billingManager.signedIn;
    }

    // The waiting-list entry whose player id is this player's own: it can be withdrawn, not
    // claimed like the others.
    public static boolean isDefaultAvatar(String avatar) {
        return avatar != null && avatar.trim().equals(getPlayerId());
    }

    public static boolean isActionAvailable(String avatar) {
        return !isDefaultAvatar(avatar);
    }

    /**
     * The action of a callback object: the dialog, button, countdown or animation that holds it
     * calls this when it fires. Subclasses override it; the base does nothing.
     */
    public void execute() {
    }

    /**
     * The action of a callback that is handed a choice, such as the index of the pressed menu
     * button. Subclasses override it; the base does nothing.
     */
    public void onResult(int which) {
    }
} // End GameUtils() class.
