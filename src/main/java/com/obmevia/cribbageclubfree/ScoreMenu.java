/*
 * Draws a menu panel of labelled rows and turns taps on it into navigation. The constructor loads
 * 15 label strings and lays out six tap rectangles and a back button from screen metrics in
 * GameUtils. draw places the text at baselines that advance by the same sums, so each rectangle
 * covers one row or one group of rows. handleTouch maps a released tap in rectangle i to a page
 * index, hands it to the host's optionsScreen, and switches the host to app state 6; the back
 * button switches it to app state 1. pressed records whether a touch is over the back button, so
 * draw can show that button pressed.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

public final class ScoreMenu {
    public Rect backRect;

    /**
     * Rects 0 to 2 cover one dotted row each; rects 3 to 5 each cover a dotted row and the
     * indented lines under it.
     */
    public final Rect[] buttonRects;
    public boolean pressed;
    /**
     * Stays -1 until a tap lands in a row; handleTouch then sets it from 0 to 5.
     */
    public int selectedIndex;
    public final String[] labels;
    public int top;
    public final GameView host;
    public int left;
    public int width;
    public int height;
    public int sidePadding;
    public int gap;
    public int rowStep;
    public int firstRowY;
    public int titleY;
    public int halfStep;
    public int textSize;
    public int rowHeight;

    public ScoreMenu(GameView host) {
        // All fifteen slots are replaced below; the empty strings only size the array.
        this.labels = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        this.selectedIndex = -1;
        this.buttonRects = new Rect[6];
        this.left = 0;
        this.top = 0;
        // These 580 by 680 values at 0,0 remain only if computeRect throws before they are
        // overwritten, since the catch below swallows the error.
        this.width = 580;
        this.height = 680;
        this.host = host;
        this.labels[0] = GameUtils.appContext.getString(2131624145);
        this.labels[1] = GameUtils.appContext.getString(2131624146);
        this.labels[2] = GameUtils.appContext.getString(2131624152);
        this.labels[3] = GameUtils.appContext.getString(2131624153);
        this.labels[4] = GameUtils.appContext.getString(2131624154);
        this.labels[5] = GameUtils.appContext.getString(2131624155);
        this.labels[6] = GameUtils.appContext.getString(2131624156);
        this.labels[7] = GameUtils.appContext.getString(2131624157);
        this.labels[8] = GameUtils.appContext.getString(2131624158);
        this.labels[9] = GameUtils.appContext.getString(2131624159);
        this.labels[10] = GameUtils.appContext.getString(2131624147);
        this.labels[11] = GameUtils.appContext.getString(2131624148);
        this.labels[12] = GameUtils.appContext.getString(2131624149);
        this.labels[13] = GameUtils.appContext.getString(2131624150);
        this.labels[14] = GameUtils.appContext.getString(2131624151);

        try {
            Rect bounds = GameUtils.computeRect(GameUtils.screenWidth, GameUtils.screenHeight);
            this.width = bounds.width();
            this.height = bounds.height();
            // Centres the panel; for example, screenCenterX 540 and width 580 give left = 540 −
            // 290 = 250.
            this.left = GameUtils.screenCenterX - (this.width >> 1);
            this.top = GameUtils.screenCenterY - (this.height >> 1);
            // Padding and text size scale bases of 16 and 18 by screenScale and 0.7, truncated to
            // int. If scale(16) gave 16 and screenScale were 1, padding would be (int) 11.2 = 11.
            this.sidePadding = (int) (GameUtils.scale(16) * GameUtils.screenScale * 0.7);
            this.textSize = (int) (GameUtils.scale(18) * GameUtils.screenScale * 0.7);
            this.gap = GameUtils.cardGap;
            this.titleY = this.top + this.textSize + this.gap;
            // The first row's baseline sits two gaps and one line height below the title.
            this.firstRowY = this.titleY + this.gap + this.gap + GameUtils.lineHeight;
            this.rowHeight = GameUtils.lineHeight;
            this.rowStep = GameUtils.lineHeight;
            this.halfStep = this.rowStep >> 1;
            int rectLeft = this.left + this.sidePadding;
            int rectRight = rectLeft + this.width - this.sidePadding - this.sidePadding;
            // Rect 0 spans the line above the first baseline, so its bottom edge lies on
            // firstRowY, where draw puts row 0's text.
            int rowTop = this.firstRowY - this.rowHeight;
            this.buttonRects[0] = new Rect(rectLeft, rowTop, rectRight, rowTop + this.rowHeight);
            // With lineHeight 40 and halfStep 20, each single-line rect is 40 tall and the next
            // starts 60 lower, the same step draw uses between dotted rows.
            rowTop += this.rowHeight + this.halfStep;
            this.buttonRects[1] = new Rect(rectLeft, rowTop, rectRight, rowTop + this.rowHeight);
            rowTop += this.rowHeight + this.halfStep;
            this.buttonRects[2] = new Rect(rectLeft, rowTop, rectRight, rowTop + this.rowHeight);
            rowTop += this.rowHeight + this.halfStep;
            // the last three buttons each cover a heading and several text lines
            this.buttonRects[3] = new Rect(rectLeft, rowTop, rectRight, rowTop + this.rowHeight + this.rowStep + this.rowStep + this.halfStep + this.halfStep + this.halfStep);
            // Each advance matches the baselines draw uses for the group. Rect 3 is rowHeight +
            // 2·rowStep + 3·halfStep tall, and the next starts that same distance lower; rect 4
            // advances one halfStep more than its own height.
            rowTop += this.rowHeight + this.rowStep + this.rowStep + this.halfStep + this.halfStep + this.halfStep;
            this.buttonRects[4] = new Rect(rectLeft, rowTop, rectRight, rowTop + this.rowHeight + this.rowStep + this.rowStep + this.rowStep + this.rowStep + this.halfStep + this.halfStep + this.halfStep + this.halfStep);
            rowTop += this.rowHeight + this.rowStep + this.rowStep + this.rowStep + this.rowStep + this.halfStep + this.halfStep + this.halfStep + this.halfStep + this.halfStep;
            // Rect 5 is rowHeight + 3·rowStep + 4·halfStep tall. With lineHeight 40 that is 40 +
            // 120 + 80 = 240, ending one halfStep below label 14's baseline.
            this.buttonRects[5] = new Rect(rectLeft, rowTop, rectRight, rowTop + this.rowHeight + this.rowStep + this.rowStep + this.rowStep + this.halfStep + this.halfStep + this.halfStep + this.halfStep);
            // The back button is centred horizontally, and its bottom sits textSize plus
            // bottomMargin above the panel's bottom edge.
            int backX = GameUtils.screenCenterX - (GameUtils.buttonBitmapWidth >> 1);
            int backY = this.top + this.height - this.textSize - GameUtils.buttonBitmapHeight - GameUtils.bottomMargin;
            this.backRect = new Rect(backX, backY, backX + GameUtils.buttonBitmapWidth, backY + GameUtils.buttonBitmapHeight);
        } catch (Exception ignored) {
        }
    }

    /**
     * Draws label at x and the value right-aligned 5 pixels inside panelRight, joined by a dot
     * leader. The leader grows by " ." until dotPaint's measured width reaches the free gap, and
     * then the last addition is removed.
     */
    public static void drawDottedRow(Canvas canvas, String label, String value, int x, int panelRight, int baseline, Paint textPaint, Paint dotPaint) {
        float fLeft = (float) x;
        float fBaseline = (float) baseline;
        try {
            canvas.drawText(label, fLeft, fBaseline, textPaint);
            Rect rect = new Rect();
            String dots = ".";
            textPaint.getTextBounds(value, 0, value.length(), rect);
            int pivotX = (panelRight - rect.width()) - 5;
            // Measuring the label plus one "_" adds that character's width, leaving a small space
            // before the first dot.
            textPaint.getTextBounds((label + "_"), 0, label.length() + 1, rect);
            int labelRight = x + rect.width();
            boolean done = false;
            int width = pivotX - labelRight;
            // fill the space between label and value with dots
            while (!done) {
                dotPaint.getTextBounds(dots, 0, dots.length(), rect);
                if (rect.width() < width) {
                    dots += " .";
                } else {
                    dots = dots.substring(0, dots.length() - 2);
                    done = true;
                }
            }
            canvas.drawText(dots, (float) labelRight, fBaseline, dotPaint);
            canvas.drawText(value, (float) pivotX, fBaseline, dotPaint);
        } catch (Exception ignored) {
        }
    }

    /**
     * A background failure is printed and drawing goes on; all later steps share one silent catch,
     * so any failure there stops the rest of the panel.
     */
    public final void draw(Canvas canvas) {
        try {
            GameUtils.drawBackground(canvas);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            GameUtils.drawPanel(canvas, this.left, this.top, this.width, this.height);

            Rect titleRect = new Rect(this.left, this.titleY, this.left + this.width, this.titleY + this.gap);
            GameUtils.drawCenteredText(canvas, GameUtils.mainActivity.getString(2131624126), titleRect);

            // A bold paint is used for dotted-row labels, a plain paint of the same size for the
            // dots and values, and a larger bold paint for the indented lines.
            Paint smallPaint = new Paint();
            smallPaint.setColor(Color.WHITE);
            smallPaint.setTextSize(GameUtils.lineHeight);
            smallPaint.setTypeface(GameUtils.boldTypeface);
            smallPaint.setAntiAlias(true);

            Paint numberPaint = new Paint();
            numberPaint.setColor(Color.WHITE);
            numberPaint.setTextSize(GameUtils.lineHeight);

            Paint lexiconPaint = new Paint();
            lexiconPaint.setColor(Color.WHITE);
            lexiconPaint.setTextSize(GameUtils.largeTextSize);
            lexiconPaint.setTypeface(GameUtils.boldTypeface);
            lexiconPaint.setAntiAlias(true);

            int leftX = this.left + this.sidePadding;
            int rightX = this.left + this.width - this.sidePadding;
            int rowY = this.firstRowY;
            // Dotted rows advance by rowHeight + halfStep, the same step the constructor uses for
            // rects 0 to 3, so each baseline lands on the bottom edge of its rect.
            drawDottedRow(canvas, this.labels[0], "1", leftX, rightX, rowY, smallPaint, numberPaint);

            rowY += this.rowHeight + this.halfStep;
            drawDottedRow(canvas, this.labels[1], "2", leftX, rightX, rowY, smallPaint, numberPaint);

            rowY += this.rowHeight + this.halfStep;
            drawDottedRow(canvas, this.labels[2], "3", leftX, rightX, rowY, smallPaint, numberPaint);

            rowY += this.rowHeight + this.halfStep;
            drawDottedRow(canvas, this.labels[3], "4", leftX, rightX, rowY, smallPaint, numberPaint);

            rowY += this.rowHeight + this.halfStep;
            // Labels 4 and 5 are indented lines without a leader, in the group headed by row 3, so
            // tapping them selects buttonRects[3].
            canvas.drawText(this.labels[4], (float) (leftX + this.sidePadding), (float) rowY, lexiconPaint);

            // rowStep and rowHeight both equal lineHeight, so mixing them here keeps the spacing
            // the rect sums assume.
            rowY += this.rowStep + this.halfStep;
            canvas.drawText(this.labels[5], (float) (leftX + this.sidePadding), (float) rowY, lexiconPaint);

            rowY += this.rowHeight + this.halfStep;
            // Row 6 opens the next group, one line below the top of buttonRects[4], which ends
            // exactly on label 10's baseline.
            drawDottedRow(canvas, this.labels[6], "6", leftX, rightX, rowY, smallPaint, numberPaint);

            rowY += this.rowStep + this.halfStep;
            canvas.drawText(this.labels[7], (float) (leftX + this.sidePadding), (float) rowY, lexiconPaint);

            rowY += this.rowStep + this.halfStep;
            canvas.drawText(this.labels[8], (float) (leftX + this.sidePadding), (float) rowY, lexiconPaint);

            rowY += this.rowStep + this.halfStep;
            canvas.drawText(this.labels[9], (float) (leftX + this.sidePadding), (float) rowY, lexiconPaint);

            rowY += this.rowStep + this.halfStep;
            canvas.drawText(this.labels[10], (float) (leftX + this.sidePadding), (float) rowY, lexiconPaint);

            rowY += this.rowHeight + this.halfStep;
            // Row 11 opens the last group, covered by buttonRects[5] down to one halfStep below
            // label 14.
            drawDottedRow(canvas, this.labels[11], "10", leftX, rightX, rowY, smallPaint, numberPaint);

            rowY += this.rowStep + this.halfStep;
            canvas.drawText(this.labels[12], (float) (leftX + this.sidePadding), (float) rowY, lexiconPaint);

            rowY += this.rowStep + this.halfStep;
            canvas.drawText(this.labels[13], (float) (leftX + this.sidePadding), (float) rowY, lexiconPaint);

            rowY += this.rowStep + this.halfStep;
            canvas.drawText(this.labels[14], (float) (leftX + this.sidePadding), (float) rowY, lexiconPaint);

            // The back button is drawn in its pressed look while pressed is true.
            GameUtils.drawButton(canvas, this.backRect, GameUtils.mainActivity.getString(2131624245), this.pressed);
        } catch (Exception ignored) {
            // ignore
        }
    }

    public final void handleTouch(MotionEvent event) {
        try {
            // MotionEvent action 1 (up) resolves a tap; actions 0 and 2 (down and move) only
            // update pressed.
            if(event.getAction() == 1) {
                int px = (int)event.getX();
                int py = (int)event.getY();
                // Rects are tested in order and the loop stops at the first hit. Rect.contains
                // excludes the bottom edge, so rects 3, 4 and 5, which share edges, never both
                // match.
                for(int i = 0; i < 6; ++i) {
                    if(this.buttonRects[i].contains(px, py)) {
                        GameUtils.playSound(GameUtils.clickSound);
                        this.selectedIndex = i;
                        try {
                            GameUtils.playSound(GameUtils.soundSelect);
                            HelpScreen helpScreen = this.host.optionsScreen;
                            int page = 0;
                            try {
                                // Rect index maps to a page: 0 stays 0, 1 to 1, 2 to 2, 3 to 3, 4
                                // to 5, and 5 to 9.
                                switch(this.selectedIndex) {
                                    case 1: {
                                        page = 1;
                                        break;
                                    }
                                    case 2: {
                                        page = 2;
                                        break;
                                    }
                                    case 3: {
                                        page = 3;
                                        break;
                                    }
                                    case 4: {
                                        page = 5;
                                        break;
                                    }
                                    case 5: {
                                        page = 9;
                                        break;
                                    }
                                }
                            } catch (Exception exception) {
                                page = 0;
                            }
                            try {
                                // The page is set before refreshText, so the refreshed text comes
                                // from the new page.
                                helpScreen.pageIndex = page;
                                helpScreen.refreshText();
                            } catch (Exception exception) {
                            }
                            try {
                                helpScreen.targetState = 5;
                            } catch (Exception exception) {
                            }
                            // The host switches to state 6 only after the help screen has been
                            // given its page and targetState.
                            this.host.setAppState(6);
                        } catch (Exception exception) {
                        }
                        break;
                    }
                }
                // The back test runs after the row loop whatever its result, and pressed is
                // cleared on every release.
                if(this.backRect.contains(px, py)) {
                    GameUtils.playSound(GameUtils.clickSound);
                    try {
                        this.host.setAppState(1);
                    } catch (Exception exception) {
                    }
                }
                this.pressed = false;
            } else if(event.getAction() == 0 || event.getAction() == 2) {
                int px = (int)event.getX();
                int py = (int)event.getY();
                // pressed stays true only while the touch is over the back button.
                this.pressed = this.backRect.contains(px, py);
            }
        } catch (Exception ignored) {
            // ignore
        }
    }
}
