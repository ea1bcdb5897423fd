package com.obmevia.cribbageclubfree;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import tasks.BackgroundTask;

public abstract class GameUtils {

    public static int cardWidth2;
    /**
     * These starting values are overwritten in loadSounds by the sound ids that SoundPool.load
     * returns.
     */
    public static int soundClickA = 5;
    public static int screenHeight;
    public static int titleIconY;
    public static int soundClickB = 6;
    public static int chipBaseX;
    public static int soundClickC = 7;
    public static int loadingAreaLeft;
    public static int soundClickD = 8;
    public static int loadingIconSize;
    public static int scoreOffsetX;
    public static int soundClickE = 9;
    public static int cardHeight;
    public static int soundClickF = 10;
    public static int cellHeight;
    public static Typeface boldTypeface;
    public static BackgroundTask soundLoaderTask;
    public static int cellWidth;
    public static Typeface fontButtons;
    public static Thread soundLoaderThread;
    public static Typeface fontBody;
    public static int gridPaddingLeft;
    public static int gridPaddingTop;
    public static Point cribPoint;
    public static int gridPaddingRight;
    public static int boardOffsetX;
    public static Rect cornerRect;
    public static int playBoxStart;
    public static Bitmap[] iconBitmaps;
    public static Paint bitmapPaint;
    public static int playBoxEnd;
    public static int boardOffsetY;
    public static Paint framePaint;
    public static int gridPaddingBottom;
    public static int titleIconSize;
    public static Paint fadedPaint;
    public static int playBoxMiddle;
    public static int baseUnitScale = 200;
    public static Paint textPaint;
    public static int adAreaLeft;
    public static int baseWidth = 288;
    public static Bitmap bigButtonBitmap;
    public static GameContext hostActivity;
    public static Bitmap dealerBitmap;
    public static int boardWidth;
    public static int loadingIconPadding;
    public static Bitmap[][] cardBitmaps;
    public static int boardHeight;
    public static int innerPlayWidth;
    public static Bitmap backBitmap;
    public static int adAreaWidth;
    public static int shortWidth;
    public static Bitmap backBitmap2;
    public static Bitmap boxBitmap;
    public static int bgWidth;
    public static int centerX;
    public static Paint boxTextPaint;
    public static SharedPreferences prefs;
    public static int centerY;
    public static SharedPreferences.Editor prefsEditor;
    public static int bgHeight;
    public static Rect[] cardRects;
    public static int cardPadding;
    public static Bitmap icon56Bitmap;
    public static int cardWidth;
    public static Bitmap icon64Bitmap;
    public static float screenScale;
    public static int layoutOffsetY;
    public static Bitmap icon72Bitmap;
    public static int layoutOffsetX;
    public static Bitmap dropDownBitmap;
    public static Bitmap icon73Bitmap;
    public static int startingY;
    public static Bitmap frameBitmap;
    public static Random random;
    public static int bitmapTopY;
    public static Bitmap icon20Bitmap;
    public static Bitmap frameBitmap2;
    public static MainActivity mainActivity;
    public static Bitmap menuBitmap;
    public static Rect boxBitmapRect;
    public static Rect boxRect;
    public static int panelLeft;
    public static int cursorIndex;
    public static Bitmap tileBitmap;
    public static int cardHeightB;
    public static int cardHeightA;
    public static SoundPool soundPool;
    public static int cardSpacing4;
    public static int soundDeal;
    public static int cardMargin;
    public static int soundShuffle = 1;
    public static int titleTextSize;
    public static int soundSelect = 2;
    public static Bitmap lowerBitmap;
    public static int titleTextSizeSmall;
    public static int soundCut = 3;
    public static int panelWidthSmall;
    public static int soundScore = 4;
    public static boolean darkTheme = false;
    public static boolean animationsEnabled = true;
    public static int deckType = 1;
    /**
     * isValidName lowercases a name before comparing its words with these entries, so every entry
     * must be lowercase to ever match.
     */
    public static final String[] badWords = { "shit", "fuck", "damn", "hell", "cunt", "nigger", "bitch", "cock", "cocksucker", "fucker", "fucking", "cocks", "dicks", "ass", "dick", "fag", "buttstuff", "acmegames" };
    /**
     * Entry 9 is the one computeLayoutSpecs measures to place the board image vertically.
     */
    public static final int boardResIds[] = {2131165291, 2131165290, 2131165292, 2131165293, 2131165300, 2131165295, 2131165296, 2131165298, 2131165294, 2131165301, 2131165299, 2131165297};

    public static void saveCurrentChallenge(Challenge challenge) {
        String cardIdsString = "";
        for (int i = 0; i < challenge.cardIds.length; i++) {
            cardIdsString = cardIdsString + challenge.cardIds[i];
        }
        // scores are joined with "a" so that "_" stays free as the field separator
        String scoresString = "";
        for (int i = 0; i < challenge.scores.length; i++) {
            scoresString = scoresString + challenge.scores[i];
            if (i < challenge.scores.length - 1) {
                scoresString = scoresString + "a";
            }
        }
        // Card ids are joined with no separator, so the string can be split back only if every id
        // has the same number of digits. For example, ids 1 and 12 give "112", the same as 11 and
        // 2.
        String challengeString = "" + challenge.index + "_" + challenge.id + "_" + challenge.type + "_" + challenge.level + "_"
                + challenge.startDate.getTimeInMillis() + "_" + challenge.durationDays + "_" + cardIdsString + "_" + scoresString + "_"
                + challenge.targetScore + "_" + challenge.bestScore + "_" + challenge.attempts + "_" + challenge.wins + "_"
                + challenge.losses + "_" + challenge.reward + "_" + challenge.completed;
        // commit() writes synchronously, so the save is finished before this method returns.
        prefsEditor.putString("CURRENT_CHALLENGE_STR7", challengeString);
        prefsEditor.commit();
    }

    public static void drawBitmapById(Canvas canvas, int iconId, Rect destRect) {
        try {
            // Ids other than these five draw nothing. The bitmap is drawn at its own size at the
            // rectangle's top-left corner, and any exception is ignored.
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

    public static void addGemsToBank(int amount) {
        // A negative amount lowers the stored balance; no limit is applied to the sum.
        int total = getGemsInBank() + amount;
        prefsEditor.putInt("NUM_GEMS_IN_BANK", total);
        prefsEditor.commit();
    }

    public static void setMultiGameType(int gameType) {
        prefsEditor.putInt("MULTI_GAME_TYPE", gameType);
        prefsEditor.commit();
    }

    public static void drawBoxText(Canvas canvas, String text) {
        try {
            Rect bounds = new Rect();
            boxTextPaint.setTextSize(titleTextSize);
            boxTextPaint.getTextBounds(text, 0, text.length(), bounds);
            // Text is measured only at the full size. Text still wider than the box at the small
            // size is drawn at the small size anyway.
            if (bounds.width() > boxRect.width()) {
                boxTextPaint.setTextSize(titleTextSizeSmall);
            }
            drawTextCentered(canvas, text, boxRect, boxTextPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initCardRects() {
        // Indices act as ids into the sprite sheet, and Rect arguments are left, top, right,
        // bottom. Indices with no entry here stay null, and entries 22, 27 and 29 are empty
        // rectangles.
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

        // Entries 72 and 73 repeat the regions of entries 23 and 30.
        cardRects[72] = new Rect(1, 471, 396, 612);
        cardRects[73] = new Rect(1, 614, 396, 755);
        cardRects[74] = new Rect(0, 0, 170, 170);

    }

    public static void saveCurrentOffer(Offer offer) {
        // The label is written unescaped, so it must not contain "_" or the fields can no longer
        // be split apart.
        String offerString = "" + offer.index + "_" + offer.label + "_" + offer.pieces + "_"
                + ((Calendar) offer.startDate).getTimeInMillis() + "_" + offer.durationDays;
        prefsEditor.putString("CURRENT_OFFER", offerString);
        prefsEditor.commit();
    }

    public static void drawBox(Canvas canvas) {
        canvas.drawBitmap(boxBitmap, boxBitmapRect.left, boxBitmapRect.top, framePaint);
    }

    public static void initPaints() {
        try {
            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);

            framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            framePaint.setAntiAlias(true);

            // The copy keeps bitmapPaint's anti-aliasing. An alpha of 140 out of 255 draws at
            // about 55% opacity.
            fadedPaint = new Paint(bitmapPaint);
            fadedPaint.setAlpha(140);

            new Paint().setColor(Color.RED);

            new Paint().setColor(Color.GREEN);

            new Paint().setColor(Color.BLUE);

            new Paint().setColor(Color.WHITE);

            textPaint = new Paint();
            // hostActivity must be set before this call. textPaint is already assigned, so if
            // getColor throws, textPaint is left non-null but without its colour, font and
            // alignment.
            textPaint.setColor(hostActivity.activity.getColor(2131034154));
            textPaint.setAntiAlias(true);
            textPaint.setTypeface(fontButtons);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // This is a starting size only; computeLayoutSpecs replaces it with titleIconY.
            textPaint.setTextSize(10.f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setLocale (String lang) {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(lang));
        // Text sizes must be recomputed for the new language because box titles are sized per
        // language.
        GameUtils.updateTextSizes(lang);
    }

    public static String formatDuration(long millis) {
        try {
            if (millis <= 0) {
                return mainActivity.getString(2131624076);
            }

            long days = TimeUnit.MILLISECONDS.toDays(millis);
            long hours = TimeUnit.MILLISECONDS.toHours(millis);
            // Total minutes modulo 60 give the minutes within the current hour; seconds are
            // reduced the same way.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1);

            int fullDays = (int) TimeUnit.MILLISECONDS.toDays(millis);
            // These are the hours left over after whole days: 90,061,000 ms is 1 day and 25 total
            // hours, so the result is 1 day 1 hour.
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
            // Any failure, such as mainActivity being null, yields "00" instead of an exception.
            return "00";
        }
    }

    public static void loadFonts(AssetManager assetMgr) {
        try {
            // Each font has its own try block so that one missing asset does not stop the others;
            // a failed font keeps its previous value.
            boldTypeface = Typeface.createFromAsset(assetMgr, "fonts/shrutib.ttf");
        }catch(Exception e)
        {
            System.out.println("exceptio is " + e);
        }

        try {
            fontButtons = Typeface.createFromAsset(assetMgr, "fonts/fontbuttons3.otf");
        }catch(Exception e)
        {
            System.out.println("exceptio is " + e);
        }

        try {
            fontBody = Typeface.createFromAsset(assetMgr, "fonts/SourceSansPro-Black.otf");
        }catch(Exception e)
        {
            System.out.println("exceptio is " + e);
        }

    }

    public static void setMatchDocId(String docId) {
        prefsEditor.putString("MATCH_DOC_ID", docId);
        prefsEditor.commit();
    }

    public static String formatTimeLeft1(long millis) {
        try {
            if (millis <= 0) {
                return mainActivity.getString(2131624076);
            }

            long days = TimeUnit.MILLISECONDS.toDays(millis);
            long hours = TimeUnit.MILLISECONDS.toHours(millis);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1);

            if (days > 0) {
                // Exactly one day uses the singular string; more days use the plural string.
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

    public static void computeLayoutSpecs(MainActivity context) {
        panelLeft = (int) (110 * screenScale);
        cursorIndex = (int) (145 * screenScale);
        cardHeightA = cardHeightB = (int) (100 * screenScale);
        cardWidth2 = cardHeightA;
        cardSpacing4 = (int) (68 * screenScale);
        cardMargin = (int) (64 * screenScale);
        panelWidthSmall = (int) (130 * screenScale);
        titleIconY = (int) (screenScale * 46);
        // textPaint must already exist, so initPaints has to run before this method.
        textPaint.setTextSize (titleIconY);
        chipBaseX = bgWidth;
        loadingAreaLeft = (int) (1900 * screenScale);
        loadingIconSize = (int) (1400 * screenScale);
        cardHeight = (int) (1100 * screenScale);
        // Design units are scaled by screenScale and, here, by 0.28. At scale 1.0, cardPadding is
        // (int) 22.68 = 22 and cardWidth is (int) 84.0 = 84.
        cardPadding = (int) (81 * screenScale * 0.28f);

        cardWidth = (int) (300 * screenScale * 0.28f);
        layoutOffsetX = layoutOffsetY = (int) (screenScale * 0);

        int bitmapTotalHeight = getResourceMetrics(context.getResources(), boardResIds[9]).y;
        bitmapTotalHeight =(int) (bitmapTotalHeight * screenScale);

        // The scaled board would end exactly at getScoreDifference(). It is then moved down by a
        // tenth of its own height; a scaled height of 400 adds 40.
        bitmapTopY =  GameUtils.getScoreDifference() - bitmapTotalHeight;
        int space = (int)(bitmapTotalHeight * .1f);
        bitmapTopY += space;
    }

    public static void setIntPref(int value, String key) {
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
    }

    public static int[] getOwnedCardBackIds() {
        String ids = prefs.getString("OWNED_CARD_BACK_IDS", "");
        // An empty stored string yields an empty array rather than null.
        if (ids != null && ids.length() != 0) {
            return parseIntList(ids);
        }
        return new int[0];
    }

    public static void loadSounds(Context activity) {
        try {
            // The pool plays at most 10 streams at once. load() returns right away while the
            // sounds finish loading in the background.
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundDeal = soundPool.load(activity, 2131558413, 1);
            soundShuffle = soundPool.load(activity, 2131558415, 1);
            soundSelect = soundPool.load(activity, 2131558416, 1);
            soundCut = soundPool.load(activity, 2131558409, 1);
            soundScore = soundPool.load(activity, 2131558410, 1);
            soundClickA = soundPool.load(activity, 2131558411, 1);
            soundClickB = soundPool.load(activity, 2131558414, 1);
            soundClickC = soundPool.load(activity, 2131558412, 1);
            soundClickD = soundPool.load(activity, 2131558407, 1);
            soundClickE = soundPool.load(activity, 2131558401, 1);
            soundClickF = soundPool.load(activity, 2131558400, 1);
            soundLoaderTask = new BackgroundTask(2);
            // The thread is created here but is not started by this method.
            soundLoaderThread = new Thread(soundLoaderTask);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void setNumCribs(int playerIdx, int count) {
        // Only player 0 and player 1 are stored; any other index is ignored. apply() writes
        // asynchronously, unlike the commit() calls elsewhere.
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

    public static boolean isActivityAlive(MainActivity context) {
        try {
            // A null context fails the instanceof test and reaches the final null check, which
            // returns false.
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

    public static void setNumRegHands(int playerIdx, int count) {
        if (playerIdx == 0) {
            prefsEditor.putInt("NUM_REG_HANDS_H", count);
            prefsEditor.apply();
        } else if (1 == playerIdx) {
            prefsEditor.putInt("NUM_REG_HANDS_C", count);
            prefsEditor.apply();
        }
    }

    public static Point getResourceMetrics(Resources resources, int resourceId) {
        Point metrics = new Point();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the bounds are decoded and no pixels are allocated. If decoding fails,
        // BitmapFactory sets outWidth and outHeight to -1.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resourceId, opts);
        metrics.x = opts.outWidth;
        metrics.y = opts.outHeight;
        return metrics;
    }

    public static boolean isDefaultName(String name) {
        boolean result = false;
        try {
            // A null name is never treated as the default name. The comparison is case-sensitive
            // and uses the trimmed name.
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

    public static void setDeckType(int deckType) {
        GameUtils.deckType = deckType;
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
            // Integer division drops any partial cell. For example, gridW 520 with 10+10 padding
            // and cellWidth 48 gives 500/48 = 10 cells, so w = 480 + 20 = 500. A cellWidth or
            // cellHeight of 0 throws, is caught, and the method returns null.
            int w = (gridW - gridPaddingLeft - gridPaddingRight) / cellWidth * cellWidth + gridPaddingLeft + gridPaddingRight;
            int h = (gridH - gridPaddingTop - gridPaddingBottom) / cellHeight * cellHeight + gridPaddingTop + gridPaddingBottom;
            // Halving with a shift rounds down, so an odd width of 501 puts left at centerX - 250.
            int l = centerX - (w >> 1);
            int t = centerY - (h >> 1);
            rect = new Rect(l, t, l + w, t + h);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return rect;
    }

    public static boolean isValidName(String name) {
        // A null or blank name fails. The 15-character limit applies after trimming, so outer
        // spaces do not count.
        if (null == name || 0 == name.trim().length()) {
            return false;
        }
        name = name.trim();
        name = name.toLowerCase();
        // Words are split on single spaces, so a listed word matches only as a whole word and
        // never inside a longer one.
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

    public static void updateTextSizes(String lang) {
        try {
            if (null == boxRect)
                return;
            int h = boxRect.height();
            // Only "en" and "fr" set sizes; any other tag keeps the previous sizes. With a box
            // height of 100, "en" gives 54 and 46.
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
            // Unlike the other helpers here, this one rethrows failures as unchecked exceptions.
            throw(new RuntimeException(e));
        }
    }

    public static int[] getChallengeScores() {
        // Scores are stored as "_"-joined integers. A missing or empty value returns null, not an
        // empty array, and a non-numeric part throws NumberFormatException to the caller.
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

}
