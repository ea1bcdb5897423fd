/*
 * Draws a twelve-page help panel and handles its touches. Each page has a heading from pageTexts
 * and a body that refreshText puts into titleBox. The constructor sizes the panel from
 * GameUtils.computeRect, lays out the body box, the touch areas and the OK button, then fills the
 * first page. onTouch turns pages through previousPage and nextPage, which keep pageIndex within
 * 0..11 and refresh the body, and sends the host to targetState when OK is released. draw reads
 * pageIndex and the press flags that onTouch sets.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

public final class HelpScreen {
    public int textY;
    /**
     * One heading per page, indexed by pageIndex, just like the body chosen in refreshText.
     */
    public final String[] pageTexts;
    public int marginY;
    /**
     * Stays null if the layout in the constructor throws, and then draw and refreshText fail into
     * their catch blocks.
     */
    public WrappedText titleBox;
    /**
     * nextRect and prevRect are the touch areas for turning pages; leftArrowRect and
     * rightArrowRect only decide where draw places the arrow bitmaps and the page counter.
     */
    public Rect nextRect;
    public Rect prevRect;
    public Rect rightArrowRect;
    public Rect leftArrowRect;
    public Rect okRect;
    public int marginX;
    public final GameView host;
    public int pageIndex = 0;
    public int originY = 0;
    public boolean okPressed;
    public int gapY;
    public int height;
    public int originX = 0;
    public long pressTime;
    /**
     * The 580 width and the 680 height set in the constructor apply only if computeRect throws;
     * otherwise the layout replaces them.
     */
    public int width = 580;
    /**
     * Set to 0 while the finger is over prevRect, 1 over nextRect and 2 over neither, and reset to
     * 2 on every release.
     */
    public int pressState = 2;
    public int pressX;
    /**
     * The app state given to host.setAppState when OK is released; it starts at 1.
     */
    public int targetState = 1;

    public HelpScreen(GameView gameView) {
        pressTime = 0;
        pressX = 0;
        okPressed = false;
        height = 680;
        host = gameView;
        // Twelve pages, matching the 0..11 bounds used by previousPage, nextPage, draw and
        // refreshText.
        pageTexts = new String[12];
        pageTexts[0] = GameUtils.resources.getString(2131624145);
        pageTexts[1] = GameUtils.resources.getString(2131624146);
        pageTexts[2] = GameUtils.resources.getString(2131624152);
        pageTexts[3] = GameUtils.resources.getString(2131624132);
        pageTexts[4] = GameUtils.resources.getString(2131624133);
        pageTexts[5] = GameUtils.resources.getString(2131624134);
        pageTexts[6] = GameUtils.resources.getString(2131624137);
        pageTexts[7] = GameUtils.resources.getString(2131624135);
        pageTexts[8] = GameUtils.resources.getString(2131624136);
        pageTexts[9] = GameUtils.resources.getString(2131624114);
        pageTexts[10] = GameUtils.resources.getString(2131624115);
        pageTexts[11] = GameUtils.resources.getString(2131624116);
        // A layout failure is printed and leaves the default size with null rects and a null
        // titleBox, so later touches and draws throw into their own catch blocks.
        try {
            Rect titleBounds = GameUtils.computeRect(GameUtils.screenWidth, GameUtils.screenHeight);
            width = titleBounds.width();
            height = titleBounds.height();
            // Centres the panel on the screen, so that centre 540 and width 580 give originX = 540
            // - 290 = 250.
            originX = GameUtils.screenCenterX - (width >> 1);
            originY = GameUtils.screenCenterY - (height >> 1);
            // Each margin is 70% of the scaled unit times density, truncated to int.
            marginX = (int) (GameUtils.density * GameUtils.scale(16) * 0.7d);
            marginY = (int) (GameUtils.density * GameUtils.scale(18) * 0.7d);
            gapY = GameUtils.titleHeight;
            // The body box starts below the top margin, the heading row (gapY), one text row and a
            // card gap. It ends above the OK button, a text row and a gap, so the body sits
            // between the heading and the button.
            int titleTop = originY + marginY + gapY + AppGlobals.rowHeight + GameUtils.cardGap;
            titleBox = new WrappedText(AppGlobals.rowHeight, new Rect(originX + marginX, titleTop, (originX + width) - marginX, ((((originY + height) - marginY) - GameUtils.buttonBitmapHeight) - AppGlobals.rowHeight) - GameUtils.cardGap));
            textY = originY + marginY;
            // pad is the side of the square page-turn areas in the bottom corners inside the
            // margins, so a 580-wide panel gets 145 px squares.
            int pad = width / 4;
            int startX = originX + marginX;
            int startY = (originY + height) - marginY;
            prevRect = new Rect(startX, startY - pad, startX + pad, startY);
            int rightEdge = originX + width;
            int minMargin = marginX;
            int rightY = (originY + height) - marginY;
            nextRect = new Rect((rightEdge - pad) - minMargin, rightY - pad, rightEdge - minMargin, rightY);
            // The arrow bitmaps share one row, a small-button height plus a card gap above the
            // bottom margin.
            int rowTop = ((((originY + height) - marginY) - GameUtils.smallButtonHeight) - GameUtils.cardGap) + 0;
            int leftX = originX + marginX;
            leftArrowRect = new Rect(leftX, rowTop, GameUtils.smallButtonWidth + leftX, rowTop + GameUtils.smallButtonHeight);
            int rightMargin = originX + width;
            rightArrowRect = new Rect((rightMargin - minMargin) - GameUtils.smallButtonWidth, rowTop, rightMargin - minMargin, rowTop + GameUtils.smallButtonHeight);
            // The panel is centred on screenCenterX, so centring OK on the screen also centres it
            // in the panel; it sits one text row and a gap above the bottom margin.
            int okLeft = GameUtils.screenCenterX - (GameUtils.buttonBitmapWidth >> 1);
            int okTop = ((((originY + height) - marginY) - GameUtils.buttonBitmapHeight) - AppGlobals.rowHeight) - GameUtils.cardGap;
            okRect = new Rect(okLeft, okTop, okLeft + GameUtils.buttonBitmapWidth, okTop + GameUtils.buttonBitmapHeight);
            refreshText();
        } catch (Exception cause) {
            cause.printStackTrace();
        }
    }

    /**
     * Paints the background, the panel, the heading, the body, a page counter between the arrows,
     * the arrows still usable and the OK button. A background failure is printed and drawing goes
     * on; any later failure silently abandons the rest of the frame.
     */
    public final void draw(Canvas canvas) {
        int panelWidth = width;
        int panelLeft = originX;
        Rect nextBounds = rightArrowRect;
        Rect prevBounds = leftArrowRect;
        try {
            GameUtils.drawBackground(canvas);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ignored) {
                return;
            }
        }
        try {
            GameUtils.drawPanel(canvas, panelLeft, originY, panelWidth, height);
            GameUtils.drawCenteredText(canvas, pageTexts[pageIndex], new Rect(panelLeft, textY, panelWidth + panelLeft, textY + gapY));
            titleBox.draw(canvas);
            // Formats the counter from a string resource with the page number counting from 1 and
            // the page total, so pageIndex 0 passes 1 and 12.
            String pageLabel = host.activity.getString(2131624257, new Object[]{Integer.valueOf(pageIndex + 1), Integer.valueOf(12)});
            int rowHeight = GameUtils.rowHeight;
            // Centres one text row vertically on the left arrow, so an arrow 60 high and a row 40
            // high put the text 10 px below the arrow top; horizontally it spans from the left
            // arrow's right edge to the right arrow's left edge.
            int top = prevBounds.top + ((prevBounds.height() - rowHeight) >> 1);
            GameUtils.drawCenteredText(canvas, pageLabel, new Rect(prevBounds.right, top, nextBounds.left, rowHeight + top));
            GameUtils.scale(49);
            // The left arrow is hidden on the first page, and the check below hides the right
            // arrow on the last.
            if (pageIndex > 0) {
                if (pressState == 0) {
                    canvas.drawBitmap(GameUtils.leftArrowBitmap, (float) prevBounds.left, (float) prevBounds.top, GameUtils.bitmapPaint);
                } else {
                    canvas.drawBitmap(GameUtils.leftArrowBitmap, (float) prevBounds.left, (float) prevBounds.top, GameUtils.bitmapPaint);
                }
            }
            if (pageIndex < 11) {
                if (pressState == 1) {
                    canvas.drawBitmap(GameUtils.rightArrowBitmap, (float) nextBounds.left, (float) nextBounds.top, GameUtils.bitmapPaint);
                } else {
                    canvas.drawBitmap(GameUtils.rightArrowBitmap, (float) nextBounds.left, (float) nextBounds.top, GameUtils.bitmapPaint);
                }
            }
            GameUtils.drawButton(canvas, okRect, "OK", okPressed);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Plays the select sound even on page 0, where the index stays where it is, then reloads the
     * body; errors are swallowed.
     */
    public final void previousPage() {
        try {
            GameUtils.playSound(GameUtils.soundSelect);
            if (pageIndex > 0) {
                pageIndex--;
            }
            refreshText();
        } catch (Exception e) {
        }
    }

    public final void nextPage() {
        try {
            GameUtils.playSound(GameUtils.soundSelect);
            if (pageIndex < 11) {
                pageIndex++;
            }
            refreshText();
        } catch (Exception e) {
        }
    }

    /**
     * Action 0 is down, 1 is up and 2 is move (MotionEvent ACTION_DOWN, ACTION_UP, ACTION_MOVE).
     * Down and move only update the highlight state; a page turn or OK runs only when the finger
     * is released inside that area, and a release elsewhere may count as a swipe.
     */
    public final void onTouch(MotionEvent motionEvent) {
        try {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            int action = motionEvent.getAction();
            if (motionEvent.getAction() == 0 || motionEvent.getAction() == 2) {
                // Only the down event records the start time and x that the swipe test reads on
                // release.
                if (action == 0) {
                    pressTime = System.currentTimeMillis();
                    pressX = x;
                }
                if (prevRect.contains(x, y)) {
                    pressState = 0;
                } else if (nextRect.contains(x, y)) {
                    pressState = 1;
                } else if (okRect.contains(x, y)) {
                    okPressed = true;
                } else {
                    pressState = 2;
                    okPressed = false;
                }
            } else if (motionEvent.getAction() == 1) {
                okPressed = false;
                if (prevRect.contains(x, y)) {
                    previousPage();
                } else if (nextRect.contains(x, y)) {
                    nextPage();
                } else if (okRect.contains(x, y)) {
                    try {
                        GameUtils.playSound(GameUtils.clickSound);
                        host.setAppState(targetState);
                    } catch (Exception e) {
                    }
                } else if (pressTime + 400 > System.currentTimeMillis()) {
                    // A quick horizontal swipe turns the page.
                    if (x > pressX + 50) {
                        // A release at x 360 after a press at x 300 within 400 ms goes back a
                        // page, since 360 > 350; a release at x 320 moves less than 50 px and
                        // turns nothing.
                        previousPage();
                    } else if (x < pressX - 50) {
                        nextPage();
                    }
                }
                // Reset on every release, so no arrow stays highlighted after the finger lifts.
                pressState = 2;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Picks one fixed string resource per page for the body; an index outside 0..11 leaves the
     * previous text in place, and any failure is swallowed.
     */
    public final void refreshText() {
        try {
            if (pageIndex == 0) {
                titleBox.setText(GameUtils.resources.getString(2131624139));
            } else if (1 == pageIndex) {
                titleBox.setText(GameUtils.resources.getString(2131624138));
            } else if (2 == pageIndex) {
                titleBox.setText(GameUtils.resources.getString(2131624144));
            } else if (3 == pageIndex) {
                titleBox.setText(GameUtils.resources.getString(2131624127));
            } else if (4 == pageIndex) {
                titleBox.setText(GameUtils.resources.getString(2131624128));
            } else if (5 == pageIndex) {
                titleBox.setText(GameUtils.resources.getString(2131624140));
            } else if (6 == pageIndex) {
                titleBox.setText(GameUtils.resources.getString(2131624143));
            } else if (7 == pageIndex) {
                titleBox.setText(GameUtils.resources.getString(2131624141));
            } else if (8 == pageIndex) {
                titleBox.setText(GameUtils.resources.getString(2131624142));
            } else if (9 == pageIndex) {
                titleBox.setText(GameUtils.resources.getString(2131624129));
            } else if (10 == pageIndex) {
                titleBox.setText(GameUtils.resources.getString(2131624130));
            } else if (11 == pageIndex) {
                titleBox.setText(GameUtils.resources.getString(2131624131));
            }
        } catch (Exception e) {
        }
    }
}
