package com.obmevia.cribbageclubfree;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.SoundPool;

/**
 * Shared drawing, sound and preference state for the game, kept in static fields that must be
 * assigned before any method that reads them runs. Subclasses supply the four callbacks at the
 * bottom.
 */
public abstract class GameUtils {
    public static Bitmap backgroundBitmap;
    public static int hintCount;
    public static Point deckPoint;
    public static Point cribPoint;
    public static int gemCount;
    public static Bitmap[] pegBitmaps;
    public static Paint bitmapPaint;
    public static int baseCharWidth;
    public static Paint framePaint;
    public static Paint fadedPaint;
    public static Paint textPaint;
    public static Bitmap bannerBitmap;
    public static Bitmap tableBitmap;
    public static int cardWidth;
    public static Bitmap[][] cardBitmaps;
    public static int cardHeight;
    public static Bitmap cardBackBitmap;
    public static Bitmap backBitmap;
    public static int statusBarHeight;
    public static Bitmap bigButtonBitmap;
    public static Bitmap trophyBitmap;
    public static Bitmap labelBitmap;
    public static Bitmap medalBitmap;
    public static Bitmap buttonBitmap;
    public static Rect cardSrcRect;
    public static Bitmap boardBitmap;
    public static int bgWidth;
    public static Bitmap menuButtonBitmap;
    public static int bottomPadding;
    public static Rect backgroundSrcRect;
    public static int bgHeight;
    public static Rect backgroundDstRect;
    public static Bitmap settingsButtonBitmap;
    public static SharedPreferences prefs;
    public static Bitmap helpButtonBitmap;
    public static int layoutMargin;
    public static Bitmap titleBitmap;
    public static Bitmap soundOnBitmap;
    public static Bitmap backgroundBitmap2;
    public static Bitmap soundOffBitmap;
    public static float screenScale;
    public static Bitmap deckBitmap;
    public static Bitmap hintButtonBitmap;
    public static int boardLeftX;
    public static Bitmap backBitmap2;
    public static Bitmap undoButtonBitmap;
    public static int boardTopY;
    public static Bitmap dealerBitmap;
    public static Bitmap arrowBitmap;
    public static Bitmap checkmarkBitmap;
    public static int boardHeight;
    public static Bitmap badgeBitmap;
    public static Bitmap lockBitmap;
    public static Rect rightSlotRect;
    public static MainActivity mainActivity;
    public static Bitmap ribbonBitmap;
    public static Bitmap starBitmap;
    public static Rect labelRect;
    public static Bitmap flagBitmap;
    public static Bitmap crownBitmap;
    public static int cardSpacing;
    public static Paint innerPaint;
    public static Bitmap shieldBitmap;
    public static Bitmap chatBitmap;
    public static Rect boxRect;
    public static Paint outerPaint;
    public static Bitmap cupBitmap;
    public static Bitmap leftArrowBitmap;
    public static Rect buttonRect;
    public static Bitmap coinBitmap;
    public static Bitmap rightArrowBitmap;
    public static Rect okButtonRect;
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
    public static SoundPool soundPool;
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
    public static int messageHeight;
    public static boolean soundEnabled = true;
    public static int backgroundMode = 6; // 6 = stretch
    public static final int[] handSizes = {4, 4, 4};
    public static int lastResult = 0;
    public static boolean gameStarted = false;
    public static final int[] p1Tally = {0, 0};
    public static int aiGameRound = 0;

    /**
     * rank is 1-based (1 to 13) and suit is a row index into cardBitmaps. An out-of-range value
     * throws inside the try, so nothing is drawn and only a stack trace is printed.
     */
    public static void drawCard(Canvas canvas, int x, int y, int rank, int suit, boolean scaled, boolean faded) {
        try {
            // The scaled path draws the cardSrcRect part of the bitmap into a cardWidth by
            // cardHeight box at x,y. The unscaled path draws the bitmap at its own pixel size.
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

    /**
     * The stat getters are outside any try, so a null prefs throws to the caller. A missing key
     * reads as 0.
     */
    public static int getDoubleSkunks(int playerID) {
        return prefs.getInt("ACHIEVE_STAT_NUM_DOUBLE_SKUNKS_" + playerID, 0);
    }

    public static void resetHandSizes() {
        // At most one entry changes per call, so restoring all three entries to 4 can take up to
        // three calls.
        try {
            // only the first entry that is not at the default size is reset
            for (int i = 0; i < 3; i++) {
                if (4 == handSizes[i])
                    continue;
                handSizes[i] = 4;
                break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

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
     * Text size is 80% of the rect height. The baseline sits half the measured glyph height below
     * the rect's centre line, which centres the glyphs vertically.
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
            // -1 is opaque white. Drawing it after the shadow covers the shadow except along its
            // one-pixel offset edge.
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
     * Draws white text at 90% of the rect height, centred the same way as drawShadowText but
     * without a shadow.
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
     * Only IDs 0 and 1 map to stored counts. Any other ID returns -1.
     */
    public static int getCribsPlayed(int playerID) {
        if (playerID == 0)
            return prefs.getInt("NUM_CRIBS_H", 0);
        else if (1 == playerID)
            return prefs.getInt("NUM_CRIBS_C", 0);
        return -1;
    }

    /**
     * The caller's paint sets the size and colour, and its alignment decides whether centerX is
     * the middle or an edge of the text.
     */
    public static void drawTextCentered(Canvas canvas, String text, Rect rect, Paint paint) {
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

    public static int getGemsInBank() {
        return prefs.getInt("NUM_GEMS_IN_BANK", 0);
    }

    /**
     * The textSize argument is used only when the text is wider than the rect. Text that fits is
     * drawn with the caller's paint at its own size.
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
            // For example, rect height 100 gives maxSize 30, so a textSize of 40 steps down 40 ->
            // 36 -> 32 -> 28, even if the width already fit. The caller's paint is left unchanged
            // because the copy is the one resized.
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
     * Skill level 2 always returns 0. Otherwise the result is clamped to 3..30, except when an
     * exception occurs, which returns 15 unclamped.
     */
    public static int computeAiHandValue(boolean amDealer, int myLead, int opponentLead, int skillLevel) {
        if (2 == skillLevel)
            return 0;
        int result;
        int totalValue;
        try {
            int tally = p1Tally[0];
            result = 3;
            // Example: myLead 20, opponentLead 5, tally 8 gives 15/5 + 7 + 8/4 = 12, and being
            // dealer adds 4 for 16. If the opponent leads by 12, the value is 3 - 2 = 1 before the
            // bonuses.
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
     * Parses underscore-separated integers, for example "_3_12_" -> {3, 12}. null or blank input
     * gives an empty array.
     */
    public static int[] parseIntList(String rawVal) {
        if (null == rawVal)
            return new int[0];
        else if (rawVal.trim().length() == 0)
            return new int[0];
        String tail = rawVal;
        // Only one leading and one trailing underscore are removed. An empty piece such as in
        // "3__4", or any non-number, throws NumberFormatException to the caller.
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
     * The rect spans the full background width and ends at topY. For example, topY 300 and thirdH
     * 50 give rows 250 to 300.
     */
    public static void drawLabelLine(Canvas canvas, int topY, int thirdH, String label_A) {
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
     * Plays at full volume on both channels, priority 0, no loop, normal rate. Nothing plays while
     * sound is disabled or before soundPool is set.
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
     * outerPaint and innerPaint are shared, so the stroke width of 3 set for the X stays on
     * outerPaint for every later use of it.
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

    /**
     * Returns 2 only when DECK_TYPE is stored as 1. A missing key or any other value returns 1.
     */
    public static int getDeckType() {
        if (prefs.getInt("DECK_TYPE", 0) != 1)
            return 1;
        return 2;
    }

    /**
     * Returns null for null input or any input whose trimmed length is not 6.
     */
    public static String formatSixCharCode(String inputVal) {
        // Output will be like: "QWQ MAY"
        if (inputVal != null && inputVal.trim().length() == 6)
            return inputVal.substring(0, 3) + " " + inputVal.substring(3);
        return null;
    }

    /**
     * The label text is drawn after labelBitmap so that it lands on top of it. A null bitmap or
     * rect throws, which skips every draw after that point in this method.
     */
    public static void drawTableLayer(Canvas canvas) {
        try {
            canvas.drawBitmap(buttonBitmap, buttonRect.left, buttonRect.top, framePaint);
            canvas.drawBitmap(buttonBitmap, okButtonRect.left, okButtonRect.top, framePaint);
            canvas.drawBitmap(labelBitmap, labelRect.left, labelRect.top, framePaint);
            canvas.drawBitmap(labelBitmap, rightSlotRect.left, rightSlotRect.top, framePaint);
            drawTextCentered(canvas, mainActivity.getString(R.string.warning_tag), labelRect, textPaint);
            canvas.drawBitmap(deckBitmap, deckPoint.x, deckPoint.y, bitmapPaint);
            canvas.drawBitmap(backBitmap2, cribPoint.x, cribPoint.y, bitmapPaint);
            canvas.drawBitmap(backBitmap, boardLeftX, boardTopY, bitmapPaint);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Example: cardSpacing 10, boardHeight 400, gemCount 5, hintCount 3, bottomPadding 20 gives 20
     * + 400 - 5 - 3 - 10 = 402.
     */
    public static int computeCardOffsetY() {
        int totalHeight = boardHeight - gemCount - hintCount - (bottomPadding >> 1);
        return cardSpacing * 2 + totalHeight;
    }

    public static void loadAiGameRoundStats() {
        try {
            prefs.getString("AI_GAME_ROUND_PEGGING_ME", "NA");
            prefs.getString("AI_GAME_ROUND_PEGGING_THEM", "NA");
            prefs.getString("AI_GAME_ROUND_HAND_ME", "NA");
            prefs.getString("AI_GAME_ROUND_HAND_THEM", "NA");
            prefs.getString("AI_GAME_ROUND_CRIB_ME", "NA");
            prefs.getString("AI_GAME_ROUND_CRIB_THEM", "NA");
            // A stored list that is not well formed makes parseIntList throw, and the catch below
            // then skips the remaining lists.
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

    public static void drawTableBitmap(Canvas canvas) {
        try {
            if (tableBitmap != null)
                canvas.drawBitmap(tableBitmap, 0F, 0F, bitmapPaint);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Example: baseCharWidth 20 and 5 characters give each extra character 20 - 5 = 15 px, so the
     * width is 100 - 4*5 = 80. Length counts the trimmed text. null, blank or failing input gives
     * 0.
     */
    public static int measureTextWidth(String inputVal) {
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
     * Keeps the top three scores in order. A score equal to an existing one does not displace it,
     * and the old third place is dropped when a higher score is inserted.
     */
    public static void updateSolitaireHighScores(int score) {
        int first = prefs.getInt("SOL_HIGH_SCORE_1", 0);
        int second = prefs.getInt("SOL_HIGH_SCORE_2", 0);
        int third = prefs.getInt("SOL_HIGH_SCORE_3", 0);
        // shift the lower scores down when a new score is inserted
        if (score > first) {
            saveIntPref(score, "SOL_HIGH_SCORE_1");
            // The old values read above are written down one slot. For example, 500/300/100 with a
            // new 400 becomes 500/400/300.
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
     * Exceptions here are swallowed without a trace.
     */
    public static void drawBackgroundImage(Canvas canvas) {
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

    public static String getMultiDisplayName() {
        return prefs.getString("MULTI_DISPLAY_NAME", null);
    }

    /**
     * Recycled bitmaps can no longer be drawn, so every draw method needs new bitmaps loaded
     * before it is called again.
     */
    public static void recycleBitmaps() {
        try {
            if (cardBackBitmap != null)
                cardBackBitmap.recycle();
            if (tableBitmap != null)
                tableBitmap.recycle();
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
            // cardBitmaps is laid out as 4 suit rows by 13 rank columns, which matches drawCard's
            // [suit][rank - 1] indexing.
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

    public abstract void onBoardRedraw();

    public abstract void onPlayerMoved(int playerID);

    public abstract void onRoundEnd();

    public abstract void onGameFinished();
}
