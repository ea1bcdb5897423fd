package com.obmevia.cribbageclubfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import cards.Deck;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;
import util.StringHelper;

public abstract class GameUtils {
    public static int borderTop;
    public static int borderLeft;
    public static int bgHeight;
    public static int borderRight;
    public static int boardHeight;
    public static int bonusHeight;
    public static Typeface fontBody;
    public static int bonusWidth;
    public static int boardTopY;
    public static Typeface fontButtons;
    public static int bigButtonHeight;
    public static Typeface boldTypeface;
    public static int bigButtonWidth;
    public static int buttonHeight;
    public static Point deckPoint;
    public static int cellSpacing;
    public static int cardSpacing2;
    public static int fontSizeRef;
    public static Paint bitmapPaint;
    public static int gridColumns;
    public static Bitmap dealerBitmap;
    public static GameContext hostActivity;
    public static int marginX;
    public static Deck deck;
    public static Bitmap[][] cardBitmaps;
    public static int marginY;
    public static Bitmap cardBackBitmap;
    public static Bitmap backBitmap;
    public static CardHand cardHand;
    public static ComputerPlayer handScorer;
    public static ComputerPlayer cribScorer;
    public static int roundState;
    public static GameContext contextHolder;
    public static ArrayList firstTravelList;
    public static int screenWidth;
    public static ArrayList secondTravelList;
    public static int cellCount2;
    public static Bitmap firstIconBitmap;
    public static SharedPreferences prefs;
    public static Bitmap secondIconBitmap;
    public static Paint labelPaint;
    public static SharedPreferences.Editor prefsEditor;
    public static int screenHeight;
    public static Bitmap thirdIconBitmap;
    public static Rect[] cardRects;
    public static int hintCount;
    public static int cardWidth;
    public static Bitmap backgroundBitmap;
    public static Bitmap backgroundBitmap2;
    public static int cardHeight;
    public static Bitmap backBitmap2;
    public static Random random;
    public static Rect rightSlotRect;
    public static Bitmap overlayBitmap;
    public static MainActivity mainActivity;
    public static Rect buttonRect;
    public static Rect okButtonRect;
    public static Bitmap panelBitmap;
    public static Bitmap buttonBitmap;
    public static int lineHeight;
    public static boolean soundEnabled = true;
    public static int difficultyLevel = 0;
    public static int difficultyLevel2 = 1;
    public static int backgroundMode = 6;
    public static int gamesWon = 0;
    public static int gameCount = 0;
    /**
     * For these two-entry arrays, index 0 is the side recordRoundScore logs under the "ME" keys
     * and 1 the "THEM" side.
     */
    public static final boolean[] regHand = {true, true};
    public static final int[] handCounts = {0, 0};
    public static final int[] cribCounts = {0, 0};
    public static int turnCount = 0;
    public static long startTime = 0L;
    public static long elapsedTime = 0L;
    public static boolean timerRunning = false;
    public static final int[] betaCounts = {4, 4, 4};
    public static int lastResult = 0;
    public static boolean adsAllowed = false;
    public static boolean hintsEnabled = false;
    public static boolean challengeEnabled = false;
    public static boolean animationsEnabled = true;
    /**
     * Fifteen flags, matching the fixed loop count of 15 in saveSettings.
     */
    public static final boolean[] achievementFlags = {false, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false};
    public static final int[] leftScores = {0, 0};
    public static final int[] meMaxHand = {0, 0};
    public static final int[] leftPegs = {0, 0};
    public static final int[] meMaxCrib = {0, 0};
    public static final int[] currentScores = {0, 0};
    public static final int[] p1Tally = {0, 0};
    public static final int[] bestScores = {0, 0};
    public static int aiGameRound = 0;
    public static final int[] statsA = {0, 0, 0};
    public static final int[] statsB = {0, 0, 0};
    public static final int[] statsC = {0, 0, 0};
    public static final int[] statsD = {0, 0, 0};
    public static final int[] statsE = {0, 0, 0};
    public static final int[] statsF = {0, 0, 0};
    public static final int[] statsG = {0, 0, 0};
    public static final int[] statsH = {0, 0, 0};
    public static final int[] statsI = {0, 0, 0};
    public static int phaseIndex = 0;
    public static Card cribPile = null;
    public static PegTrack deckState = null;
    public static Vector playerList = null;
    public static int currentVersion = 1;
    public static final int[] colorIds = {2131034233, 2131034234, 2131034237, 2131034238, 2131034239, 2131034240, 2131034241,
            2131034242, 2131034243, 2131034244, 2131034235, 2131034236};

    public static void drawIcon(Canvas canvas, int i, int i2, int i3) {
        try {
            // Only 0, 1 and 2 draw an icon. Other values draw nothing.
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

    public static int getRectHeight(int i) {
        // i must be a valid index into cardRects.
        Rect rect = cardRects[i];
        return rect.bottom - rect.top;
    }

    public static void saveStats() {
        try {
            DataOutputStream dataOutputStream = new DataOutputStream(contextHolder.getContext().openFileOutput("nbcri_stats_3", 0));
            // Writes 27 ints: the nine three-entry arrays in the order A to I. A reader must use
            // the same order, and mode 0 replaces the previous file.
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
            int width = cardBackBitmap.getWidth();
            int height = cardBackBitmap.getHeight();
            // i6 is the fixed horizontal centre of the card. The shrinking or growing image stays
            // centred on it.
            int i6 = i3 + (width >> 1);
            if (i5 <= 90) {
                rect = new Rect(0, 0, width, height);
                // Example: a 100 px wide back at 45 degrees is drawn 50 px wide, with its left
                // edge at i6 - 25. At 90 degrees the width is 0.
                width = (int) (cardBackBitmap.getWidth() * (1.0f - (i5 / 90.0f)));
                int i7 = i6 - (width >> 1);
                rect2 = new Rect(i7, i4, width + i7, cardBackBitmap.getHeight() + i4);
            } else {
                Rect rect3 = new Rect(0, 0, width, height);
                // Example: at 135 degrees the face is drawn (135 - 90) / 90 = half width. The
                // source rect is the back bitmap's size, so face bitmaps are expected to have the
                // same dimensions.
                width = (int) (width * ((i5 - 90) / 90.0f));
                int i8 = i6 - (width >> 1);
                rect = rect3;
                rect2 = new Rect(i8, i4, width + i8, height + i4);
            }
            // i is a 1-based index into cardBitmaps[i2]. i5 above 180 would draw the face wider
            // than the card.
            canvas.drawBitmap(i5 <= 90 ? cardBackBitmap : cardBitmaps[i2][i - 1], rect, rect2, bitmapPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getRectWidth(int i) {
        Rect rect = cardRects[i];
        return rect.right - rect.left;
    }

    // The deck goes to its own file, everything else to the settings file.
    public static void saveSettings() {
        try {
            System.currentTimeMillis();
            FileOutputStream settingsStream = contextHolder.getContext().openFileOutput("nbcri_settings_3", 0);
            DataOutputStream dataOutputStream = new DataOutputStream(settingsStream);
            FileOutputStream deckStream = contextHolder.getContext().openFileOutput("nbcri_deck_1", 0);
            DataOutputStream dataOutputStream2 = new DataOutputStream(deckStream);
            System.currentTimeMillis();
            System.currentTimeMillis();
            // Fields are written in a fixed order with no tags, so any reader must read them back
            // in exactly this sequence and with the same widths (boolean, int or long).
            dataOutputStream.writeBoolean(soundEnabled);
            dataOutputStream.writeInt(difficultyLevel);
            dataOutputStream.writeInt(difficultyLevel2);
            dataOutputStream.writeInt(backgroundMode);
            dataOutputStream.writeInt(gamesWon);
            dataOutputStream.writeInt(gameCount);
            for (int i2 = 0; i2 < 2; i2++) {
                dataOutputStream.writeBoolean(regHand[i2]);
            }
            for (int i3 = 0; i3 < 2; i3++) {
                dataOutputStream.writeInt(handCounts[i3]);
            }
            for (int i4 = 0; i4 < 2; i4++) {
                dataOutputStream.writeInt(cribCounts[i4]);
            }
            dataOutputStream.writeInt(phaseIndex);
            dataOutputStream.writeInt(turnCount);
            dataOutputStream.writeLong(startTime);
            dataOutputStream.writeLong(elapsedTime);
            dataOutputStream.writeBoolean(timerRunning);
            for (int i5 = 0; i5 < 3; i5++) {
                dataOutputStream.writeInt(betaCounts[i5]);
            }
            dataOutputStream.writeInt(lastResult);
            dataOutputStream.writeBoolean(adsAllowed);
            dataOutputStream.writeBoolean(hintsEnabled);
            dataOutputStream.writeBoolean(challengeEnabled);
            dataOutputStream.writeBoolean(animationsEnabled);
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
            // With no deck, nothing is written, and the deck file, opened in mode 0 (private,
            // replacing the old contents), is left empty.
            if (deck2 != null) {
                try {
                    dataOutputStream2.writeInt(deck2.dealIndex);
                    // Each card is written right after dealIndex, 52 in all, into the separate
                    // deck file. Any failure here is caught locally, so the settings file is still
                    // written to the end.
                    for (int i14 = 0; i14 < 52; i14++) {
                        ((Card[]) deck2.cards)[i14].writeTo(dataOutputStream2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // These four blocks are written only when the object is non-null, with no flag in
            // front, so the number of fields after this point depends on which of them exist.
            if (cribPile != null) {
                cribPile.writeTo(dataOutputStream);
            }
            if (deckState != null) {
                deckState.save(dataOutputStream);
            }
            // A null list is stored as a count of 0, the same as an empty list.
            if (playerList != null) {
                int size = playerList.size();
                dataOutputStream.writeInt(size);
                for (int i15 = 0; i15 < size; i15++) {
                    ((PegTrack) playerList.elementAt(i15)).save(dataOutputStream);
                }
            } else {
                dataOutputStream.writeInt(0);
            }
            if (cardHand != null) {
                cardHand.writeCards(dataOutputStream);
            } else {
                dataOutputStream.writeInt(0);
            }
            if (handScorer != null) {
                handScorer.writeState(dataOutputStream);
            }
            if (cribScorer != null) {
                cribScorer.writeState(dataOutputStream);
            }
            dataOutputStream.writeInt(roundState);
            dataOutputStream.close();
            settingsStream.close();
            dataOutputStream2.close();
            deckStream.close();
            System.currentTimeMillis();
            // Runs only after both files are closed, and is skipped if any write before it throws.
            setDeckType(currentVersion);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static void drawCenteredText(Canvas canvas, String str, int i) {
        try {
            Rect rect = new Rect();
            labelPaint.getTextBounds(str, 0, str.length(), rect);
            // 0 selects buttonRect. Every other value uses okButtonRect.
            if (i == 0) {
                labelPaint.setColor(hostActivity.activity.getColor(2131034155));
                // The baseline is the rect's vertical centre plus half the text height, which
                // centres the glyphs vertically. x is the rect's centre, so the text is only
                // horizontally centred if labelPaint uses centre alignment.
                canvas.drawText(str, (buttonRect.left + (buttonRect.width() >> 1)), (buttonRect.top + (buttonRect.height() >> 1) + ((rect.bottom - rect.top) >> 1)), labelPaint);
                return;
            }
            labelPaint.setColor(hostActivity.activity.getColor(2131034155));
            canvas.drawText(str, (okButtonRect.left + (okButtonRect.width() >> 1)), (okButtonRect.top + (okButtonRect.height() >> 1) + ((rect.bottom - rect.top) >> 1)), labelPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String vipTimeRemaining() {
        // With no active expiry, getVipExpiresTs returns 0, so the argument is minus the current
        // time, a large negative number.
        return formatTimeLeft(getVipExpiresTs() - System.currentTimeMillis());
    }

    public static void saveTravelBoard() {
        DataOutputStream dataOutputStream = null;
        try {
            DataOutputStream dataOutputStream2 = new DataOutputStream(contextHolder.getContext().openFileOutput("nbcri_travel_board_1", 0));
            dataOutputStream = dataOutputStream2;
            // Each list is written as a count followed by its entries. A null list is written as
            // count 0, so it reads back as empty.
            if (firstTravelList == null) {
                dataOutputStream.writeInt(0);
            } else {
                int size = firstTravelList.size();
                dataOutputStream.writeInt(size);
                for (int i = 0; i < size; i++) {
                    ((IntTriple) firstTravelList.get(i)).writeTo(dataOutputStream);
                }
            }
            if (secondTravelList == null) {
                dataOutputStream.writeInt(0);
            } else {
                int size2 = secondTravelList.size();
                dataOutputStream.writeInt(size2);
                for (int i2 = 0; i2 < size2; i2++) {
                    ((IntTriple) secondTravelList.get(i2)).writeTo(dataOutputStream);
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

    public static void drawStatLines(Canvas canvas, int i, int i2, ScoreCounter scoreCounter) {
        if (scoreCounter == null) {
            return;
        }
        try {
            int i3 = i;
            // Each shown category first moves y down by i2, so the first row is at i + i2, and
            // zero categories leave no gap.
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
                // The bonus row is always the last, so y does not need to advance after it.
                drawLabelValue(canvas, mainActivity.getString(2131624095), scoreCounter.bonusPoints, i3 + i2, i2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Indexes 0 to 14 have labels. Any other index returns an empty string.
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

    public static void setCanRequestAds(boolean z) {
        // apply saves in the background and returns at once.
        prefsEditor.putBoolean("CAN_REQUEST_ADS", z);
        prefsEditor.apply();
    }

    public static void drawLabelValue(Canvas canvas, String str, int i, int i2, int i3) {
        Paint paint = new Paint();
        // Text is 90% of the row height i3.
        paint.setTextSize((int) (i3 * 0.9f));
        paint.setColor(-1);
        paint.setAntiAlias(true);
        Rect rect = new Rect();
        paint.getTextBounds("_", 0, 1, rect);
        int width = rect.width();
        paint.getTextBounds(str, 0, str.length(), rect);
        // The label is right-aligned so that it ends one underscore width before the colon at x =
        // cellCount2.
        canvas.drawText(str, (cellCount2 - rect.width()) - width, i2, paint);
        canvas.drawText(":", cellCount2, i2, paint);
        paint.getTextBounds("00", 0, 2, rect);
        // Values are right-aligned to a column ending at cellCount2 + underscore width + width of
        // "00". Example: 8 px and 20 px give a right edge of cellCount2 + 28, so one- and
        // two-digit values line up.
        int width2 = (cellCount2 + width) + rect.width();
        String g = androidx.datastore.preferences.protobuf.g_2.g(i, "");
        paint.getTextBounds(g, 0, g.length(), rect);
        canvas.drawText(androidx.datastore.preferences.protobuf.g_2.g(i, ""), width2 - rect.width(), i2, paint);
    }

    // Returns 0 when no expiry is stored or it has already passed.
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

    public static void saveChallengeScore(int i, int i2) {
        int[] challengeScores = getChallengeScores();
        // With no stored scores, nothing is saved.
        if (challengeScores == null) {
            return;
        }
        // i must be a valid index into the stored scores. An out-of-range i throws, since this
        // method catches nothing.
        challengeScores[i] = i2;
        String str = "";
        for (int i3 = 0; i3 < challengeScores.length; i3++) {
            str = StringHelper.builderOf(str).append(challengeScores[i3]).toString();
            // The last entry gets no "_" after it.
            if (i3 < challengeScores.length - 1) {
                str = androidx.datastore.preferences.protobuf.g_2.i(str, "_");
            }
        }
        prefsEditor.putString("CHALLENGE_SCORES", str);
        // commit writes synchronously, unlike the apply in setCanRequestAds.
        prefsEditor.commit();
    }

    public static void drawButton(Canvas canvas, Rect rect, String str, boolean z) {
        // Bitmap id 73 is used when z is true, otherwise 72.
        int i = z ? 73 : 72;
        try {
            drawBitmapById(canvas, i, rect);
            // The text area is inset by a quarter of the height at top and bottom. For example, an
            // 80 px button leaves a 40 px band for the text.
            int height = (int) (rect.height() * 0.25d);
            drawShadowedText(canvas, str, new Rect(rect.left, rect.top + height, rect.right, rect.bottom - height), -4473925, fontButtons);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void recordRoundScore(int i, int i2, int i3) {
        // i is the points, i2 the player (0 or 1) and i3 the kind: 0, 1 for hand, 2 for crib. Any
        // other kind changes nothing, and an i2 outside 0..1 throws.
        if (i3 == 0) {
            p1Tally[i2] = p1Tally[i2] + i;
            currentScores[i2] = currentScores[i2] + i;
        } else if (1 == i3) {
            leftScores[i2] = leftScores[i2] + i;
            // Each hand scored raises that player's stored hand count by one.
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
            if (i2 == 0) {
                appendPrefIndex(i, "AI_GAME_ROUND_CRIB_ME");
                // The other player's crib key is given 0 for every crib, so both crib keys receive
                // one call per crib.
                appendPrefIndex(0, "AI_GAME_ROUND_CRIB_THEM");
            } else if (1 == i2) {
                appendPrefIndex(0, "AI_GAME_ROUND_CRIB_ME");
                appendPrefIndex(i, "AI_GAME_ROUND_CRIB_THEM");
            }
        }
    }
}
