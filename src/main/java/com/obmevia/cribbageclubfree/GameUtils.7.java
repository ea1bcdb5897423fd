package com.obmevia.cribbageclubfree;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;

import account.Player;
import util.StringHelper;

import java.util.Random;

// Shared game state, resource loading, saved statistics and drawing helpers.
public abstract class GameUtils {
    public static int menuButtonSpacing;
    public static int badgeWidth;
    public static int badgeHeight;
    public static int frameInset;
    public static Bitmap backgroundBitmap;
    public static Bitmap coinBitmap;
    public static int markerWidth;
    public static int coinWidth;
    public static int markerHeight;
    public static int textLineHeight;
    public static int coinHeight;
    public static int frameLeftHeight;
    public static int glowSize;
    public static int frameTopWidth;
    public static Typeface mainTypeface;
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
    public static Paint bitmapPaint;
    public static int frameBottomLeftWidth;
    public static int avatarWidth;
    public static int frameBottomLeftHeight;
    public static int avatarHeight;
    public static int frameBottomRightWidth;
    /**
     * This starting value is overwritten by loadResources.
     */
    public static int baseUnit = 200;
    public static int frameBottomRightHeight;
    public static int baseHeight = 288;
    public static Bitmap trophyBitmap;
    public static GameContext gameScreen;
    public static int cardWidth;
    public static int trophyWidth;
    public static Bitmap[][] cardBitmaps;
    public static int cardHeight;
    public static int trophyHeight;
    public static int smallButtonWidth;
    public static int logoWidth;
    public static int smallButtonHeight;
    public static int logoHeight;
    public static Bitmap logoBitmap;
    public static Bitmap backgroundTileBitmap;
    public static int cardOffsetX;
    public static Rect boardBounds;
    public static Bitmap highlightBitmap;
    public static int cardMarginLeft;
    public static int highlightWidth;
    public static int buttonWidth;
    public static GameContext contextHolder;
    public static Bitmap highlightBitmap2;
    public static int bottomPadding;
    public static int highlightWidth2;
    public static int ribbonWidth;
    public static int screenWidth;
    public static Bitmap smallButtonBitmap1;
    public static int ribbonHeight;
    public static Paint labelPaint;
    public static SharedPreferences prefs;
    public static int screenHeight;
    public static Bitmap smallButtonBitmap2;
    public static int cardOffsetY;
    public static Paint labelPaint2;
    public static SharedPreferences.Editor prefsEditor;
    public static int screenCenterX;
    public static Bitmap smallButtonBitmap3;
    public static int screenCenterY;
    public static Bitmap buttonBitmap;
    public static int titleTextSize;
    public static Bitmap headerBitmap;
    public static Bitmap buttonPressedBitmap;
    public static float screenScale;
    public static Bitmap panelBitmap;
    public static int smallTextSize;
    public static Bitmap splashBitmap;
    public static Bitmap panelBitmap2;
    public static int mediumTextSize;
    public static Bitmap cardBackBitmap;
    public static Random random;
    public static Bitmap menuButtonBitmap1;
    public static Bitmap finalHandSound2;
    public static Bitmap menuButtonBitmap2;
    public static int largeTextSize;
    public static Bitmap finalHandSound1;
    public static Paint bitmapPaint2;
    public static Bitmap smallLogoBitmap;
    public static Bitmap badgeBitmap;
    public static Rect playerAreaRect;
    public static Bitmap finalHandSound3;
    public static Bitmap checkOnBitmap;
    public static Bitmap bannerBitmap;
    public static Rect opponentAreaRect;
    public static Bitmap finalHandSound4;
    public static Paint fillPaint;
    public static Bitmap checkOffBitmap;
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
    public static int labelTextSize;
    public static Bitmap overlayBitmap;
    public static int animationStep = 2;
    public static Bitmap frameRight;
    public static int menuButtonWidth;
    public static Bitmap frameBottom;
    public static int menuButtonHeight;
    public static boolean featureEnabled = false;
    public static boolean adsAllowed = false;
    /**
     * The arrays are final but their contents change. loadStats fills them from the stats file.
     */
    public static final int[] statsA = {0, 0, 0};
    public static final int[] statsB = {0, 0, 0};
    public static final int[] statsC = {0, 0, 0};
    public static final int[] statsD = {0, 0, 0};
    public static final int[] statsE = {0, 0, 0};
    public static final int[] statsF = {0, 0, 0};
    public static final int[] statsG = {0, 0, 0};
    public static final int[] statsH = {0, 0, 0};
    public static final int[] statsI = {0, 0, 0};
    public static int cardSetVersion = 1;
    public static final int[] tableResIds = {2131165291, 2131165290, 2131165292, 2131165293, 2131165300, 2131165295, 2131165296,
            2131165298, 2131165294, 2131165301, 2131165299, 2131165297};

    /**
     * All sizes below scale with screenScale, so it must be set first. gameScreen, mainTypeface
     * and labelTextSize are also read here. The first exception ends loading and is only logged,
     * and every bitmap after that point stays null. Only the small logo has its own guard.
     */
    public static void loadResources(GameContext context) {
        try {
            // Requests a collection before many full-size ARGB_8888 bitmaps are decoded.
            Runtime.getRuntime().gc();
            new Point();
            Resources res = context.getResources();
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inDither = false;
            decodeOptions.inScaled = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            decodeOptions.inPurgeable = true;
            decodeOptions.inJustDecodeBounds = false;
            // This replaces the 200/288 defaults. With screenScale 1.0, baseUnit = 280 and
            // baseHeight = 394, so cards become 224 x 315.
            int width = baseUnit = (int) (200 * screenScale * 1.4F);
            int height = baseHeight = (int) (screenScale * 288 * 1.37F);
            cardWidth = (int) (width * 0.8);
            cardHeight = (int) (height * 0.8);
            boardBounds = new Rect(0, 0, baseUnit, baseHeight);
            cardOffsetY = (int) (baseUnit * 0.07F);
            Point size = getResourceSize(res, 2131165534);
            int scaledWidth = (int) (size.x * screenScale * 1.4F);
            int scaledHeight = (int) (size.y * screenScale * 1.4F);
            // All four of these bitmaps take the scaled size of the first resource, whatever their
            // own sizes are.
            finalHandSound2 = loadScaledBitmap(res, 2131165534, size.x, scaledWidth, scaledHeight);
            finalHandSound1 = loadScaledBitmap(res, 2131165520, getResourceSize(res, 2131165520).x, scaledWidth, scaledHeight);
            finalHandSound3 = loadScaledBitmap(res, 2131165548, getResourceSize(res, 2131165548).x, scaledWidth, scaledHeight);
            finalHandSound4 = loadScaledBitmap(res, 2131165506, getResourceSize(res, 2131165506).x, scaledWidth, scaledHeight);
            cardMarginLeft = cardOffsetX = (int) res.getDimension(2131099884);
            bottomPadding = buttonWidth = (int) res.getDimension(2131099876);
            cardBitmaps = new Bitmap[4][13];
            loadCardSet(res, cardSetVersion);
            Point topCardSize = getResourceSize(res, 2131165505);
            loadScaledBitmap(res, 2131165505, topCardSize.x, (int) (topCardSize.x * screenScale), (int) (topCardSize.y * screenScale));
            loadTopCard(res);
            loadBackground(context);
            getResourceSize(res, 2131165612);
            headerBitmap = loadScaledCard(res, 2131165388);
            checkOnBitmap = loadScaledCard(res, 2131165703);
            checkOffBitmap = loadScaledCard(res, 2131165701);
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
            // drawFrame reads these cached edge and corner sizes, so it must not run before this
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
            layoutIcons(res);
            // A failure loading the small logo leaves smallLogoBitmap unset but lets the rest of
            // the loading continue.
            try {
                Point logoSize = getResourceSize(res, 2131165665);
                smallLogoBitmap = loadScaledBitmap(res, 2131165665, logoSize.x, (int) (logoSize.x * screenScale * 0.28F),
                        (int) (logoSize.y * screenScale * 0.28F));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Point smallButtonSize = getResourceSize(context.getResources(), 2131165270);
            smallButtonBitmap1 = loadScaledBitmap(res, 2131165270, smallButtonSize.x,
                    smallButtonWidth = (int) (smallButtonSize.x * screenScale * 0.85F),
                    smallButtonHeight = (int) (smallButtonSize.y * screenScale * 0.85F));
            smallButtonBitmap2 = loadScaledBitmap(res, 2131165271, smallButtonSize.x, smallButtonWidth, smallButtonHeight);
            smallButtonBitmap3 = loadScaledBitmap(res, 2131165269, smallButtonSize.x, smallButtonWidth, smallButtonHeight);
            Point highlightSize = getResourceSize(res, 2131165451);
            highlightBitmap = loadScaledBitmap(res, 2131165451, highlightSize.x, highlightWidth = (int) (highlightSize.x * screenScale * 2.0F),
                    (int) (highlightSize.y * screenScale * 2.0F));
            Point highlightSize2 = getResourceSize(res, 2131165452);
            highlightBitmap2 = loadScaledBitmap(res, 2131165452, highlightSize2.x, highlightWidth2 = (int) (highlightSize2.x * screenScale * 2.0F),
                    (int) (highlightSize2.y * screenScale * 2.0F));
            avatarHeight = avatarWidth = (int) (screenScale * 170.0F);
            // The array length and avatarResIds must stay the same size, because the loop reads
            // one id per slot. Each avatar is decoded at a fixed 170 x 170, while avatarWidth and
            // avatarHeight scale with screenScale.
            avatarBitmaps = new Bitmap[14];
            Point avatarSize = getResourceSize(res, 2131165409);
            int[] avatarResIds = {2131165409, 2131165410, 2131165411, 2131165412, 2131165413, 2131165414, 2131165415, 2131165416,
                    2131165417, 2131165418, 2131165419, 2131165420, 2131165421, 2131165422};
            for (int i = 0; i < avatarBitmaps.length; i++) {
                avatarBitmaps[i] = loadScaledBitmap(res, avatarResIds[i], avatarSize.x, 170, 170);
            }
            Point buttonSize = getResourceSize(res, 2131165320);
            buttonBitmap = loadScaledBitmap(res, 2131165320, buttonSize.x, buttonBitmapWidth = (int) (buttonSize.x * screenScale),
                    buttonBitmapHeight = (int) (buttonSize.y * screenScale));
            buttonPressedBitmap = loadScaledBitmap(res, 2131165321, buttonSize.x, buttonBitmapWidth, buttonBitmapHeight);
            Point panelSize = getResourceSize(res, 2131165339);
            panelBitmap = loadScaledBitmap(res, 2131165339, panelSize.x, panelWidth = (int) (panelSize.x * screenScale * 0.9F),
                    panelHeight = (int) (panelSize.y * screenScale * 0.9F));
            panelBitmap2 = loadScaledBitmap(res, 2131165340, panelSize.x, panelWidth, panelHeight);
            int reducedPanelWidth = (int) (panelWidth * 0.7F);
            int reducedPanelHeight = (int) (panelHeight * 0.7F);
            loadScaledBitmap(res, 2131165339, panelSize.x, reducedPanelWidth, reducedPanelHeight);
            Point menuButtonSize = getResourceSize(context.getResources(), 2131165332);
            menuButtonWidth = (int) ((float) menuButtonSize.x * screenScale);
            // Spacing is 20% of the button height. A 100-pixel button gives 20 pixels.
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
            backgroundTileBitmap = BitmapFactory.decodeResource(context.getResources(), 2131165472);
            // The tile is kept at its decoded size and is not scaled by screenScale. The rect
            // covers the whole tile.
            backgroundTileRect = new Rect(0, 0, backgroundTileBitmap.getWidth(), backgroundTileBitmap.getHeight());
            (labelPaint = new Paint()).setTypeface(mainTypeface);
            labelPaint.setTextSize(labelTextSize);
            labelPaint.setTextAlign(Paint.Align.CENTER);
            labelPaint.setColor(gameScreen.activity.getColor(2131034155));
            labelPaint.setAntiAlias(true);
            // Copies every setting of labelPaint, so later changes to one paint leave the other
            // alone.
            labelPaint2 = new Paint(labelPaint);
            cardBackBitmap = loadScaledBitmap(res, 2131165440, getResourceSize(res, 2131165440).x, cardWidth, cardHeight);
            loadSelectedCard(res, getProfileIconIdx());
            loadButtonBitmaps(res);
            // The sizes chain from panelHeight. A panel of 100 gives a small panel of 80, a coin
            // of 64, a ribbon of 128, a glow of 160 and a small glow of 128.
            smallPanelWidth = (int) (panelWidth * 0.8F);
            smallPanelHeight = (int) (panelHeight * 0.8F);
            smallPanelBitmap = loadScaledBitmap(res, 2131165339, getResourceSize(res, 2131165339).x, smallPanelWidth, smallPanelHeight);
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
            loadScaledBitmap(res, 2131165486, getResourceSize(res, 2131165486).x, menuButtonWidth, menuButtonHeight);
            return;
        } catch (Exception e) {
            int actionState = MainActivity.ACTIONNONE;
            Log.d("MainActivity", "AppG.loadResources:: Exception " + e);
        }
    }

    /**
     * The stored balance never goes below zero. With 5 gems, spending 8 stores 0. commit() writes
     * synchronously.
     */
    public static void spendGems(int amount) {
        int currentGems = getGemsInBank() - amount;
        if (currentGems < 0) currentGems = 0;
        prefsEditor.putInt("NUM_GEMS_IN_BANK", currentGems);
        prefsEditor.commit();
    }

    /**
     * Gems are never locked in a challenge game. Otherwise the result follows adsAllowed.
     */
    public static boolean isGemsLocked() {
        if (isChallengeGame()) return false;
        return adsAllowed;
    }

    /**
     * The file holds 27 big-endian ints, three for each array from A to I, in this order.
     * saveStats must write the same layout. A missing file is created from the current values,
     * which are all zero on first run.
     */
    public static void loadStats() {
        try {
            java.io.DataInputStream ds = null;
            java.io.FileInputStream fs = null;
            boolean not_found = false;
            try {
                fs = contextHolder.getContext().openFileInput("nbcri_stats_3");
                ds = new java.io.DataInputStream(fs);
            } catch (java.io.FileNotFoundException fnfe) {
                not_found = true;
            }
            if (not_found) {
                saveStats();
                return;
            }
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When MIN_DEBUG_VERSION was never stored, "0.0.0" is compared with the installed versionName.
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
        // Expects the current user to be a Player. Any other type makes the cast throw.
        String playerName = ((Player) contextHolder.activity.firebaseAuth.currentUser).profile.name;
        return playerName;
    }

    /**
     * The unscaled decode is recycled once the scaled copy exists, so it must not be used
     * afterwards. A scale of 0.5 on 1024 x 768 gives 512 x 384.
     */
    public static void loadScaledBackground(Resources res, int resId, float scale) {
        Bitmap loadedBitmap = BitmapFactory.decodeResource(res, resId);
        backgroundBitmap = Bitmap.createScaledBitmap(loadedBitmap, (int) (loadedBitmap.getWidth() * scale), (int) (loadedBitmap.getHeight() * scale), true);
        loadedBitmap.recycle();
    }

    // Tiles the edge bitmaps around the given area, fills the inside and draws the corners on top.
    public static void drawFrame(Canvas c, int v, int chX, int reqWW, int reqHH) {
        // Any exception while drawing is swallowed without a log, so a frame can be left half
        // drawn. The frame is built from whole tiles, so its real right and bottom edges land
        // after the last full tile and can pass reqWW and reqHH.
        try {
            int x = frameTopLeftWidth + v;
            int right = reqWW + v;
            int topEnd = right - frameTopRightWidth;
            int lastX = 0;
            while (x < topEnd) {
                c.drawBitmap(frameTop, x, chX, bitmapPaint);
                lastX = x;
                x = frameTopWidth + x;
            }
            // The right column starts right after the last top tile rather than at v + reqWW -
            // frameTopRightWidth. With a tile width of 20 and a run ending at x = 180, the column
            // goes at 200.
            int rightX = lastX + frameTopWidth;
            int y = frameTopRightHeight + chX;
            int bottom = reqHH + chX;
            int rightEnd = bottom - frameBottomRightHeight;
            int lastY = 0;
            // Right tiles step by frameLeftHeight, the same step as the left column, so both sides
            // stay level and bottomY follows the last right tile.
            while (y < rightEnd) {
                c.drawBitmap(frameRight, rightX, y, bitmapPaint);
                lastY = y;
                y = frameLeftHeight + y;
            }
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
            // The fill covers only the inside between the edge rows and columns, and it is drawn
            // before the corners. The corners go on last so they cover where the tiled edges meet.
            c.drawRect(frameTopLeftWidth + v, frameTopRightHeight + chX, rightX, bottomY, fillPaint);
            c.drawBitmap(frameTopLeft, v, chX, bitmapPaint);
            c.drawBitmap(frameTopRight, rightX, chX, bitmapPaint);
            c.drawBitmap(frameBottomRight, rightX, bottomY, bitmapPaint);
            c.drawBitmap(frameBottomLeft, v, bottomY, bitmapPaint);
            return;
        } catch (Exception e) {
        }
    }

    /**
     * A key that was never saved reads as 0.
     */
    public static int getSavedInt(String key) {
        int ret = prefs.getInt(key, 0);
        return ret;
    }

    /**
     * Fields are joined with "_" in this fixed order. Rounds 3, cur 1, die 2 and keepers 15 give
     * "3_1_2_15_<hand>_a_b_<hand>_c_d_e". The leading count comes from NUM_ROUNDS_SAVED, so the
     * same arguments give a new key after that count changes. A null hand or card throws.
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
     * draw chooses the pressed bitmap. The bitmap is drawn at its own size, not stretched to rr.
     * The caption box is 60% of the button height and centred on it: a 50-pixel button at top 0
     * gets a box from 10 to 40.
     */
    public static void drawButton2(Canvas c, Rect rr, String caption, boolean draw) {
        try {
            int centerY = rr.top + (rr.height() >> 1);
            int textHeight = (int) ((float) rr.height() * 0.6F);
            if (draw) {
                c.drawBitmap(buttonPressedBitmap, rr.left, rr.top, bitmapPaint2);
            } else {
                c.drawBitmap(buttonBitmap, rr.left, rr.top, bitmapPaint2);
            }
            int textTop = centerY - (textHeight >> 1);
            drawShadowedText(c, caption, new Rect(rr.left, textTop, rr.right, textHeight + textTop), -4473925, mainTypeface);
        } catch (Exception ef) {
            ef.printStackTrace();
        }
    }

    // Returns the index of the last whitespace before the text from v on grows to maxWidth.
    public static int findWrapIndex(String buttonText2, int v, int maxWidth, Paint paint) {
        // Width is measured only when a whitespace is reached, so text after the last space is
        // never checked. "ab cd ef" from 0, where "ab cd " is too wide, returns 2. If nothing
        // overflows, the result is the last space, or v when the text has no space.
        try {
            int wLen = buttonText2.length();
            String tryString = "";
            int lastSpace = v;
            for (; v < wLen; v++) {
                char c = buttonText2.charAt(v);
                tryString = tryString + c;
                if (Character.isWhitespace(c)) {
                    // Skips leading whitespace, so a run of blanks never counts as a break point
                    // on its own.
                    if (tryString.trim().length() > 0) {
                        Rect bounds = new Rect();
                        paint.getTextBounds(tryString, 0, tryString.length(), bounds);
                        if (bounds.width() >= maxWidth) {
                            return lastSpace;
                        }
                    }
                    lastSpace = v;
                }
            }
            return lastSpace;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure falls back to breaking at the last character.
            return buttonText2.length() - 1;
        }
    }

    /**
     * Row 0 takes baseArray and row 1 takes topArray. Each row is cut at limit and padded with
     * zeros. Base {5,6,7}, top {1} and limit 2 give {{5,6},{1,0}}. A negative limit throws when
     * the array is created.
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
}
