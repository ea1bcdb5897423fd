/*
 * Analyses a six-card cribbage hand by trying each two-card discard against each card left in the
 * deck as the cut, then picks up to four discards to show as rows, each with a Redo button. A
 * caller creates the view, calls setHand, then analyze, and after that drawContent and onTouch can
 * run; analyze reads the row layout built by the constructor and the hand copied by setHand. Each
 * discard's statistics are kept in a BoardState in handResults, and selectedIndices ties each
 * shown row to one of those states. Touches on the Redo, Details and Share buttons hand control to
 * startPlay, showDetailsDialog and shareResults.
 */
package com.obmevia.cribbageclubfree;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.signal.PlayRunnable;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Shows the analysis of a six-card hand: every two-card discard is scored against every possible
 * cut card. Up to four picks are shown as rows, each with a Redo button that plays the hand on with
 * that discard, and Details and Share buttons sit below the rows.
 */
public final class CribAnalyzerView {

    public final GameView screen;
    public Card[]        reducedCards;
    public Card[]        unknownCards;
    public CardHand      selectedHand = null;
    public BoardState[]  handResults;
    public boolean       isDealer     = true;
    /**
     * Horizontal step between fanned cards in a row, 31% of a card width.
     */
    public final int     columnSpacing = (int)(GameUtils.cardWidth * 0.31f);
    public Paint         textPaint;
    public float         textSize;
    public float         titleTextSize;
    public float         smallTextSize;
    public float         labelTextSize;
    public float         mediumTextSize;
    public Paint         titlePaint, sidePaint, labelPaint, whitePaint;
    /**
     * Top y of each result row. The constructor sets evenly spaced values, and analyze moves the
     * shown rows up so that hidden rows leave no gap.
     */
    public final int[]   rowTops    = new int[4];
    /**
     * Pressed state of each Redo button. onTouch sets it and drawContent uses it to draw the
     * highlight.
     */
    public final boolean[] rowPressed  = new boolean[4];
    public final Rect[]  rowRects   = new Rect[4];
    public final String[] rowLabels = new String[]{"","","",""};
    /**
     * For each row, the position in handResults of the discard it shows. It stays -1 until analyze
     * runs, and drawRow draws nothing for a negative value.
     */
    public final int[]   selectedIndices = new int[4];
    /**
     * Whether each row is shown. analyze sets it, and onTouch only acts on Redo taps for rows
     * where it is true.
     */
    public final boolean[] rowSelected   = new boolean[4];
    public int           selectedCount   = 0;
    public Rect          prevRect;
    public boolean       prevPressed  = false;
    public Rect          nextRect;
    public final int     rowPadding   = (int)(GameUtils.cardHeight * 0.5f);
    public int           rowHeight;
    public boolean       nextPressed  = false;
    public int           headerTop;

    /**
     * Centres text on x by shifting left by half its measured bounds width, so a 120 px wide
     * string drawn at x=500 starts at 440.
     */
    public static void drawCenteredText(Canvas canvas, String text, int x, int y, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        canvas.drawText(text, x - (bounds.width() >> 1), y, paint);
    }

    public final void analyze() {
        // Score every possible discard pair against every possible cut card
        Card[] deck = new Card[52];
        // Holds every card not in the hand, which is 46 cards for a six-card hand.
        unknownCards = new Card[52 - selectedHand.cardCount];
        int i = 0;
        for (int suit = 0; suit < 4; suit++) {
            for (int rank = 1; rank < 14; rank++) {
                // The deck is built in suit order 0 to 3 with ranks 1 to 13 inside each suit, so
                // 52 cards in all.
                deck[i] = new Card(suit, rank, screen.activity);
                i++;
            }
        }
        int iInit = 0;
        for (int j = 0; j < 52; j++) {
            Card card = deck[j];
            boolean isMyCard = false;
            for (int k = 0; k < selectedHand.cardCount; k++) {
                Card myCard = selectedHand.getCard(k);
                if (myCard.isSameCard(card)) { isMyCard = true; break; }
            }
            if (!isMyCard) { unknownCards[iInit] = deck[j]; iInit++; }
        }
        selectedHand.printCards();

        // One slot for each discard pair of a six-card hand (6·5/2 = 15). BoardState fields take
        // these meanings here: startX is the mean score, startY the median, fromCount the maximum,
        // toCount the minimum, progress the expected crib value, fromPeg and toPeg the two
        // discards, pegs the four kept cards, history each cut's score and values a histogram of
        // scores.
        handResults = new BoardState[15];
        for (int k = 0; k < handResults.length; k++) {
            BoardState newState = new BoardState();
            newState.index = 1;
            newState.startX = 0f;
            newState.startY = 0f;
            newState.fromCount = 0;
            // The maximum starts at 0 and the minimum at 29, the highest hand score, so the first
            // cut sets both.
            newState.toCount = 29;
            newState.pegs = new Card[4];
            newState.history = new ArrayList();
            // Thirty slots cover every possible hand score from 0 to 29.
            newState.values = new int[30];
            newState.progress = 0f;
            newState.activity = screen.activity;
            handResults[k] = newState;
        }
        i = 0;
        // k is incremented before use, so it runs from j+1 to the last card. With six cards, j=0
        // gives five pairs, j=1 gives four, and so on down to one, which fills the 15 slots in
        // order.
        for (int j = 0; j < (selectedHand.cardCount - 1); j++)
        {
            for (int k = j; k < (selectedHand.cardCount - 1); )
            {
                // j and k is the stuff to discard
                k++;
                // Discard cards j and k
                selectedHand.getCard(j).getShortName();
                selectedHand.getCard(k).getShortName();
                int fromCount = selectedHand.getCard(j).rank;

                // Copy the discarded pair and the kept cards
                int aberrationValue = 0;
                // Stores fresh copies of the two discards in fromPeg and toPeg and the other four
                // cards in pegs, in hand order. sameDiscardPair and drawRow read them later.
                BoardState boardState = handResults[i];
                CardHand rawHand = selectedHand;
                for (int tmp0=0 ; tmp0<rawHand.cardCount ; tmp0++) {
                    MainActivity activity = boardState.activity;
                    if (tmp0 == j) {
                        Card card = rawHand.getCard(j);
                        int newSuit  = card.suit;
                        int newRank  = card.rank;
                        Card newCard = new Card(newSuit, newRank, activity);
                        boardState.fromPeg = newCard;
                        card.getShortName();
                    } else if (tmp0 == k) {
                        Card card = rawHand.getCard(k);
                        int newSuit  = card.suit;
                        int newRank  = card.rank;
                        Card newCard = new Card(newSuit, newRank, activity);
                        boardState.toPeg = newCard;
                        card.getShortName();
                    } else {
                        Card card = rawHand.getCard(tmp0);
                        int newSuit  = card.suit;
                        int newRank  = card.rank;
                        Card newCard = new Card(newSuit, newRank, activity);
                        boardState.pegs[aberrationValue] = newCard;
                        aberrationValue++;
                    }
                }

                int[] mutableScores0 = new int[1];
                // Each card not in the hand is tried once as the cut card, so a six-card hand
                // gives 46 scores per discard.
                for (int l = 0; l < unknownCards.length; l++)
                {
                    Card cutCard = unknownCards[l];
                    // Rebuilt on every cut as the unknown cards minus that cut. After the loop it
                    // holds the 45 cards other than the last cut tried.
                    reducedCards = new Card[(unknownCards.length - 1)];
                    mutableScores0[0] = 0;
                    for (int m = 0; m < unknownCards.length; m++) {
                        if (m != l) {
                            reducedCards[mutableScores0[0]] = unknownCards[m];
                            mutableScores0[0]++;
                        }
                    }
                    MainActivity activity = screen.activity;
                    CardHand scoreHand = new CardHand(activity);
                    int tmp0 = 0;
                    // A new hand of copied kept cards is built for each cut, so scoring never
                    // touches selectedHand.
                    while (tmp0 < selectedHand.cardCount) {
                        if (tmp0 != j && tmp0 != k) {
                            Card card = selectedHand.getCard(tmp0);
                            int newSuit  = card.suit;
                            int newRank  = card.rank;
                            Card newCard = new Card(newSuit, newRank, activity);
                            scoreHand.addCard(newCard);
                        }
                        tmp0++;
                    }
                    scoreHand.addCard(cutCard);  // Add the cut card
                    int score = scoreHand.scoreTotal();
                    BoardState boardState1 = handResults[i];
                    boardState1.history.add(new Integer(score));
                    // fromCount keeps the highest score seen and toCount the lowest.
                    if (score > boardState1.fromCount) { boardState1.fromCount = score; }
                    if (score < boardState1.toCount  ) { boardState1.toCount   = score; }
                    // Counts how many cuts give each score. Scores cannot exceed 29, which keeps
                    // the index inside the 30-slot array.
                    boardState1.values[score]++;
                    scoreHand.printCards();
                    BoardState boardState2 = handResults[i];
                    // The crib value depends only on the ranks of the two discards. For example,
                    // discarding two fives gives pairScores[4][4] = 8.6. The table is symmetric,
                    // so the order of j and k does not matter.
                    boardState2.progress = (float)(pairScores[selectedHand.getCard(j).rank-1][selectedHand.getCard(k).rank-1]);
                }
                int sum0 = 0;
                BoardState statsState = handResults[i];
                ArrayList arrayList = statsState.history;
                int size = arrayList.size();
                for (int l = 0; l < size; l++) { sum0 += ((Integer)(arrayList.get(l))).intValue(); }
                ArrayList arrayList2 = statsState.history;
                // The mean is taken before sorting. arrayList and arrayList2 are the same list, so
                // the median below reads sorted values.
                statsState.startX = ((float)sum0 / (float)arrayList2.size());
                Collections.sort(arrayList2);
                // With 46 cuts the count is even, so the median averages sorted entries 22 and 23.
                // With an odd count it takes the single middle entry.
                if ((size % 2) == 0) {
                    int tmp0  = (int)(arrayList.get((size / 2)));
                    ArrayList arrayList3 = statsState.history;
                    int tmp0b = (int)(arrayList3.get((size / 2) - 1));
                    statsState.startY = (tmp0 + tmp0b)/((float)2);
                } else {
                    ArrayList arrayList3 = statsState.history;
                    statsState.startY = ((int)(arrayList3.get((size / 2))));
                }
                i++;
            }
        }

        for (int ii=0 ; ii<handResults.length ; ii++) {
            System.out.println();
            System.out.println();
        }
        // Sorting reorders handResults, so all the indices picked below refer to positions after
        // the sort.
        Arrays.sort(handResults, new SceneItemComparator(this));
        for (int ii=0 ; ii<handResults.length ; ii++) {
            System.out.println();
            System.out.println();
        }

        // Now find the "best" of each analysis
        // The non-dealer subtracts the crib value, so the bests start below any possible value and
        // every row always gets a result.
        float meanBest      = -Float.MAX_VALUE;
        // The dealer owns the crib and adds its expected value, while the non-dealer subtracts it.
        // With a mean of 7.2 and a crib value of 5.4, the dealer gets 12.6 and the non-dealer gets
        // 1.8.
        float maxBest       = -Float.MAX_VALUE;
        float medianBest    = -29f;
        float worstBest     = 29f;
        float worstMeanBest = -Float.MAX_VALUE;
        int   worstToCount  = -1;
        for (int ii=0 ; ii<handResults.length ; ii++) {
            BoardState handState = handResults[ii];
            float meanValue   = (isDealer) ? handState.startX+handState.progress : handState.startX-handState.progress;
            float maxValue    = (isDealer) ? handState.fromCount+handState.progress : handState.fromCount-handState.progress;
            float medianValue = (isDealer) ? handState.startY+handState.progress : handState.startY-handState.progress;
            // A strict comparison keeps the first of several tied discards.
            if (meanValue > meanBest) {
                selectedIndices[0] = ii;
                meanBest  = meanValue;
            }
            if (maxValue > maxBest) {
                selectedIndices[1] = ii;
                maxBest  = maxValue;
            }
            if (medianValue > medianBest) {
                selectedIndices[2] = ii;
                medianBest  = medianValue;
            }
            if (handState.toCount > worstToCount) {
                worstToCount = handState.toCount;
            }
            // worstBest ends as the lowest crib value among all discards. The loop below only
            // considers discards with exactly that value, and these compare exactly because both
            // sides come from the same table entry.
            if (handState.progress < worstBest) {
                worstBest = handState.progress;
            }
        }
        // Among the discards with the lowest crib value, take the best mean
        for (int ii=0 ; ii<handResults.length ; ii++) {
            BoardState handState = handResults[ii];
            if (handState.progress == worstBest) {
                float worstValue   = (isDealer) ? handState.startX+handState.progress : handState.startX-handState.progress;
                if (worstValue > worstMeanBest) {
                    selectedIndices[3] = ii;
                    worstMeanBest  = worstValue;
                }
            }
        }

        // The first row is always shown. index 2 to 5 marks each chosen state, and any state not
        // chosen keeps index 1.
        rowSelected[0] = true;
        handResults[selectedIndices[0]].index = 2;
        // A row whose pick is the same discard as the first row is hidden, so the same pair is not
        // listed twice.
        if (sameDiscardPair(selectedIndices[0], selectedIndices[1])) { rowSelected[1] = false; }
        else { rowSelected[1] = true; handResults[selectedIndices[1]].index = 3; }
        if (sameDiscardPair(selectedIndices[0], selectedIndices[2])) { rowSelected[2] = false; }
        else { rowSelected[2] = true; handResults[selectedIndices[2]].index = 4; }
        // The lowest-crib row only makes sense for the non-dealer, so the dealer never sees it.
        if (isDealer) { rowSelected[3] = false; }
        else if (sameDiscardPair(selectedIndices[0], selectedIndices[3])) { rowSelected[3] = false; }
        else { rowSelected[3] = true; handResults[selectedIndices[3]].index = 5; }
        selectedCount = 0;
        for (int ii=0 ; ii<4 ; ii++) { if (rowSelected[ii]) { selectedCount++; } }
        // Shown rows are packed below row 0, one rowHeight apart. For example, if row 1 is hidden
        // and row 2 is shown, row 2 takes row 1's old top. Hidden rows keep their old rectangles,
        // which is why onTouch checks rowSelected.
        int tmpY = rowTops[0] + rowHeight;
        int buttonYOffset = (int)(GameUtils.buttonHeight * 0.1f);
        for (int ii=1 ; ii<4 ; ii++) {
            if (rowSelected[ii]) {
                rowTops[ii] = tmpY;
                // This centres the Redo button vertically in the row, the same way the
                // constructor does.
                rowRects[ii].bottom = (rowHeight >> 1) + tmpY + (GameUtils.buttonHeight >> 1);
                rowRects[ii].top    = rowRects[ii].bottom - GameUtils.buttonHeight;
                tmpY += rowHeight;
            }
        }

        // The Details and Share buttons move to just under the last shown row, with a gap of 10%
        // of a button height.
        nextRect.top    = tmpY + buttonYOffset;
        nextRect.bottom = nextRect.top + GameUtils.buttonHeight;
        prevRect.top    = tmpY + buttonYOffset;
        prevRect.bottom = prevRect.top + GameUtils.buttonHeight;
    }


    /**
     * Compares discards in the order they were stored. Every pair is built from the same hand with
     * j before k, so the same pair always has the same order.
     */
    public final boolean sameDiscardPair(int iA, int iB) {
        if ((!handResults[iA].fromPeg.isSameCard(handResults[iB].fromPeg))) { return false; }
        if ((!handResults[iA].toPeg.isSameCard(handResults[iB].toPeg))   ) { return false; }
        return true;
    }


    /**
     * Builds the paints, text sizes and the default layout of four rows and two bottom buttons,
     * all scaled from the card height and the button size in GameUtils. If anything in the block
     * throws, the exception is ignored.
     */
    public CribAnalyzerView(GameView gameContext) {
        screen = gameContext;
        rowLabels[0] = GameUtils.resources.getString(R.string.analyze_most_common);
        rowLabels[1] = GameUtils.resources.getString(R.string.analyze_best_average);
        rowLabels[2] = GameUtils.resources.getString(R.string.analyze_best_median);
        rowLabels[3] = GameUtils.resources.getString(R.string.analyze_worst_best_case);
        try {
            textPaint   = new Paint();
            textSize    = GameUtils.cardHeight * 0.12f;
            titleTextSize = 1.7f*textSize;
            smallTextSize = 0.8f*textSize;
            labelTextSize = 1.3f*textSize;
            mediumTextSize = 1.2f*textSize;
            textPaint.setTextSize(textSize);
            textPaint.setColor(-2);
            textPaint.setAntiAlias(true);
            textPaint.setTypeface(GameUtils.bodyTypeface);
            // The derived paints copy the base paint's colour, anti-aliasing and typeface, and
            // change only their size. whitePaint also changes its colour to white.
            titlePaint = new Paint(textPaint);
            titlePaint.setTextSize(titleTextSize);
            labelPaint = new Paint(textPaint);
            labelPaint.setTextSize(labelTextSize);
            sidePaint = new Paint(textPaint);
            sidePaint.setTextSize(smallTextSize);
            whitePaint = new Paint(textPaint);
            whitePaint.setTextSize(mediumTextSize);
            whitePaint.setColor(-1);
            int width  = GameUtils.buttonWidth;
            int height = GameUtils.buttonHeight;
            int buttonLeftX = GameUtils.centerX-width;
            // With a button width of 200, centerGap is 30. Details then spans centerX-230..centerX-30
            // and Share spans centerX+30..centerX+230.
            int centerGap   = (int)(width*0.3f) >> 1;
            // The bottom buttons start 10 px above the screen bottom, and analyze moves them
            // later.
            int buttonTopY  = GameUtils.screenHeight-height-10;
            prevRect = new Rect(buttonLeftX-centerGap, buttonTopY, buttonLeftX-centerGap+width, buttonTopY+height);
            nextRect = new Rect(GameUtils.centerX+centerGap, buttonTopY, GameUtils.centerX+centerGap+width, buttonTopY+height);
            Paint paint0 = new Paint();
            paint0.setColor(-65536);
            headerTop = (GameUtils.HEADER_Y + (int)(0.4f*textSize));
            // A row holds a label line plus the discard and kept-card lines, with padding of half
            // a card height above and below.
            rowHeight = 2*rowPadding + (int)(1.7 * labelTextSize);
            rowTops[0] = headerTop+GameUtils.cardHeight + (int)(textSize*0.3f);
            rowTops[1] = rowTops[0]+rowHeight;
            rowTops[2] = rowTops[1]+rowHeight;
            rowTops[3] = rowTops[2]+rowHeight;
            // The Redo buttons are flush with the right screen edge.
            int rowMidX = GameUtils.screenWidth - GameUtils.buttonWidth;
            for (int i=0 ; i<4 ; i++)
            {
                // Centres the button vertically: the row top plus half a row, minus half a button
                // height.
                int rowMidY = rowTops[i] + (rowHeight >> 1) - (GameUtils.buttonHeight >> 1);
                rowRects[i] = new Rect(rowMidX, rowMidY, rowMidX+GameUtils.buttonWidth, rowMidY+GameUtils.buttonHeight);
            }
        } catch (Exception e) { }
        // Marks every row as having no pick yet, so drawRow returns early before analysis.
        for (int ii=0 ; ii<4 ; ii++) { selectedIndices[ii] = -1; }
    }


    public final void drawContent(Canvas canvas) {
        try {
            GameUtils.drawBackground(canvas);
            String suitStr = GameUtils.resources.getString(R.string.cards);
            // The header word is "cards" for the dealer and "pegs" for the non-dealer.
            if (!isDealer) { suitStr = GameUtils.resources.getString(R.string.pegs); }
            if (selectedHand != null) { selectedHand.drawCards(canvas); }
            double iY = (double)selectedCount;
            // Uses the singular string when exactly one row is shown and the plural string with
            // the count otherwise.
            String str = (int)iY==1
                ? screen.activity.getString(R.string.does_best, suitStr)
                : screen.activity.getString(R.string.do_best, (int)iY, suitStr);
            drawCenteredText(canvas, str, GameUtils.centerX, headerTop + GameUtils.cardHeight + (int)(textSize), textPaint);
            int spacer = (int)(textSize);
            for (int tmp0=0 ; tmp0<4 ; tmp0++)
            {
                // The fourth row is skipped for the dealer even if its flag were set.
                if (!((tmp0 == 3) && (isDealer))) {
                    if (!(!rowSelected[tmp0])) {
                        drawRow(canvas, rowLabels[tmp0], selectedIndices[tmp0], spacer, rowTops[tmp0]);
                        String tmpStr = GameUtils.resources.getString(R.string.redo);
                        GameUtils.drawButton(canvas, rowRects[tmp0], tmpStr, rowPressed[tmp0]);
                    }
                }
            }
            String tmpStr = GameUtils.resources.getString(R.string.details);
            GameUtils.drawButton(canvas, prevRect, tmpStr, prevPressed);
            tmpStr = GameUtils.resources.getString(R.string.share);
            GameUtils.drawButton(canvas, nextRect, tmpStr, nextPressed);
        } catch (Exception e) { e.printStackTrace(); }
    }


    /**
     * Draws an "AVG" heading with the value below it, both centred over the wider of the two, and
     * returns that width so the caller can place the next column. For example, with a 40 px
     * heading, a 30 px value and columnLeft 100, the heading starts at 100, the value at 105, and
     * the call returns 40.
     */
    public final int drawAverageColumn(Canvas canvas, String valueStr, int columnLeft, int drawY, Paint valuePaint) {
        int strHeight          = (int)(textPaint.getTextSize());
        Rect bounds            = new Rect();
        String headerText      = "AVG";
        valuePaint.getTextBounds(headerText, 0, headerText.length(), bounds);
        int headerWidth        = bounds.width();
        valuePaint.getTextBounds(valueStr, 0, valueStr.length(), bounds);
        int valueWidth         = bounds.width();
        int maxTextWidth       = (headerWidth > valueWidth) ? headerWidth : valueWidth;
        int center             = columnLeft + (maxTextWidth >> 1);
        canvas.drawText(headerText, center - (headerWidth >> 1), drawY, valuePaint);
        canvas.drawText(valueStr, center - (valueWidth >> 1),  drawY + strHeight, valuePaint);
        return maxTextWidth;
    }


    public final void drawRow(Canvas canvas, String title, int iIndex, int leftX, int rowY) {
        Paint tmpPaint0 = titlePaint;
        float  fl2      = textSize;
        Paint tmpPaint2 = sidePaint;
        int sp2         = rowPadding;
        int colWidth    = columnSpacing;
        // No pick for this row yet, so there is nothing to draw.
        if (iIndex < 0) { return;}
        try {
            BoardState handState = handResults[iIndex];
            Card fromCard = handState.fromPeg;
            Card toCard   = handState.toPeg;
            if ((fromCard == null) || (toCard == null)) { return; }
            int rlf = (int)(0.1f*fl2);  // Margin before first row of cards
            int startX = (int)(tmpPaint2.getTextSize()*0.20f) + leftX;
            int rt0y = (int)(rowY + fl2);
            canvas.drawText(title,  leftX, rt0y, labelPaint);
            // Start the vertical texts for crib/hand
            Rect bounds = new Rect();
            // The "Crib" and "Hand" side labels are rotated -90 degrees about their start point,
            // so they read upwards beside the discard line and the kept-card line. Their y
            // positions are offset by half the text width to centre them vertically.
            tmpPaint2.getTextBounds("Crib", 0, 4, bounds);
            int rt1y = sp2-(bounds.width() >> 1)+rt0y;
            canvas.save();
            canvas.rotate(-90, leftX, rt1y);
            canvas.drawText("Crib", leftX, rt1y, tmpPaint2);
            canvas.restore();
            int rt2y = rt1y+(bounds.width() >> 1);
            tmpPaint2.getTextBounds("Hand", 0, 4, bounds);
            int rt2y2 = (int)(smallTextSize/2.0f+sp2-(bounds.width() >> 1)+rt2y);
            canvas.save();
            canvas.rotate(-90, leftX, rt2y2);
            canvas.drawText("Hand", leftX, rt2y2, tmpPaint2);
            canvas.restore();
            int startY = (int)(fl2) + rowY + rlf;  // Sum of the text height and the vertical offset
            fromCard.drawFanned(canvas, startX, startY);  // First row is discards
            toCard.drawFanned(canvas, startX+colWidth, startY);
            int halfRow = sp2 >> 1;
            startY += sp2;  // Add some spacing between rows

            // The kept hand always has four cards, one for each pair of a six-card hand.
            handState.pegs[0].drawFanned(canvas, startX, startY);  // Second row is the kept hand
            handState.pegs[1].drawFanned(canvas, startX+colWidth, startY);
            handState.pegs[2].drawFanned(canvas, startX+2*colWidth, startY);
            handState.pegs[3].drawFanned(canvas, startX+3*colWidth, startY);

            // The averages start five columns to the right of the first card, which leaves one
            // empty column after the fourth kept card.
            int avgColumnX = startX + 3*colWidth + 2*colWidth;
            int avgPadding = colWidth >> 1;
            Paint valuePaint = textPaint;
            // The upper figure, beside the discards, is the expected crib value. The lower figure,
            // beside the kept cards, is the mean hand score.
            int maxColWidth = drawAverageColumn(canvas, String.format("%.1f", handResults[iIndex].progress), avgColumnX, startY-sp2+halfRow, valuePaint);
            drawAverageColumn(canvas, String.format("%.1f", handResults[iIndex].startX), avgColumnX, startY+halfRow, valuePaint);

            // Uses the same dealer-adds, non-dealer-subtracts value that analyze ranked by.
            float whichAve = (isDealer) ? handResults[iIndex].startX+handResults[iIndex].progress : handResults[iIndex].startX-handResults[iIndex].progress;
            // Places the score column three paddings and three widths past the averages, using the
            // width returned for the crib value.
            int resultsX = avgColumnX+avgPadding+maxColWidth+avgPadding+maxColWidth+avgPadding+maxColWidth;
            drawCenteredText(canvas, GameUtils.resources.getString(R.string.score_short), resultsX, startY, tmpPaint0);
            drawCenteredText(canvas, String.format("%.1f", whichAve), resultsX, startY+(int)titleTextSize, tmpPaint0);
        } catch (Exception e) { e.printStackTrace(); }
    }


    public final void onTouch(MotionEvent event) {
        try {
            int x = (int)event.getX();
            int y = (int)event.getY();
            Rect[] rects = rowRects;
            boolean[] states = rowPressed;
            int pressAction = event.getAction();
            // Down and move events highlight whichever button is under the finger and clear the
            // rest, so sliding off a button removes its highlight.
            if (pressAction == MotionEvent.ACTION_DOWN) {
                for (int j=0 ; j<rects.length ; j++) {
                    if (rects[j].contains(x, y)) { states[j] = true; }
                    else { states[j] = false; }
                }
                if (prevRect.contains(x, y)) { prevPressed = true; } else { prevPressed = false; }
                if (nextRect.contains(x, y)) { nextPressed = true; } else { nextPressed = false; }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                for (int j=0 ; j<rects.length ; j++) {
                    if (rects[j].contains(x, y)) { states[j] = true; }
                    else { states[j] = false; }
                }
                if (prevRect.contains(x, y)) { prevPressed = true; } else { prevPressed = false; }
                if (nextRect.contains(x, y)) { nextPressed = true; } else { nextPressed = false; }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // On release every highlight is cleared and only the button under the finger
                // fires. Redo buttons of hidden rows are ignored.
                for (int j=0 ; j<rects.length ; j++) {
                    states[j] = false;
                    if (rowSelected[j]) {
                        if (rects[j].contains(x, y)) { startPlay(j); }
                    }
                }
                if (prevRect.contains(x, y)) { showDetailsDialog(); }
                prevPressed = false;
                if (nextRect.contains(x, y)) { shareResults(); }
                nextPressed = false;
            }
        } catch (Exception e) { }
    }


    /**
     * i is the row number. It is mapped through selectedIndices to the discard pair whose cards
     * are handed to PlayRunnable.
     */
    public final void startPlay(int i) {
        try {
            int index = selectedIndices[i];  // Based on the button that was clicked
            GameScreen selectScreen = screen.selectScreen;
            BoardState handState = handResults[index];
            Card fromCard = handState.fromPeg;
            Card toCard = handState.toPeg;
            // The selection is cleared and the pair is selected 100 ms later only in the discard
            // phase (0). The app state changes either way.
            if (GameUtils.phase == 0) {
                GameUtils.humanPlayer.hand.clearSelection();
                new Handler().postDelayed(new PlayRunnable(29, selectScreen, fromCard, toCard, false), 100L);
            }
            screen.setAppState(3);
        } catch (Exception e) { e.printStackTrace(); }
    }


    /**
     * Copies each card into a new face-up hand, so later analysis never alters the caller's hand.
     * This must run before analyze, which reads selectedHand.
     */
    public final void setHand(CardHand hand, boolean dealer) {
        GameView gameContext;
        CardHand newHand = new CardHand((gameContext = screen).activity);
        selectedHand = newHand;
        newHand.faceUp = true;
        newHand.clearCards();
        for (int i = 0; i < hand.cardCount; i++) {
            Card card = hand.getCard(i);
            selectedHand.addCard(new Card(card.suit, card.rank, gameContext.activity));
        }
        this.isDealer = dealer;
        // Five gaps plus one full card span the screen width. For example, with a 1080 px screen
        // and a 180 px card, the step is 180.
        int spacing = (GameUtils.screenWidth - GameUtils.cardWidth) / 5;
        selectedHand.setCardWidth(spacing);
        // The hand is centred horizontally and laid out at headerTop, above the first result row.
        int handLeft = GameUtils.centerX - (selectedHand.computeWidth() >> 1);
        selectedHand.layoutCards(handLeft, headerTop, true);
    }


    public final void showDetailsDialog() {
        try {
            // Opens a full-screen dialog listing all discard results through HandStatsAdapter, not
            // only the shown picks.
            Dialog dialog = new Dialog(screen.activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            dialog.setContentView(R.layout.activity_hand_stat_details);
            ListView listView = dialog.findViewById(R.id.saved_results);
            ConstraintLayout.LayoutParams threadLayoutParams = (ConstraintLayout.LayoutParams)listView.getLayoutParams();
            // The list is inset top and bottom by the scaled header and footer heights.
            threadLayoutParams.setMargins(0, (int) GameUtils.scale(GameUtils.HEADER_Y), 0, (int) GameUtils.scale(GameUtils.FOOTER_Y));
            HandStatsAdapter resultView = new HandStatsAdapter(screen.activity, handResults, GameUtils.getDeckType(), isDealer);
            listView.setAdapter(resultView);
            dialog.setCancelable(true);
            dialog.setTitle(GameUtils.resources.getString(2131623950));
            dialog.show();
            // Logs a view_item analytics event naming the analyzer details. Its own try block
            // means a logging failure does not affect the dialog, which is already shown.
            PurchaseCallbacks analytics = screen.activity.analyticsHelper;
            try {
                Bundle bundle = new Bundle();
                bundle.putString("item_name", "analyzer_details");
                ((FirebaseAnalytics) analytics.owner).logEvent("view_item", bundle);
            } catch (Exception e) { e.printStackTrace(); }
        } catch (Exception e) { e.printStackTrace(); }
    }


    public final void shareResults() {
        String subRow = "";
        try {
            // Builds one text that pairs each row label with an explanatory string, separated by
            // blank CRLF lines, followed by three mode explanations. It is then shown in a message
            // dialog titled Share.
            subRow = rowLabels[0] + " - " + GameUtils.resources.getString(R.string.scores_base_exp);
            subRow += "\r\n\r\n" + rowLabels[1] + " - " + GameUtils.resources.getString(R.string.scores_dealer_exp);
            subRow += "\r\n\r\n" + rowLabels[2] + " - " + GameUtils.resources.getString(R.string.scores_dealer_positive_exp);
            subRow += "\r\n\r\n" + rowLabels[3] + " - " + GameUtils.resources.getString(R.string.scores_high_stakes_exp);
            subRow += "\r\n\r\n" + GameUtils.resources.getString( R.string.mode_discard_crib_exp);
            subRow += "\r\n\r\n" + GameUtils.resources.getString( R.string.mode_best_pegs_exp);
            subRow += "\r\n\r\n" + GameUtils.resources.getString( R.string.mode_cribbage_play_exp);
            PromptDialog pd = new PromptDialog(this.screen.activity, GameUtils.resources.getString(R.string.share), subRow);
            pd.showMessageDialog();
        } catch (Exception e) { e.printStackTrace(); }
    }

    // Expected crib value for a discarded pair, indexed by rank - 1
    public final static double[][] pairScores = new double[][] {
            {5.4, 4.1, 4.4, 5.4, 5.5, 3.8, 3.8, 3.8, 3.4, 3.4, 3.7, 3.4, 3.4},
            {4.1, 5.7, 6.9, 4.4, 5.4, 3.8, 3.8, 3.6, 3.7, 3.5, 3.8, 3.5, 3.5},
            {4.4, 6.9, 5.9, 4.7, 5.9, 3.7, 3.7, 3.9, 3.7, 3.6, 3.8, 3.5, 3.5},
            {5.4, 4.4, 4.7, 5.7, 6.4, 3.8, 3.8, 3.8, 3.7, 3.6, 3.8, 3.5, 3.5},
            {5.5, 5.4, 5.9, 6.4, 8.6, 6.5, 6.0, 5.4, 5.4, 6.6, 6.9, 6.6, 6.6},
            {3.8, 3.8, 3.7, 3.8, 6.5, 5.8, 4.8, 4.5, 5.2, 3.1, 3.4, 3.1, 3.1},
            {3.8, 3.8, 3.7, 3.8, 6.0, 4.8, 5.9, 6.6, 4.0, 3.1, 3.5, 3.2, 3.2},
            {3.8, 3.6, 3.9, 3.8, 5.4, 4.5, 6.6, 5.4, 4.6, 3.8, 3.4, 3.2, 3.2},
            {3.4, 3.7, 3.7, 3.7, 5.4, 5.2, 4.0, 4.6, 5.2, 4.2, 3.9, 3.0, 3.1},
            {3.4, 3.5, 3.6, 3.6, 6.6, 3.1, 3.1, 3.8, 4.2, 4.8, 4.5, 3.4, 2.8},
            {3.7, 3.8, 3.8, 3.8, 6.9, 3.4, 3.5, 3.4, 3.9, 4.5, 5.3, 4.7, 3.9},
            {3.4, 3.5, 3.5, 3.5, 6.6, 3.1, 3.2, 3.2, 3.0, 3.4, 4.7, 4.8, 3.4},
            {3.4, 3.5, 3.5, 3.5, 6.6, 3.1, 3.2, 3.2, 3.1, 2.8, 3.9, 3.4, 4.8}};
}
