package com.obmevia.cribbageclubfree;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.widget.Toast;
import extension.ExtensionClient;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;
import worker.WorkerTask;

/**
 * Shared game state held entirely in static fields; the class is abstract and has no instance
 * members, so it is never meant to be created. Nothing here is volatile or synchronized, so code
 * that reaches these fields from both workerThread and the UI thread must order the access itself.
 */
public abstract class GameUtils {
	public static int cardWidth;
	public static int dividerY;
	public static int highlightHeight;
	public static Bitmap chatImage;
	/**
	 * The sound numbers are spread among the other fields but together run 1 to 10 (deal 1 through
	 * message 10). Keep each one distinct, since two sounds sharing a number cannot be told apart.
	 */
	public static int soundGo = 5;
	public static int cardHeight;
	public static int menuX;
	public static int headerHeight;
	public static int chatX;
	public static int soundWin = 6;
	public static int smallCardWidth;
	public static int menuY;
	public static int footerHeight;
	public static int chatY;
	public static int soundLose = 7;
	public static int smallCardHeight;
	public static Bitmap digitsImage;
	public static int nameX;
	public static Bitmap emoteImage;
	public static int soundClick = 8;
	public static int cardSpacing;
	public static int digitWidth;
	public static int nameY;
	public static int emoteX;
	public static int soundShuffle = 9;
	public static int handX;
	public static int digitHeight;
	public static int opponentNameY;
	public static int emoteY;
	public static int soundMessage = 10;
	public static int handY;
	public static int scoreX;
	public static Typeface mainFont;
	public static int emoteSize;
	public static WorkerTask workerTask;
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
	/**
	 * Pixel size of the source card art. 200 by 288 is a 25:36 ratio, so a card drawn 100 wide
	 * keeps its shape only at 144 tall.
	 */
	public static int cardSourceWidth = 200;
	public static Paint shadowPaint;
	public static int starterY;
	public static int cardSourceHeight = 288;
	public static Bitmap highlightImage;
	public static CardHand activeHand;
	public static Bitmap boardImage;
	public static int textSize;
	public static int highlightX;
	public static ExtensionClient extensionClient;
	public static Bitmap[][] cardImages;
	public static int smallTextSize;
	public static int highlightY;
	public static Bitmap pegImage;
	public static int largeTextSize;
	public static int highlightWidth;
	public static Bitmap pegShadowImage;
	public static int lineHeight;
	public static Bitmap pegGlowImage;
	public static int marginX;
	public static Bitmap selectImage;
	public static BoardState boardState;
	public static Bitmap scoreBoxImage;
	public static int marginY;
	public static Bitmap selectGlowImage;
	public static PlayerState humanPlayer;
	public static Bitmap messageBoxImage;
	public static int buttonWidth;
	public static Rect selectRect;
	public static PlayerState computerPlayer;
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
	public static Paint bitmapPaint;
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
	public static Random random;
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
	public static Toast toast;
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
	public static int soundFlip = 2;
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
	 * Nine entries.
	 */
	public static final int[] iconResIds = { 2131165461, 2131165462, 2131165463, 2131165464, 2131165465, 2131165466, 2131165468,
			2131165459, 2131165460 };
	public static int difficultyLevel = 1;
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
	 * Same four-by-thirteen shape as cardImageIds, so any suit and rank position that is valid
	 * there is valid here too.
	 */
	public static final int[][] altCardImageIds = { { 2131165516, 2131165508, 2131165509, 2131165510, 2131165511, 2131165512,
			2131165513, 2131165514, 2131165515, 2131165507, 2131165517, 2131165519, 2131165518 },
			{ 2131165530, 2131165522, 2131165523, 2131165524, 2131165525, 2131165526, 2131165527, 2131165528, 2131165529,
			2131165521, 2131165531, 2131165533, 2131165532 },
			{ 2131165558, 2131165550, 2131165551, 2131165552, 2131165553, 2131165554, 2131165555, 2131165556, 2131165557,
			2131165549, 2131165559, 2131165561, 2131165560 },
			{ 2131165544, 2131165536, 2131165537, 2131165538, 2131165539, 2131165540, 2131165541, 2131165542, 2131165543,
			2131165535, 2131165545, 2131165547, 2131165546 } };
	/**
	 * The peg image, shadow and glow arrays each hold five entries and pair up by position.
	 * selectedPegColor starts at 0, the first of each.
	 */
	public static final int[] pegImageIds = { 2131165427, 2131165430, 2131165433, 2131165436, 2131165424 };
	public static final int[] pegShadowImageIds = { 2131165429, 2131165432, 2131165435, 2131165438, 2131165426 };
	public static final int[] pegGlowImageIds = { 2131165428, 2131165431, 2131165434, 2131165437, 2131165425 };
	public static Bitmap customBoardImage = null;
	/**
	 * Three names. Every opponent statistics array below also has three slots, one per position in
	 * this list, and opponentIndex starts at 0.
	 */
	public static final String[] opponentNames = { "Elsa", "Jack", "Anne" };
	public static boolean soundEnabled = true;
	public static int opponentIndex = 0;
	public static int gameSpeed = 1;
	public static int cardBackStyle = 6;
	public static int selectedBoard = 0;
	public static int selectedPegColor = 0;
	/**
	 * The two-slot arrays here and in the statistics below hold one entry per player. final fixes
	 * only the array reference, so the counts inside are still changed in place.
	 */
	public static final boolean[] showHints = { true, true };
	public static final int[] scores = { 0, 0 };
	public static final int[] previousScores = { 0, 0 };
	public static int dealer = 0;
	public static long gameStartTime = 0L;
	public static long gameElapsedTime = 0L;
	public static boolean gameInProgress = false;
	/**
	 * Three sizes, unlike the two-slot per-player arrays.
	 */
	public static final int[] handSizes = { 4, 4, 4 };
	public static int roundNumber = 0;
	public static boolean isPaused = false;
	public static boolean isDragging = false;
	public static boolean isAnimating = false;
	public static boolean firstLaunch = true;
	/**
	 * Fifteen flags, all locked at start.
	 */
	public static final boolean[] achievementsUnlocked = { false, false, false, false, false, false, false, false, false, false, false,
			false, false, false, false };
	public static final int[] gamesPlayed = { 0, 0 };
	public static final int[] gamesWon = { 0, 0 };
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
	/**
	 * The literal "empty" marks that nothing is saved, so none of these strings is null before a
	 * load.
	 */
	public static String savedGameState = "empty";
	public static String savedHandState = "empty";
	public static String savedCribState = "empty";
	public static String savedDeckState = "empty";
	public static String savedPlayState = "empty";
	public static int saveVersion = 0;
	/**
	 * Stays null until assigned, so readers must check for null first. pendingEvents is a Vector,
	 * whose single calls are synchronized, though a sequence of calls is not.
	 */
	public static MatchState matchState = null;
	public static ScreenState screenState = null;
	public static Vector pendingEvents = null;
	public static int launchCount = 1;
	public static boolean preferencesLoaded = false;
	/**
	 * Every entry is lowercase, so a match only works if the text being checked is lowercased as
	 * well.
	 */
	public static final String[] bannedWords = { "shit", "fuck", "damn", "hell", "cunt", "nigger", "bitch", "cock", "cocksucker",
			"fucker", "fucking", "cocks", "dicks", "ass", "dick", "fag", "buttstuff", "examplestudio" };
	// Delays in milliseconds, one entry per game speed
	public static final long[] stepDelays = { 500L, 250L };
	/**
	 * Each delay array has two entries, so a speed index can only be 0 or 1. With gameSpeed at its
	 * default of 1, the shorter entries apply, for example a 750 ms show and a 1000 ms message.
	 */
	public static final long[] showDelays = { 1500L, 750L };
	public static final long[] moveDelays = { 500L, 250L };
	public static final long[] messageDelays = { 2000L, 1000L };
	public static final long[] dealDelays = { 350L, 200L };
	public static final long[] flipDelays = { 250L, 100L };
	public static final long[] pegDelays = { 300L, 200L };
	/**
	 * Each board array here has twelve entries, and all of them pair up by position with
	 * boardNames. selectedBoard starts at 0, which is "Classic". Adding a board means adding an
	 * entry to every one of these arrays.
	 */
	public static final int[] boardImageIds = { 2131165291, 2131165290, 2131165292, 2131165293, 2131165300, 2131165295, 2131165296,
			2131165298, 2131165294, 2131165301, 2131165299, 2131165297 };
	public static final int[] boardPreviewIds = { 2131165653, 2131165652, 2131165655, 2131165657, 2131165672, 2131165661, 2131165663,
			2131165668, 2131165659, 2131165675, 2131165670, 2131165666 };
	public static final int[] boardPreviewSelectedIds = { 2131165654, 2131165651, 2131165656, 2131165658, 2131165673, 2131165662, 2131165664,
			2131165669, 2131165660, 2131165674, 2131165671, 2131165667 };
	public static final int[] boardTextColorIds = { 2131034233, 2131034234, 2131034237, 2131034238, 2131034239, 2131034240, 2131034241,
			2131034242, 2131034243, 2131034244, 2131034235, 2131034236 };
	public static final int[] boardShadowColorIds = { 2131034221, 2131034222, 2131034225, 2131034226, 2131034227, 2131034228, 2131034229,
			2131034230, 2131034231, 2131034232, 2131034223, 2131034224 };
	public static final String[] boardNames = { "Classic", "Bamboo", "Club", "Glass", "Vintage", "Bumble Bee", "Race Club",
			"Race Vintage", "Spooky", "Winter", "Love", "Summer" };
	/**
	 * Every board has the same price of 1000.
	 */
	public static final int[] boardPrices = { 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000 };
	/**
	 * Two entries each. In the straight lanes the two X values differ by 29 (82 and 111, 226 and
	 * 255), the same as the hole spacing inside a group. The wavy starts differ by 43 (216 and
	 * 259), the same as the gap between groups.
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
	 * Y holds three level rows joined by short ramps: 270 for the bottom run, 191 for the return
	 * run, then 30 for the top run.
	 */
	public static final int[] straightLaneOneY = { 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270,
			270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270,
			270, 270, 270, 258, 230, 203, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191,
			191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191,
			191, 191, 191, 191, 191, 191, 167, 111, 54, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30,
			30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30 };
	/**
	 * Along the straight runs these X values match lane one exactly. Only the turns differ: this
	 * lane swings wider, out to 1539 against 1494 and back to 93 against 48, so it stays outside
	 * lane one where the track bends.
	 */
	public static final int[] straightLaneTwoX = { 177, 206, 236, 265, 294, 337, 366, 395, 424, 453, 497, 526, 556, 585, 613, 657, 686,
			715, 744, 773, 817, 846, 875, 904, 933, 977, 1006, 1035, 1064, 1093, 1136, 1165, 1194, 1223, 1252, 1296,
			1325, 1354, 1383, 1412, 1454, 1514, 1539, 1514, 1454, 1412, 1383, 1354, 1325, 1296, 1252, 1223, 1194, 1165,
			1136, 1093, 1064, 1035, 1006, 977, 933, 904, 875, 846, 817, 773, 744, 715, 686, 657, 613, 585, 556, 526,
			497, 453, 424, 395, 366, 337, 294, 265, 236, 206, 177, 133, 105, 93, 105, 133, 177, 206, 236, 265, 294, 337,
			366, 395, 424, 453, 497, 526, 556, 585, 613, 657, 686, 715, 744, 773, 817, 846, 875, 904, 933, 977, 1006,
			1035, 1064, 1093 };
	/**
	 * Same three-row pattern as lane one, with levels at 310, 149 and 71.
	 */
	public static final int[] straightLaneTwoY = { 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310,
			310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310, 310,
			310, 310, 310, 286, 230, 173, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149,
			149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149,
			149, 149, 149, 149, 149, 149, 137, 110, 83, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71,
			71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71 };
	/**
	 * Holes are spaced 30 to 31 apart within a group of five (313, 344, 374, 405, 435), with a
	 * wider jump of 43 to the next group (478). The straight lanes follow the same rule, with
	 * spacing of 29 to 30 and the same 43 between groups.
	 */
	public static final int[] wavyLaneOneX = { 313, 344, 374, 405, 435, 478, 509, 539, 570, 600, 643, 674, 704, 735, 765, 808, 839,
			869, 900, 930, 973, 1004, 1034, 1065, 1095, 1138, 1169, 1199, 1230, 1260, 1303, 1334, 1364, 1395, 1425,
			1473, 1493, 1499, 1491, 1474, 1425, 1395, 1364, 1334, 1303, 1260, 1230, 1199, 1169, 1138, 1095, 1065, 1034,
			1004, 973, 930, 900, 869, 839, 808, 765, 735, 704, 674, 643, 600, 570, 539, 509, 478, 435, 405, 374, 344,
			313, 270, 240, 209, 179, 149, 96, 56, 41, 56, 97, 149, 179, 209, 240, 270, 313, 344, 374, 405, 435, 478,
			509, 539, 570, 600, 643, 674, 704, 735, 765, 808, 839, 869, 900, 930, 973, 1004, 1034, 1065, 1095, 1138,
			1169, 1199, 1230, 1260 };
	/**
	 * Inside each group Y rises and falls over five holes (257, 260, 261, 260, 257) to form the
	 * wave. The base levels are 257, 174 and 17, joined by ramps at the turns.
	 */
	public static final int[] wavyLaneOneY = { 257, 260, 261, 260, 257, 257, 260, 261, 260, 257, 257, 260, 261, 260, 257, 257, 260,
			261, 260, 257, 257, 260, 261, 260, 257, 257, 260, 261, 260, 257, 257, 260, 261, 260, 257, 254, 240, 218,
			196, 179, 174, 177, 178, 177, 174, 174, 177, 178, 177, 174, 174, 177, 178, 177, 174, 174, 177, 178, 177,
			174, 174, 177, 178, 177, 174, 174, 177, 178, 177, 174, 174, 177, 178, 177, 174, 174, 177, 178, 177, 174,
			169, 141, 97, 51, 22, 17, 20, 21, 20, 17, 17, 20, 21, 20, 17, 17, 20, 21, 20, 17, 17, 20, 21, 20, 17, 17,
			20, 21, 20, 17, 17, 20, 21, 20, 17, 17, 20, 21, 20, 17 };
	/**
	 * As with the straight lanes, the runs match lane one and the turns swing wider, reaching 1532
	 * against 1499 on the right and 74 against 41 on the left.
	 */
	public static final int[] wavyLaneTwoX = { 313, 344, 374, 405, 435, 478, 509, 539, 570, 600, 643, 674, 704, 735, 765, 808, 839,
			869, 900, 930, 973, 1004, 1034, 1065, 1095, 1138, 1169, 1199, 1230, 1260, 1303, 1334, 1364, 1395, 1425,
			1476, 1517, 1532, 1516, 1476, 1425, 1395, 1364, 1334, 1303, 1260, 1230, 1199, 1169, 1138, 1095, 1065, 1034,
			1004, 973, 930, 900, 869, 839, 808, 765, 735, 704, 674, 643, 600, 570, 539, 509, 478, 435, 405, 374, 344,
			313, 270, 240, 209, 179, 149, 99, 81, 74, 81, 100, 149, 179, 209, 240, 270, 313, 344, 374, 405, 435, 478,
			509, 539, 570, 600, 643, 674, 704, 735, 765, 808, 839, 869, 900, 930, 973, 1004, 1034, 1065, 1095, 1138,
			1169, 1199, 1230, 1260 };
	/**
	 * The same five-hole wave as lane one, resting on levels 294, 137 and 55.
	 */
	public static final int[] wavyLaneTwoY = { 294, 297, 298, 297, 294, 294, 297, 298, 297, 294, 294, 297, 298, 297, 294, 294, 297,
			298, 297, 294, 294, 297, 298, 297, 294, 294, 297, 298, 297, 294, 294, 297, 298, 297, 294, 290, 263, 218,
			173, 144, 137, 140, 141, 140, 137, 137, 140, 141, 140, 137, 137, 140, 141, 140, 137, 137, 140, 141, 140,
			137, 137, 140, 141, 140, 137, 137, 140, 141, 140, 137, 137, 140, 141, 140, 137, 137, 140, 141, 140, 137,
			134, 119, 97, 75, 60, 55, 58, 59, 58, 55, 55, 58, 59, 58, 55, 55, 58, 59, 58, 55, 55, 58, 59, 58, 55, 55,
			58, 59, 58, 55, 55, 58, 59, 58, 55, 55, 58, 59, 58, 55 };
}
