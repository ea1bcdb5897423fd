/*
 * Runs a two-player cribbage score board: it lays out each player's panel of scoring buttons
 * around a peg-board bitmap, draws the board, and turns touches into score changes. A player's
 * points are built up in counts, then committed as a ScoreRecord appended to the shared history
 * list in GameUtils; getScore and getRecord read a player's state back from the newest record in
 * that list. A commit also loads pendingCounts, which drawTokens subtracts from the front peg's
 * position and which animateCounts lowers one point per timed step, so the peg walks hole by hole.
 * The left and right stack buttons move records between the history list and a redo list. The
 * constructor loads both lists from a file and must run before drawing, since it builds every
 * button rectangle and the text paint.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Holds per-player state in two-element arrays indexed 0 and 1; the peg drawing, the touch
 * handling and the animation all use that same index for the same player.
 */
public final class TravelBoardView {
    /**
     * Host view; used to switch app state, to reach the activity for dialogs and UI-thread tasks,
     * and to set fields on its board screen.
     */
    public final GameView appHost;

    // UI Paint for rendering
    public final Paint textPaint;

    // set once a winner has been found; only help and menu respond then
    public boolean animating;

    // UI buttons
    public Rect rightStackButton;  // redo the last undone score
    /**
     * On release, removes the newest history record and moves it to the redo list.
     */
    public Rect leftStackButton;   // undo the last score
    /**
     * Opens the help dialog; it still responds once a winner has been found.
     */
    public Rect helpButton;        // help
    /**
     * Saves the board and leaves for the menu; it still responds once a winner has been found.
     */
    public Rect menuButton;        // exit

    // panels of both players
    public Rect leftPanel;
    /**
     * Both panels have the same size and sit on either side of a central column one buttonWidth
     * wide.
     */
    public Rect rightPanel;

    /**
     * Box above the board that shows the player's committed total.
     */
    public Rect leftCounterButton;
    public Rect rightCounterButton;

    /**
     * Text area of the counter box, inset on every side by 14% of the small panel height.
     */
    public Rect leftCounterLabel;
    public Rect rightCounterLabel;

    // button rectangles, one per player
    public final Rect[] plusOneRects = new Rect[2];
    /**
     * Squares one buttonWidth on a side; each press adds a fixed number of points to that player's
     * pending entry.
     */
    public final Rect[] plusTwoRects = new Rect[2];
    public final Rect[] plusFiveRects = new Rect[2];
    /**
     * Opens the detail state for that player; iconRects holds the info icon drawn inside it.
     */
    public final Rect[] detailRects = new Rect[2];
    public final Rect[] iconRects = new Rect[2];

    // button rectangles, one per player
    public final Rect[] valueRects = new Rect[2];
    /**
     * clearRects sets the entry to zero, and undoRects commits the entry through commitCount.
     */
    public final Rect[] clearRects = new Rect[2];
    public final Rect[] undoRects = new Rect[2];

    /**
     * Top-left corner of the board bitmap on screen; every peg position is an offset from this
     * point.
     */
    public int iconX;
    public int iconY;

    // pressed state of the buttons
    public boolean leftStackPressed;
    /**
     * Pressed flags only change the bitmap drawn; a press counts only when ACTION_UP lands inside
     * the same rectangle.
     */
    public boolean rightStackPressed;
    public boolean helpPressed;
    public boolean menuPressed;

    public final boolean[] plusOnePressed;
    public final boolean[] plusTwoPressed;
    public final boolean[] plusFivePressed;
    public final boolean[] detailPressed;

    public final boolean[] undoPressed;
    public final boolean[] clearPressed;

    // player whose details are being edited
    public int selectedIndex;
    /**
     * Capped at 29 by addToCount and shown in valueRects.
     */
    public final int[] counts;         // points entered but not yet committed
    /**
     * drawTokens draws the front peg this many points behind the committed total, so the peg
     * trails the score until animateCounts brings this value to zero.
     */
    public final int[] pendingCounts;  // committed points still to be moved along the board

    //miscellaneous
    public long lastStepTime = 0;
    /**
     * Rewritten on every pass of animateCounts from the size of the pending move, so the value set
     * here only lasts until the first pass.
     */
    public long stepDelayMs = 200;

    /**
     * A player counts as finished as soon as a record with a total of 121 is committed, even while
     * its peg is still animating; after that the add and commit buttons do nothing.
     */
    public static boolean hasPlayerFinished() {
        return 121 <= getScore(0) || 121 <= getScore(1);
    }

    /**
     * Scans the history from newest to oldest and returns the first field of the first record
     * whose third field equals the player, so a player with no record scores 0.
     */
    public static int getScore(int playerNumber) {
        if(null== GameUtils.firstTravelList || 0==GameUtils.firstTravelList.size())
            return 0;

        // Going backwards means older records of the same player are ignored; only the latest
        // total counts.
        for(int i= GameUtils.firstTravelList.size()-1; i>=0; i--) {
            ScoreRecord record=GameUtils.firstTravelList.get(i);
            if(record.third==playerNumber)
                return record.first;
        }

        return 0;
    }

    /**
     * Same backward search as getScore but returns the whole record; with no match it returns a
     * new record built from (playerNumber, 0, 0), so callers never get null.
     */
    public static ScoreRecord getRecord(int playerNumber) {
        ScoreRecord r=new ScoreRecord(playerNumber,0,0);
        if(null== GameUtils.firstTravelList || 0==GameUtils.firstTravelList.size())
            return r;

        for(int i= GameUtils.firstTravelList.size()-1; i>=0; i--) {
            ScoreRecord record=GameUtils.firstTravelList.get(i);
            if(record.third==playerNumber)
                return record;
        }

        return r;
    }

    public final void addToCount(int player,int pts) {
        // The check is made before adding, so a press that would go past 29 is dropped entirely:
        // 27 plus 5 stays 27, while 27 plus 2 becomes 29.
        if((counts[player]+pts)<=29)
            counts[player]+=pts;
    }

    /**
     * Computes every rectangle from the screen and bitmap sizes in GameUtils; those sizes must
     * already be set, and all drawing and hit tests use the results.
     */
    public final void layoutRects() {
        // Spacing between elements is 35% of a button width; for example a 100-pixel button gives
        // cardGap 35 and cardGapHalf 17.
        final int cardGap=(int)(GameUtils.buttonWidth*0.35f);
        final int cardGapHalf=cardGap>>1;

        iconX=GameUtils.boardLeftX;
        iconY=GameUtils.topMargin+ GameUtils.smallPanelHeight;

        int left=iconY+GameUtils.boardHeight;
        // Half of the width left after the central column and one gap; with screenWidth 1080 and
        // buttonWidth 100 this is (int)(0.5*945) = 472, which puts the left panel at x 18 to 490
        // and the right panel at 590 to 1062 around centerX 540.
        int playerW=(int)(0.5f*(GameUtils.screenWidth-GameUtils.buttonWidth-cardGap));

        // Enough height for six gaps, one small panel and three button heights; the panels start
        // one gap above the bottom edge of the board, which is held in left.
        int playerH=cardGap*(3+1)+cardGap+cardGap+GameUtils.smallPanelHeight+GameUtils.buttonHeight*3;

        leftPanel=new Rect(GameUtils.centerX -(GameUtils.buttonWidth>>1)- playerW, left-cardGap, GameUtils.centerX -(GameUtils.buttonWidth>>1), left-cardGap+playerH);
        rightPanel=new Rect(GameUtils.centerX +(GameUtils.buttonWidth>>1), left-cardGap, GameUtils.centerX +(GameUtils.buttonWidth>>1)+ playerW, left-cardGap+playerH);

        // The counter box fills the band between topMargin and the top of the board, centred over
        // its player's panel.
        leftCounterButton=new Rect(leftPanel.centerX()- (GameUtils.smallPanelWidth >>1), iconY - GameUtils.smallPanelHeight, leftPanel.centerX()- (GameUtils.smallPanelWidth >>1)+ GameUtils.smallPanelWidth, iconY - GameUtils.smallPanelHeight+ GameUtils.smallPanelHeight);
        final int labelInset=(int)(GameUtils.smallPanelHeight*0.14f);
        leftCounterLabel=new Rect(leftPanel.centerX()- (GameUtils.smallPanelWidth >>1)+ labelInset, iconY - GameUtils.smallPanelHeight+ labelInset, leftPanel.centerX()- (GameUtils.smallPanelWidth >>1)+ GameUtils.smallPanelWidth -labelInset, iconY - GameUtils.smallPanelHeight+ GameUtils.smallPanelHeight -labelInset);

        rightCounterButton=new Rect(rightPanel.centerX()- (GameUtils.smallPanelWidth >>1), iconY - GameUtils.smallPanelHeight, rightPanel.centerX()- (GameUtils.smallPanelWidth >>1)+ GameUtils.smallPanelWidth, iconY - GameUtils.smallPanelHeight+ GameUtils.smallPanelHeight);
        rightCounterLabel=new Rect(rightPanel.centerX()- (GameUtils.smallPanelWidth >>1)+ labelInset, iconY - GameUtils.smallPanelHeight+ labelInset, rightPanel.centerX()- (GameUtils.smallPanelWidth >>1)+ GameUtils.smallPanelWidth -labelInset, iconY - GameUtils.smallPanelHeight+ GameUtils.smallPanelHeight -labelInset);

        // Value displays sit one gap below the board, centred in each panel.
        valueRects[0]=new Rect(leftPanel.centerX()- (GameUtils.panelWidth >>1), left+cardGap, leftPanel.centerX()- (GameUtils.panelWidth >>1)+ GameUtils.panelWidth, left+cardGap+GameUtils.panelHeight);
        valueRects[1]=new Rect(rightPanel.centerX()- (GameUtils.panelWidth >>1), left+cardGap, rightPanel.centerX()- (GameUtils.panelWidth >>1)+ GameUtils.panelWidth, left+cardGap+GameUtils.panelHeight);

        int extraWidth=GameUtils.buttonWidth;
        int extraHeight=GameUtils.buttonWidth;

        int baseX = leftPanel.centerX() - extraWidth - cardGapHalf;
        // The first button row starts one buttonWidth below the value display's top plus a gap, so
        // it is spaced by buttonWidth rather than by panelHeight.
        int baseY = left+cardGap+GameUtils.buttonWidth+cardGap;

        // Each row has two squares that straddle the panel centre, split by one full gap
        // (cardGapHalf on each side).
        plusOneRects[0]=new Rect(baseX, baseY, baseX + GameUtils.buttonWidth, baseY + GameUtils.buttonWidth);
        baseX = leftPanel.centerX() + cardGapHalf;
        plusTwoRects[0]=new Rect(baseX,  baseY, baseX + GameUtils.buttonWidth, baseY + GameUtils.buttonWidth);

        baseX = rightPanel.centerX() - extraWidth - cardGapHalf;
        plusOneRects[1]=new Rect(baseX, baseY, baseX + GameUtils.buttonWidth, baseY + GameUtils.buttonWidth);
        baseX = rightPanel.centerX() + cardGapHalf;
        plusTwoRects[1]=new Rect(baseX,  baseY, baseX + GameUtils.buttonWidth, baseY + GameUtils.buttonWidth);

        baseX = leftPanel.centerX() - GameUtils.buttonWidth - cardGapHalf;
        // Rows step down by one button plus one gap.
        baseY += GameUtils.buttonWidth +cardGap;
        plusFiveRects[0]=new Rect(baseX, baseY, baseX + GameUtils.buttonWidth, baseY + GameUtils.buttonWidth);
        baseX = leftPanel.centerX() + cardGapHalf;
        detailRects[0]=new Rect(baseX,  baseY, baseX + GameUtils.buttonWidth, baseY + GameUtils.buttonWidth);
        // The info icon is a square 70% of a button wide, centred inside the detail button.
        final int undoDim=(int)(GameUtils.buttonWidth * 0.7f);
        iconRects[0]=new Rect(detailRects[0].centerX()-(undoDim>>1), detailRects[0].centerY()-(undoDim>>1), detailRects[0].centerX()-(undoDim>>1)+undoDim, detailRects[0].centerY()-(undoDim>>1)+undoDim);
        baseX = rightPanel.centerX() - extraWidth - cardGapHalf;
        plusFiveRects[1]=new Rect(baseX, baseY, baseX + GameUtils.buttonWidth, baseY + GameUtils.buttonWidth);
        baseX = rightPanel.centerX() +  cardGapHalf;
        detailRects[1]=new Rect(baseX,  baseY, baseX + GameUtils.buttonWidth, baseY + GameUtils.buttonWidth);
        iconRects[1]=new Rect(detailRects[1].centerX()-(undoDim>>1), detailRects[1].centerY()-(undoDim>>1), detailRects[1].centerX()-(undoDim>>1)+undoDim, detailRects[1].centerY()-(undoDim>>1)+undoDim);

        baseX = leftPanel.centerX() - extraWidth - cardGapHalf;
        baseY += GameUtils.buttonWidth +cardGap;
        undoRects[0]=new Rect(baseX, baseY, baseX + extraWidth, baseY + extraHeight);
        baseX = leftPanel.centerX() + cardGapHalf;
        clearRects[0]=new Rect(baseX,  baseY, baseX + extraWidth, baseY + extraHeight);

        baseX = rightPanel.centerX() - extraWidth - cardGapHalf;
        undoRects[1]=new Rect(baseX, baseY, baseX + extraWidth, baseY + extraHeight);
        baseX = rightPanel.centerX() + cardGapHalf;
        clearRects[1]=new Rect(baseX,  baseY, baseX + extraWidth, baseY + extraHeight);

        // Help sits in the central column one gap below the undo and clear row.
        helpButton=new Rect(GameUtils.centerX -(GameUtils.buttonWidth>>1),clearRects[0].bottom+cardGap,GameUtils.centerX -(GameUtils.buttonWidth>>1)+ GameUtils.buttonWidth,clearRects[0].bottom+cardGap+ GameUtils.buttonHeight);

        // The two stack buttons sit side by side under help, mirrored about centerX with a full
        // gap between them.
        leftStackButton = new Rect(GameUtils.centerX - GameUtils.buttonBitmapWidth - cardGapHalf, helpButton.bottom+cardGap, GameUtils.centerX - GameUtils.buttonBitmapWidth - cardGapHalf+ GameUtils.buttonBitmapWidth, helpButton.bottom+cardGap+ GameUtils.buttonBitmapHeight);
        rightStackButton = new Rect(GameUtils.centerX + cardGapHalf, helpButton.bottom+cardGap, GameUtils.centerX + cardGapHalf+ GameUtils.buttonBitmapWidth, helpButton.bottom+cardGap+ GameUtils.buttonBitmapHeight);

        // Menu is pinned to the bottom-left corner, edgeMargin away from both edges.
        menuButton = new Rect(GameUtils.edgeMargin, GameUtils.screenHeight - GameUtils.buttonHeight - GameUtils.edgeMargin, GameUtils.edgeMargin + GameUtils.buttonWidth, GameUtils.screenHeight - GameUtils.buttonHeight - GameUtils.edgeMargin + GameUtils.buttonHeight);
    }

//region Drawing board

    public final void drawBoard(Canvas canvas){
        // Layers are painted back to front: background, panels, board, counters, markers, score
        // text, pegs, then buttons. An exception anywhere in this outer block silently ends the
        // rest of the frame.
        try {
            GameUtils.drawBackground(canvas);

            GameUtils.drawPanel(canvas, leftPanel.left, leftPanel.top, leftPanel.width(), leftPanel.height());
            GameUtils.drawPanel(canvas, rightPanel.left, rightPanel.top, rightPanel.width(), rightPanel.height());

            // board image
            int x = iconX;
            int y = iconY;

            try {
                // copy the bitmap
                Rect sourceRect = new Rect(0, 0, GameUtils.boardBitmap.getWidth(), GameUtils.boardHeight);
                Rect targetRect = new Rect(x, y, x + GameUtils.boardWidth, y + GameUtils.boardHeight);
                canvas.drawBitmap(GameUtils.boardBitmap, sourceRect, targetRect, GameUtils.bitmapPaint);
            }catch (Exception e) {
                e.printStackTrace();
            }

            canvas.drawBitmap(GameUtils.smallPanelBitmap, leftCounterButton.left,leftCounterButton.top, GameUtils.bitmapPaint);
            canvas.drawBitmap(GameUtils.smallPanelBitmap, rightCounterButton.left,rightCounterButton.top, GameUtils.bitmapPaint);

            // Each marker is centred vertically on its counter and hangs half its width past the
            // outer edge: the left edge for player 0 and the right edge for player 1.
            canvas.drawBitmap(GameUtils.markerBitmap1, leftCounterButton.left- 0.5f *GameUtils.markerWidth,leftCounterButton.centerY() - (GameUtils.markerHeight >> 1), GameUtils.bitmapPaint);
            canvas.drawBitmap(GameUtils.markerBitmap2, rightCounterButton.right- 0.5f *GameUtils.markerWidth,rightCounterButton.centerY() - (GameUtils.markerHeight >> 1), GameUtils.bitmapPaint);

            // The counter shows the committed total, which can be ahead of the peg while
            // pendingCounts is still being walked off.
            GameUtils.drawShadowText(canvas, getScore(0)+"", leftCounterLabel, Color.BLACK, GameUtils.bodyTypeface);
            GameUtils.drawShadowText(canvas, getScore(1)+"", rightCounterLabel, Color.BLACK, GameUtils.bodyTypeface);

            // Pegs are drawn after the board and counters so they sit on top of the board image.
            drawTokens(canvas);

            // buttons
            for(int i=0;i< 2;i++) {
                // The detail button gets an empty caption, and the info bitmap is then drawn over
                // it through cardSrcRect, scaled into iconRects.
                drawButton(canvas,plusOneRects[i],"+1",plusOnePressed[i]);
                drawButton(canvas,plusTwoRects[i],"+2",plusTwoPressed[i]);
                drawButton(canvas,plusFiveRects[i],"+5",plusFivePressed[i]);
                drawButton(canvas,detailRects[i],"",detailPressed[i]);
                canvas.drawBitmap(GameUtils.infoButtonBitmap, GameUtils.cardSrcRect, iconRects[i], GameUtils.bitmapPaint);

                drawIndicator(canvas,i);

                // Undo and stack captions come from string resources of the main activity; the
                // clear button's caption is a literal.
                drawButton(canvas,undoRects[i],GameUtils.mainActivity.getResources().getString(2131624245),undoPressed[i]);
                drawButton(canvas,clearRects[i],"C",clearPressed[i]);
            }

            GameUtils.drawWideButton(canvas, leftStackButton, GameUtils.mainActivity.getResources().getString(2131624412), leftStackPressed);
            GameUtils.drawWideButton(canvas, rightStackButton, GameUtils.mainActivity.getResources().getString(2131624288), rightStackPressed);

            // Help and menu draw a wide button background chosen by the pressed flag, then their
            // icon bitmap at the same corner.
            if (helpPressed) {
                canvas.drawBitmap(GameUtils.wideButtonPressedBitmap, helpButton.left, helpButton.top, GameUtils.bitmapPaint);
            }
            else {
                canvas.drawBitmap(GameUtils.wideButtonBitmap, helpButton.left, helpButton.top, GameUtils.bitmapPaint);
            }
            canvas.drawBitmap(GameUtils.helpButtonBitmap, helpButton.left, helpButton.top, GameUtils.bitmapPaint);

            if (menuPressed) {
                canvas.drawBitmap(GameUtils.wideButtonPressedBitmap, menuButton.left, menuButton.top, GameUtils.bitmapPaint);
            }
            else {
                canvas.drawBitmap(GameUtils.wideButtonBitmap, menuButton.left, menuButton.top, GameUtils.bitmapPaint);
            }
            canvas.drawBitmap(GameUtils.menuButtonBitmap, menuButton.left, menuButton.top, GameUtils.bitmapPaint);
        }
        catch(Exception e) {
            // drawing errors are ignored
        }
    }

    /**
     * Draws the button bitmap unscaled at the rectangle's top-left corner, then centres the
     * caption in the rectangle with textPaint.
     */
    public final void drawButton(Canvas canvas, Rect bnds,String text, boolean pressed) {
        try {
            if(pressed)
                canvas.drawBitmap(GameUtils.buttonPressedBitmap, bnds.left, bnds.top, GameUtils.bitmapPaint);
            else
                canvas.drawBitmap(GameUtils.buttonBitmap, bnds.left, bnds.top, GameUtils.bitmapPaint);

            // draw caption
            GameUtils.drawCenteredText(canvas, text, bnds, textPaint);
        }
        catch(final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the value panel bitmap at the rectangle's corner and centres the player's uncommitted
     * entry over it.
     */
    public final void drawIndicator(Canvas canvas, int i) {
        try {
            if (i==0)
                canvas.drawBitmap(GameUtils.panelBitmap2, valueRects[i].left,valueRects[i].top, GameUtils.bitmapPaint);
            else if (1==i)
                canvas.drawBitmap(GameUtils.panelBitmap2, valueRects[i].left,valueRects[i].top, GameUtils.bitmapPaint);

            GameUtils.drawCenteredText(canvas, counts[i]+"",valueRects[i], textPaint);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
//endregion

//region Drawing tokens

    public final void drawTokens(Canvas canvas) {
        // Peg positions: 0 and 1 are player 0's front and rear pegs, 2 and 3 are player 1's; they
        // stay 0 if an exception stops the method early.
        int x0=0, y0=0, x1=0, y1=0, x2=0, y2=0, x3=0, y3=0;

        try {
            int x = iconX;
            int y = iconY;

            // Start positions come from fixed table entries: player 0's front peg uses
            // layoutXOffsets4[1] with layoutYOffsets4[1], and its rear peg uses layoutXOffsets4[0]
            // with layoutYOffsets4[0]; player 1 does the same with layoutWidths4 and
            // layoutHeights4.
            int xx0 = GameUtils.layoutXOffsets4[0];
            int yy0 = GameUtils.layoutXOffsets4[1];
            int xx1 = GameUtils.layoutYOffsets4[0];
            int yy1 = GameUtils.layoutYOffsets4[1];

            int xx2 = GameUtils.layoutWidths4[0];
            int yy2 = GameUtils.layoutWidths4[1];
            int xx3 = GameUtils.layoutHeights4[0];
            int yy3 = GameUtils.layoutHeights4[1];

            // Works from the newest record for player 0; getRecord gives a zero record when none
            // exists, so a fresh game puts both pegs on the start holes.
            ScoreRecord r = getRecord(0);
            // Pending points are subtracted so the front peg lags the total: a total of 15 with 5
            // still pending is drawn in hole 10.
            int score = r.first - pendingCounts[0];
            int inning = r.second;

            // player 0
            if (0 == score) {
                // With a front position of 0 both pegs stay on the start holes, whatever the
                // record's second field holds.
                x0 = x + yy0 - GameUtils.pegOffsetX;
                y0 = y + yy1 - GameUtils.pegOffsetY;

                x1 = x + xx0 - GameUtils.pegOffsetX;
                y1 = y + xx1 - GameUtils.pegOffsetY;
            } else {
                // Hole 121 has its own position taken from handSpacing and handOffset; the tables
                // are only indexed for positions 1 to 120.
                if (121 == score) {
                    x0 = x + GameUtils.handSpacing - GameUtils.pegOffsetX+1;
                    y0 = y + GameUtils.handOffset - GameUtils.pegOffsetY;
                } else {
                    // Hole n is read from entry n-1 of the x table and the y table; player 0's x
                    // gets an extra pixel, which player 1's Alt tables do not.
                    x0 = x + GameUtils.angleTable[score - 1] - GameUtils.pegOffsetX+1;
                    y0 = y + GameUtils.radiusTable[score - 1] - GameUtils.pegOffsetY;
                }

                // The rear peg uses the record's second field, the total before the last commit,
                // so it marks where the front peg jumped from.
                if (0 == inning) {
                    x1 = x + yy0 - GameUtils.pegOffsetX;
                    y1 = y + yy1 - GameUtils.pegOffsetY;
                } else {
                    x1 = x + GameUtils.angleTable[inning-1] - GameUtils.pegOffsetX+1;
                    y1 = y + GameUtils.radiusTable[inning-1] - GameUtils.pegOffsetY;
                }
            }

            // player 1
            r = getRecord(1);
            score = r.first - pendingCounts[1];
            inning = r.second;

            if (0 == score) {
                x2 = x + yy2 - GameUtils.pegOffsetX;
                y2 = y + yy3 - GameUtils.pegOffsetY;

                x3 = x + xx2 - GameUtils.pegOffsetX;
                y3 = y + xx3 - GameUtils.pegOffsetY;
            } else {
                if (121 == score) {
                    x2 = x + GameUtils.handSpacing - GameUtils.pegOffsetX+1;
                    y2 = y + GameUtils.handOffset - GameUtils.pegOffsetY;
                } else {
                    // Player 1 reads its own Alt tables for the same hole numbers, since its track
                    // lies elsewhere on the board.
                    x2 = x + GameUtils.angleTableAlt[score - 1] - GameUtils.pegOffsetX;
                    y2 = y + GameUtils.radiusTableAlt[score - 1] - GameUtils.pegOffsetY;
                }

                if (0 == inning) {
                    x3 = x + yy2 - GameUtils.pegOffsetX;
                    y3 = y + yy3 - GameUtils.pegOffsetY;
                } else {
                    x3 = x + GameUtils.angleTableAlt[inning - 1] - GameUtils.pegOffsetX;
                    y3 = y + GameUtils.radiusTableAlt[inning - 1] - GameUtils.pegOffsetY;
                }
            }

            // build the simple struct array (position + index)
            SlotSpec[] items = new SlotSpec[] {
                    new SlotSpec(0, x0, y0),
                    new SlotSpec(1, x1, y1),
                    new SlotSpec(2, x2, y2),
                    new SlotSpec(3, x3, y3)
            };

            // bubble-sort:
            // 1) ascending by x
            // 2) if x equal, ascending by index
            for (int sweep = 0; sweep < 4; sweep++) {
                // Swaps only when strictly greater, so pegs with equal x keep their index order;
                // pegs further left are drawn first and pegs to their right overlap them.
                for (int i = 1; i < 4 - sweep; i++) {
                    SlotSpec a = items[i - 1];
                    SlotSpec b = items[i];
                    if (a.x > b.x) {
                        // swap a,b to ascending-x order
                        items[i - 1] = b;
                        items[i] = a;
                    }
                }
            }
            // Second pass puts equal-x pegs in ascending index order, so for pegs in the same
            // column the higher index is drawn on top.
            for (int sweep = 0; sweep < 4; sweep++) {
                for (int i = 1; i < 4 - sweep; i++) {
                    SlotSpec a = items[i - 1];
                    SlotSpec b = items[i];
                    if (a.x == b.x && a.kind > b.kind) {
                        // enforce ascending index for equal x
                        items[i - 1] = b;
                        items[i] = a;
                    }
                }
            }

            // render in the sorted order
            for (int k = 0; k < 4; k++) {
                // Player 1's pegs (indexes 2 and 3) use peg style 2 and player 0's use style 1.
                SlotSpec s = items[k];
                if (s.kind == 2 || s.kind == 3) {
                    GameUtils.drawPeg(canvas, 2, s.x, s.y);
                } else {
                    GameUtils.drawPeg(canvas, 1, s.x, s.y);
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

//endregion

//region Touch events
    public final void onTouchEvent(MotionEvent event) {
        // Coordinates are cut to ints for the Rect.contains checks.
        int X = (int) event.getX();
        int Y = (int) event.getY();

        // While no winner has been announced the full set of buttons responds; afterwards only
        // help and menu do, and only on release.
        if(!animating) {
            try {
                // Local aliases of the per-player arrays; they refer to the same arrays, so writes
                // through them change the fields.
                final Rect[] rDetailRects = detailRects;
                final Rect[] rUndoRects = undoRects;
                final Rect[] rClearRects = clearRects;
                final Rect[] rPlusFiveRects = plusFiveRects;
                final Rect[] rPlusTwoRects = plusTwoRects;
                final Rect[] rPlusOneRects = plusOneRects;

                final boolean[] rClearPressed = clearPressed;
                final boolean[] rUndoPressed = undoPressed;
                final boolean[] rDetailPressed = detailPressed;
                final boolean[] rPlusFivePressed = plusFivePressed;
                final boolean[] rPlusTwoPressed = plusTwoPressed;
                final boolean[] rPlusOnePressed = plusOnePressed;

                // pressed
                if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    // On down and move every pressed flag is recomputed from the current point, so
                    // dragging off a button clears its highlight.
                    if (leftStackButton.contains(X, Y))
                        leftStackPressed = true;
                    else
                        leftStackPressed = false;
                    if (rightStackButton.contains(X, Y))
                        rightStackPressed = true;
                    else
                        rightStackPressed = false;
                    if (helpButton.contains(X, Y))
                        helpPressed = true;
                    else
                        helpPressed = false;
                    if (menuButton.contains(X, Y))
                        menuPressed = true;
                    else
                        menuPressed = false;
                    // Each player's six buttons are checked independently; the rectangles do not
                    // overlap, so at most one flag ends up set.
                    for (int i = 0; i < 2; i++) {
                        if (rPlusOneRects[i].contains(X, Y))
                            rPlusOnePressed[i] = true;
                        else
                            rPlusOnePressed[i] = false;
                        if (rPlusTwoRects[i].contains(X, Y))
                            rPlusTwoPressed[i] = true;
                        else
                            rPlusTwoPressed[i] = false;
                        if (rPlusFiveRects[i].contains(X, Y))
                            rPlusFivePressed[i] = true;
                        else
                            rPlusFivePressed[i] = false;
                        if (rDetailRects[i].contains(X, Y))
                            rDetailPressed[i] = true;
                        else
                            rDetailPressed[i] = false;
                        if (rUndoRects[i].contains(X, Y))
                            rUndoPressed[i] = true;
                        else
                            rUndoPressed[i] = false;
                        if (rClearRects[i].contains(X, Y))
                            rClearPressed[i] = true;
                        else
                            rClearPressed[i] = false;
                    }
                }
                // released
                else if(event.getAction() == MotionEvent.ACTION_UP) {
                    // On release the action fires only for the rectangle under the finger now,
                    // checked per player in a fixed else-if order.
                    for (int i = 0; i < 2; i++) {
                        // The click sound plays even when a finished game blocks the add.
                        if (rPlusOneRects[i].contains(X, Y)) {
                            if (!hasPlayerFinished())
                                addToCount(i, 1);
                            GameUtils.playSound(GameUtils.clickSound);
                        }
                        else if (rPlusTwoRects[i].contains(X, Y)) {
                            if (!hasPlayerFinished())
                                addToCount(i, 2);
                            GameUtils.playSound(GameUtils.clickSound);
                        }
                        else if (rPlusFiveRects[i].contains(X, Y)) {
                            if (!hasPlayerFinished())
                                addToCount(i, 5);
                            GameUtils.playSound(GameUtils.clickSound);
                        }
                        else if (rClearRects[i].contains(X, Y)) {
                            // Clearing the entry is allowed even after a player has finished.
                            counts[i] = 0;
                            GameUtils.playSound(GameUtils.clickSound);
                        }
                        else if (rUndoRects[i].contains(X, Y)) {
                            // Commits this player's entry as a new history record and starts the
                            // peg animation.
                            if (!hasPlayerFinished())
                                commitCount(i);
                            GameUtils.playSound(GameUtils.clickSound);
                        }
                        else if (rDetailRects[i].contains(X, Y)) {
                            // Marks which player is being edited, switches the host to state 10
                            // and sets the board screen's mode and timestamp.
                            if (!hasPlayerFinished()) {
                                selectedIndex = i;
                                appHost.setAppState(10);
                                appHost.boardScreen.lastActionTime = System.currentTimeMillis();
                                appHost.boardScreen.mode = 2;
                            }
                            GameUtils.playSound(GameUtils.clickSound);
                        }
                    }

                    // The stack and help buttons are checked after the per-player loop, so one
                    // release can act on one of these as well.
                    if (leftStackButton.contains(X, Y)) {
                        ScoreRecord r = null;
                        // With an empty history nothing is moved and only the click sound plays.
                        if (0 != GameUtils.firstTravelList.size()) {
                            if (0 != GameUtils.firstTravelList.size()) {
                                int idx = GameUtils.firstTravelList.size() - 1;
                                r = GameUtils.firstTravelList.get(idx);
                                GameUtils.firstTravelList.remove(idx);
                                // Clearing the pending points of the removed record's player stops
                                // its animation, so the peg jumps straight to the position of that
                                // player's previous record.
                                pendingCounts[r.third] = 0;
                            }
                            // we may redo, so track
                            GameUtils.secondTravelList.add(r);
                        }

                        GameUtils.playSound(GameUtils.clickSound);
                    } else if (rightStackButton.contains(X, Y)) {
                        ScoreRecord r = null;
                        // Redo moves the newest redo record back to the history without touching
                        // pendingCounts, so the peg moves at once instead of animating.
                        if (0 != GameUtils.secondTravelList.size()) {
                            if (0 != GameUtils.secondTravelList.size()) {
                                int idx = GameUtils.secondTravelList.size() - 1;

                                r = GameUtils.secondTravelList.get(idx);
                                GameUtils.secondTravelList.remove(idx);
                            }
                            GameUtils.firstTravelList.add(r);
                        }

                        GameUtils.playSound(GameUtils.clickSound);
                    } else if (helpButton.contains(X, Y)) {
                        // The help dialog is built with a callback whose code is 21.
                        try {
                            String title = GameUtils.mainActivity.getResources().getString(2131624392);
                            String message = GameUtils.mainActivity.getResources().getString(2131624391);

                            // custom dialog
                            final MessageDialog d = new MessageDialog(appHost.activity, title, message, 1);
                            d.positiveAction = new Callback(this, 21);
                            d.show();
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }

                        GameUtils.playSound(GameUtils.clickSound);
                    } else if (menuButton.contains(X, Y)) {
                        // Menu leaves through exitToMenu and returns before the general flag
                        // reset, so its own flag is cleared here.
                        GameUtils.playSound(GameUtils.clickSound);
                        exitToMenu();
                        menuPressed = false;
                        return;
                    }

                    // After any release every highlight is cleared, whether or not a button was
                    // hit.
                    leftStackPressed = false;
                    rightStackPressed = false;
                    helpPressed = false;
                    menuPressed = false;
                    for (int i = 0; i < 2; i++) {
                        rPlusOnePressed[i] = false;
                        rPlusTwoPressed[i] = false;
                        rPlusFivePressed[i] = false;
                        rDetailPressed[i] = false;
                        rUndoPressed[i] = false;
                        rClearPressed[i] = false;
                    }
                }
            }
            catch (final Exception e) {
                e.printStackTrace();
            }
        }
        // a winner has been found: only help and menu respond
        else {
            try {
                // After a winner, down and move are ignored, so no button shows a pressed state.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // help button
                    if (helpButton.contains(X, Y)) {
                        try {
                            String title= GameUtils.mainActivity.getResources().getString(2131624392);
                            String message = GameUtils.mainActivity.getResources().getString(2131624391);

                            // help dialog
                            final MessageDialog infoDialog = new MessageDialog(appHost.activity, title, message, 1);
                            infoDialog.positiveAction = new Callback(this, 21);
                            infoDialog.show();
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }

                        GameUtils.playSound(GameUtils.clickSound);
                    }
                    // exit button
                    else if (menuButton.contains(X, Y)) {
                        GameUtils.playSound(GameUtils.clickSound);
                        exitToMenu();
                    }
                }
            }
            catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

//endregion

//region Board operations

    public final void commitCount(int i) {
        // Turns counts[i] into a new history record; with an entry of zero or less it returns
        // before changing anything.
        int score = getScore(i);

        int nPts = counts[i];  // may be modified

        if (nPts <= 0)
            return;

        // Caps the total at 121: a score of 115 with an entry of 10 commits 6 points, for a total
        // of 121.
        if(score+nPts>121)
            nPts=121-score;

        // Replaces any pending points left from an earlier commit, so a peg still moving jumps to
        // the old total and animates only the new points.
        pendingCounts[i] = nPts;
        // History has not changed since the first read, so this gives the same total, which
        // becomes the starting hole stored for the rear peg.
        score = getScore(i);

        int nInning = score;

        // The record holds the player, the new total and the previous total, matching what
        // getScore and drawTokens read back.
        ScoreRecord r = new ScoreRecord(i, score + nPts, nInning);
        GameUtils.firstTravelList.add(r);

        // A new commit empties the redo list, so records undone earlier can no longer be restored.
        GameUtils.secondTravelList.clear(); // destroy the future

        // reset
        counts[i] = 0;

        // Queues message 8 on every commit after either total passes 60.
        if (getScore(0) > 60 || getScore(1) > 60)
            GameUtils.activityHolder.queueMessage(8);
    }

    /**
     * Resets entries, pending moves and both lists, then saves straight away so the file also
     * holds the empty board.
     */
    public final void startNewGame() {
        animating = false;

        for(int i=0;i<counts.length;i++) counts[i]=0;
        for(int i=0;i<pendingCounts.length;i++) pendingCounts[i]=0;

        GameUtils.firstTravelList.clear();
        GameUtils.secondTravelList.clear();

        GameUtils.saveTravelBoard();

        // An analytics failure is printed and does not affect the reset.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "travelboard_new_game");
            ((FirebaseAnalytics) appHost.activity.analyticsHelper.owner).logEvent("view_item", bundle);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves before changing state so the file holds the current lists when the view is left.
     */
    public final void exitToMenu() {
          GameUtils.saveTravelBoard();
          appHost.setAppState(1);
    }

    /**
     * Each call advances at most one point per player, and only once the delay since the last step
     * has passed.
     */
    public final void animateCounts() {
        try {
            long now=System.currentTimeMillis();
            // lastStepTime is shared by both players, so a step for player 0 resets the timer that
            // player 1 is waiting on in the same pass.
            for (int i=0;i<2;i++) {
                // Larger pending moves step faster: 1 to 2 points wait 300 ms, 3 to 5 wait 250 ms,
                // 6 to 8 wait 200 ms, 9 to 10 wait 150 ms and more wait 100 ms.
                if(pendingCounts[i]<=2)
                    stepDelayMs=300;
                else if(pendingCounts[i]<=5)
                    stepDelayMs=250;
                else if(pendingCounts[i]<=8)
                    stepDelayMs=200;
                else if(pendingCounts[i]<=10)
                    stepDelayMs=150;
                else
                    stepDelayMs=100;

                // move one point at a time, faster while many points are pending
                if (pendingCounts[i] > 0) {
                    if (lastStepTime + stepDelayMs < now) {
                        // decrement the count
                        pendingCounts[i]--;
                        // The time of this step is the base for the next delay.
                        lastStepTime = now;

                        GameUtils.playSound(GameUtils.soundPeg);

                        // announce the winner once a player has reached 121
                        if (hasPlayerFinished()) {
                            // Winner defaults to player 0 and becomes player 1 only when player 0
                            // is below 121 and player 1 has reached it.
                            int winner = 0;

                            if (getScore(0) < 121 && getScore(1) >= 121)
                                winner = 1;

                            // The animating flag makes sure the winner task is posted once; it
                            // also locks the touch handler into help-and-menu mode.
                            if(!animating) {
                                animating=true;
                                // The winner task runs on the UI thread, since this method can be
                                // called from another thread.
                                appHost.activity.runOnUiThread(new DeferredUiTask(this, winner, 2));
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
//endregion

//region Constructor
    public TravelBoardView(GameView gameContext) {
        // Every field is set before layoutRects, and textPaint is built after it, so the view is
        // ready only once the constructor returns.
        appHost = gameContext;

        // UI
        animating = false;
        menuPressed=false;
        leftStackPressed = false;
        rightStackPressed = false;
        helpPressed = false;

        pendingCounts=new int[2];
        counts=new int[2];
        plusOnePressed=new boolean[] { false, false };
        plusTwoPressed=new boolean[] { false, false };
        plusFivePressed=new boolean[] { false, false };
        detailPressed=new boolean[] { false, false };
        undoPressed=new boolean[] { false, false };
        clearPressed=new boolean[] { false, false };

        // restore the saved travel board, if there is one
        // The lists are static and keep an earlier start's records in the same process: empty them.
        GameUtils.firstTravelList.clear();
        // Both static lists are emptied before loading, so a failed or missing file leaves the
        // board empty.
        GameUtils.secondTravelList.clear();
        FileInputStream stream = null;
        try {
            // The file holds a count, that many history records, then a count and that many redo
            // records; a missing file is treated as a new board.
            stream = GameUtils.activityHolder.getContext().openFileInput("nbcri_travel_board_1");
            DataInputStream in = new DataInputStream(stream);

            // If reading fails partway, records already added stay in the lists and the exception
            // is printed.
            int historyCount = in.readInt();
            for (int i = 0; i < historyCount; i++) {
                ScoreRecord record = new ScoreRecord();
                record.read(in);
                GameUtils.firstTravelList.add(record);
            }

            // The redo list is stored after the history list, so the two counts must be read in
            // this order.
            int redoCount = in.readInt();
            for (int i = 0; i < redoCount; i++) {
                ScoreRecord record = new ScoreRecord();
                record.read(in);
                GameUtils.secondTravelList.add(record);
            }

            // Closed here on success; the finally block also covers the failure paths.
            in.close();
            stream.close();
        }
        catch (FileNotFoundException e) {
            // nothing saved yet
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Runs on every path, including the file-not-found case where stream is still null.
            GameUtils.closeQuietly(stream);
        }

        // layout
        layoutRects();

        // White, anti-aliased, centre-aligned text for button captions and entry values.
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(GameUtils.bodyTypeface);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Text size scales with the button height: 40% of a 100-pixel button gives size 40.
        textPaint.setTextSize((int)(0.40f * GameUtils.buttonHeight));

        // UI Paint for rendering
        Paint panelNameTextPaint = new Paint(textPaint);

        panelNameTextPaint.setTextSize(0.65f * GameUtils.buttonHeight);
    }

//endregion
}
