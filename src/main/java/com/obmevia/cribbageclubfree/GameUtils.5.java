package com.obmevia.cribbageclubfree;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

// Shared game state and helpers: board and icon layout, saved extra data, small array utilities.
public abstract class GameUtils {

    public static int iconWidth;
    public static int iconHeight;
    public static int screenWidth;
    public static int leftCardCenterX;
    public static int cardSpacing;
    public static int screenHeight;
    public static int rightCardCenterX;
    public static int buttonHeight;
    public static int statusBarHeight;
    public static int boardWidth;
    public static int boardHeight;
    public static int bigButtonWidth;
    public static int bigButtonHeight;
    public static int infoIndex;
    public static int hintCount;
    public static Point deckPoint;
    public static int keyOffset;
    public static Point cribPoint;
    public static int gemCount;
    public static Bitmap[][] cardBitmaps;
    public static int menuIndex;
    public static Bitmap backBitmap;
    public static Bitmap bigButtonBitmap;
    public static Bitmap infoBitmap;
    public static Bitmap smallButtonBitmap;
    public static int dealerIndex;
    public static GameView contextHolder;
    public static int cellCount2;
    public static SharedPreferences prefs;
    public static int cardGap;
    public static SharedPreferences.Editor prefsEditor;
    public static int sideMargin;
    public static Bitmap backgroundBitmap;
    public static Rect[] cardRects;
    public static int cardSpacing2;
    public static int topMargin;
    public static Bitmap overlayBitmap;
    public static int frameIdx;
    public static Bitmap logoBitmap;
    public static float screenScale;
    public static Bitmap cardFaceBitmapSmall;
    public static int boardLeftX;
    public static Bitmap backBitmap2;
    public static int boardTopY;
    public static Bitmap cardFaceBitmap;
    public static int boardHeightCopy;
    public static Bitmap cardBackBitmap;
    public static int boardHeight2;
    public static Rect rightSlotRect;
    public static Bitmap titleBitmap;
    public static Rect labelRect;
    public static Rect cornerRect;
    public static int cardSpacing3;
    public static Rect boxRect;
    public static Rect buttonRect;
    public static Rect okButtonRect;
    public static Bitmap playerPegBitmap;
    public static Bitmap opponentPegBitmap;

    /**
     * Index 0 is logged under the ME pegging key and index 1 under THEM. The array reference is
     * final, but its contents change.
     */
    public static final int[] currentScores = { 0, 0 };
    /**
     * These defaults remain when no extra-data file exists yet. Otherwise loadExtraData replaces
     * them in file order.
     */
    public static long elapsedTime = 0L;
    public static boolean extraFlag = false;
    public static int extraScoreA = 0;
    public static int extraScoreB = 0;
    public static int extraCountA = 0;
    public static int bestStreak = 0;
    public static int extraCountC = 0;
    public static String extraLabel1 = "empty";
    public static String extraLabel2 = "empty";
    public static String extraLabel3 = "empty";
    public static String extraLabel4 = "empty";
    public static String extraLabel5 = "empty";

    public static int currentVersion = 1;
    /**
     * boardResIds, cardFaceIds and backIconResIds are parallel tables indexed by the pegboard
     * index. They must keep the same twelve-entry order.
     */
    public static final int[] boardResIds = { 2131165291, 2131165290, 2131165292, 2131165293, 2131165300, 2131165295, 2131165296,
            2131165298, 2131165294, 2131165301, 2131165299, 2131165297 };
    public static final int[] cardFaceIds = { 2131165653, 2131165652, 2131165655, 2131165657, 2131165672, 2131165661, 2131165663,
            2131165668, 2131165659, 2131165675, 2131165670, 2131165666 };
    public static final int[] backIconResIds = { 2131165654, 2131165651, 2131165656, 2131165658, 2131165673, 2131165662, 2131165664,
            2131165669, 2131165660, 2131165674, 2131165671, 2131165667 };
    /**
     * These are unscaled layout pairs with two entries each, read by layoutIcons for the board
     * groups in its first switch.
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
     * layoutIcons rewrites these four arrays in place, so their initial values only hold until it
     * first runs.
     */
    public static final int[] layoutXOffsets4 = { 268, 296 };
    public static final int[] layoutYOffsets4 = { 464, 464 };
    public static final int[] layoutWidths4 = { 268, 296 };
    public static final int[] layoutHeights4 = { 508, 508 };

    /**
     * These defaults hold only until layoutIcons sets values for the current board.
     */
    public static int handSpacing = 1306;
    public static int handOffset = 240;

    public static void layoutIcons(Resources resources) {
        int pegboardIndex = getPegboardIdx();
        // pegboardIndex must be 0 to 11 to match the twelve entries here, in cardFaceIds and in
        // backIconResIds. Any other value throws here, before either switch runs.
        int pegboardResId = boardResIds[pegboardIndex];
        Point pegboardSize = getResourceSize(resources, pegboardResId);
        GameUtils.boardWidth = (int) (pegboardSize.x * GameUtils.screenScale);
        GameUtils.boardHeight = (int) (pegboardSize.y * GameUtils.screenScale);
        // Board size is the resource's pixel size times screenScale, truncated. The board is
        // centred on cellCount2, and its bottom edge sits at the value returned by
        // getScoreDifference().
        GameUtils.boardLeftX = GameUtils.cellCount2 - (GameUtils.boardWidth >> 1);
        GameUtils.boardTopY = getScoreDifference() - GameUtils.boardHeight;

        GameUtils.boardHeightCopy = GameUtils.boardHeight;
        backBitmap = loadScaledBitmap(resources, pegboardResId, pegboardSize.x, GameUtils.boardWidth, GameUtils.boardHeight);

        // Scale the layout tables of the current pegboard into the shared buffers
        try
        {
            int[] angleBuf = angleTable;
            int[] angleAltBuf = angleTableAlt;
            int[] radiusBuf = radiusTable;
            int[] radiusAltBuf = radiusTableAlt;
            // These four locals alias the static arrays layoutYOffsets4, layoutHeights4,
            // layoutXOffsets4 and layoutWidths4. The loops below overwrite those arrays in place,
            // so after a call they hold the scaled values for the current board, not their initial
            // numbers.
            int[] yOffsetBuf = layoutYOffsets4;
            int[] yOffsetAltBuf = layoutHeights4;
            int[] xOffsetBuf = layoutXOffsets4;
            int[] xOffsetAltBuf = layoutWidths4;
            // Every source path table and every target buffer must hold at least 120 entries. A
            // shorter array throws inside a loop, and the catch below swallows it. The buffers are
            // then left partly rewritten, and handSpacing and handOffset keep the previous board's
            // values.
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
                    // Boards 8 to 11 share board 0's tables but shift down by a per-board amount.
                    // The shift is added to every y value and to handOffset. At screenScale 1.5,
                    // board 9 gets (int)(1.5 * 82) = 123 pixels.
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

                    for (int pi = 0; pi < patternCount; ++pi) {
                        angleBuf[pi] = (int)(screenScale * (float)pegPathX[pi]);
                        radiusBuf[pi] = (int)(screenScale * (float)pegPathY[pi]) + yOffsetAdjust;
                        angleAltBuf[pi] = (int)(screenScale * (float)pegPathXAlt[pi]);
                        radiusAltBuf[pi] = (int)(screenScale * (float)pegPathYAlt[pi]) + yOffsetAdjust;
                    }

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
                        angleBuf[pi] = (int)(screenScale * (float)pegPathX2[pi]);
                        radiusBuf[pi] = (int)(screenScale * (float)pegPathY2[pi]);
                        angleAltBuf[pi] = (int)(screenScale * (float)pegPathXAlt2[pi]);
                        radiusAltBuf[pi] = (int)(screenScale * (float)pegPathYAlt2[pi]);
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
            // Scaling failures are only printed. The card sizes and the button and panel rects
            // below are still rebuilt.
            scaleEx.printStackTrace();
        }

        int cardFaceResId = GameUtils.cardFaceIds[pegboardIndex];
        int cardBackResId = GameUtils.backIconResIds[pegboardIndex];
        Point cardSize = getResourceSize(resources, cardFaceResId);
        // The small card images are 28% of the scaled card resource. A 200 x 280 resource at
        // screenScale 2 gives 112 x 156.
        GameUtils.iconWidth = (int) (cardSize.x * GameUtils.screenScale * 0.28F);
        GameUtils.iconHeight = (int) (cardSize.y * GameUtils.screenScale * 0.28F);
        cardFaceBitmapSmall = loadScaledBitmap(resources, cardFaceResId, cardSize.x, GameUtils.iconWidth, GameUtils.iconHeight);
        backBitmap2 = loadScaledBitmap(resources, cardBackResId, cardSize.x, GameUtils.iconWidth, GameUtils.iconHeight);

        float cardSlotScale;
        // Board 2 draws the large cards at three quarters of the usual 55%. With a 200-pixel-wide
        // resource at screenScale 2, cardSpacing is 220, or 165 on board 2.
        if (2 == pegboardIndex) {
            cardSlotScale = 0.75F;
        } else {
            cardSlotScale = 1.0F;
        }

        GameUtils.cardSpacing = (int) (cardSize.x * GameUtils.screenScale * 0.55F * cardSlotScale);
        GameUtils.buttonHeight = (int) (cardSize.y * GameUtils.screenScale * 0.55F * cardSlotScale);
        cardFaceBitmap = loadScaledBitmap(resources, cardFaceResId, cardSize.x, GameUtils.cardSpacing, GameUtils.buttonHeight);
        cardBackBitmap = loadScaledBitmap(resources, cardBackResId, cardSize.x, GameUtils.cardSpacing, GameUtils.buttonHeight);

        // These per-board values use the same 0.28 factor as the small icons. An out-of-range
        // index never reaches here because the array lookups above already threw.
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

        Point infoSize = getResourceSize(resources, 2131165614);
        GameUtils.infoIndex = (int) (infoSize.x * GameUtils.screenScale);
        GameUtils.hintCount = (int) (infoSize.y * GameUtils.screenScale);
        infoBitmap = loadScaledBitmap(resources, 2131165614, infoSize.x, GameUtils.infoIndex, GameUtils.hintCount);

        Point bigBtnSize = getResourceSize(resources, 2131165744);
        GameUtils.bigButtonWidth = (int) (bigBtnSize.x * GameUtils.screenScale * 1.1F);
        GameUtils.bigButtonHeight = (int) (bigBtnSize.y * GameUtils.screenScale * 1.1F);
        bigButtonBitmap = loadScaledBitmap(resources, 2131165744, bigBtnSize.x, GameUtils.bigButtonWidth, GameUtils.bigButtonHeight);

        Point xIconSize = getResourceSize(resources, 2131165688);
        GameUtils.keyOffset = (int) (xIconSize.x * GameUtils.screenScale);
        GameUtils.gemCount = (int) (xIconSize.y * GameUtils.screenScale);
        smallButtonBitmap = loadScaledBitmap(resources, 2131165688, xIconSize.x, GameUtils.keyOffset, GameUtils.gemCount);

        int boardYOffset;
        // This is a vertical nudge of the big button row for each board; negative values move it
        // up.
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

        // This uses the same expression as boardTopY. boardHeight2 is therefore a y coordinate,
        // not a height: it is the bottom edge shared by cornerRect and both small buttons.
        int bottomMargin = getScoreDifference() - GameUtils.boardHeight;
        boardHeight2 = (bottomMargin + boardYOffset);
        int centerX = GameUtils.boardLeftX + (GameUtils.boardWidth >> 1);
        int halfWidth = GameUtils.bigButtonWidth >> 1;
        // cornerRect is the big button, centred horizontally on the board with its bottom at
        // boardHeight2.
        GameUtils.cornerRect = new Rect(centerX - halfWidth, GameUtils.boardHeight2 - GameUtils.bigButtonHeight, centerX + halfWidth, GameUtils.boardHeight2);
        // boxRect shrinks cornerRect by 5% of the button height on every side. For a
        // 100-pixel-high button that is 5 pixels each way.
        float inset = (float) GameUtils.bigButtonHeight * 0.05F;
        GameUtils.boxRect = new Rect(GameUtils.cornerRect.left + (int) inset, GameUtils.cornerRect.top + (int) inset, GameUtils.cornerRect.right - (int) inset, GameUtils.cornerRect.bottom - (int) inset);

        updateTextSizes("en");

        // The two info panels sit 5% of their width in from the board's left and right edges.
        // leftCardCenterX and rightCardCenterX are the centres of those panels.
        float panelMargin = (float) GameUtils.infoIndex * 0.05F;
        int leftX = GameUtils.boardLeftX + (int) panelMargin;
        int rightX = GameUtils.boardLeftX + GameUtils.boardWidth - GameUtils.infoIndex - (int) panelMargin;
        int halfInfo = GameUtils.infoIndex >> 1;
        GameUtils.leftCardCenterX = leftX + halfInfo;
        GameUtils.rightCardCenterX = rightX + halfInfo;
        // The small buttons are centred under each panel with their bottoms on boardHeight2.
        // okButtonRect reuses buttonTop, so both buttons line up.
        int buttonLeft = GameUtils.leftCardCenterX - (GameUtils.keyOffset >> 1);
        int buttonTop = GameUtils.boardHeight2 - GameUtils.gemCount;
        GameUtils.buttonRect = new Rect(buttonLeft, buttonTop, buttonLeft + GameUtils.keyOffset, buttonTop + GameUtils.gemCount);
        buttonLeft = GameUtils.rightCardCenterX - (GameUtils.keyOffset >> 1);
        GameUtils.okButtonRect = new Rect(buttonLeft, buttonTop, buttonLeft + GameUtils.keyOffset, buttonTop + GameUtils.gemCount);
        GameUtils.cardSpacing3 = (int) ((float) GameUtils.hintCount * 0.15F);
        // This must come after buttonRect is built because it reads buttonRect.top. The panel
        // overlaps the button by cardSpacing3, which is 15% of the panel height: 15 pixels for a
        // 100-pixel panel.
        int labelTop = GameUtils.buttonRect.top - GameUtils.hintCount + GameUtils.cardSpacing3;
        GameUtils.labelRect = new Rect(leftX, labelTop, leftX + GameUtils.infoIndex, labelTop + GameUtils.hintCount);
        GameUtils.rightSlotRect = new Rect(rightX, labelTop, rightX + GameUtils.infoIndex, labelTop + GameUtils.hintCount);
        // deckPoint centres a small card icon on the left edge of labelRect, and cribPoint centres
        // one on the right edge of rightSlotRect.
        GameUtils.deckPoint = new Point(GameUtils.labelRect.left - (GameUtils.iconWidth >> 1), GameUtils.labelRect.centerY() - (GameUtils.iconHeight >> 1));
        GameUtils.cribPoint = new Point(GameUtils.rightSlotRect.right - (GameUtils.iconWidth >> 1), GameUtils.rightSlotRect.centerY() - (GameUtils.iconHeight >> 1));
    }

    public static void addOwnedIcon(int newidx)
    {
        // Owned ids are stored as one underscore-separated string that defaults to 0 when unset,
        // so first adding id 5 gives 0_5. Nothing checks for duplicates: adding an id twice stores
        // it twice.
        String idx = prefs.getString("OWNED_ICON_IDS", "0");
        idx = idx + "_" + newidx;
        prefsEditor.putString("OWNED_ICON_IDS", idx);
        // commit writes the change before returning.
        prefsEditor.commit();
    }

    public static boolean isChallengeGame()
    {
        // This is false when the key has never been set.
        return prefs.getBoolean("CURRENT_GAME_IS_CHALLENGE_GAME", false);
    }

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
                // contextHolder must be set before this runs.
                fis = contextHolder.getContext().openFileInput("nbcri_extra_2");
                dis = new DataInputStream(fis);
            }
            catch (FileNotFoundException e)
            {
                fileError = true;
            }

            // With no file, nothing is read and saveExtraState is called instead, so the current
            // in-memory values stay as they are.
            if (fileError)
            {
                saveExtraState();
            }
            else
            {
                // Fields must be read in exactly the order and types the file was written with. A
                // short or damaged file throws into the outer catch. The fields already read keep
                // their new values, and the rest keep their old ones.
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
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void logRoundPegging()
    {
        // currentScores[0] goes under the ME key and [1] under THEM. Swapping them would swap the
        // two players' records.
        appendPrefIndex(currentScores[0], "AI_GAME_ROUND_PEGGING_ME");
        appendPrefIndex(currentScores[1], "AI_GAME_ROUND_PEGGING_THEM");
    }

    public static boolean containsValue(int value, int[] collection)
    {
        // This is a linear scan that stops at the first match. An empty array gives false, and a
        // null one throws NullPointerException.
        for (int i = 0; i < collection.length; i++)
        {
            if (value == collection[i])
            {
                return true;
            }
        }

        return false;
    }
}
