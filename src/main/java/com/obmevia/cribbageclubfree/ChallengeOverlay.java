/*
 * Lays out, draws and handles touches for a settings panel with three selectable cards, two
 * boolean settings (firstOptionOn and showHints), each with a pair of choice areas, and OK/Cancel
 * buttons. Every choice is written straight into GameUtils static fields, so the panel holds no
 * copy of the settings. layoutRects must run first, because draw and onTouch read the rectangles
 * it creates. The four choice areas only get real bounds during draw. onTouch tracks press
 * highlights on down and move and acts on release. OK and Cancel go through pendingAction and
 * pendingIndex to performPendingAction, which either returns to app state 1 or starts a game,
 * directly or through the ad path.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import ads.InterstitialManager;

public final class ChallengeOverlay {

    /**
     * Owning view: startNewGame and performPendingAction read its activity and modeScreen and
     * change its app state, so it must be set before OK or Cancel is released.
     */
    public GameView game;

    /**
     * Panel size and position are copied from the rectangle GameUtils.computeRect returns in
     * layoutRects. draw uses them for the backdrop, the two text columns and the full-width text
     * rows.
     */
    public int overlayWidth;
    public int overlayHeight;
    public int paddingX;
    public int paddingY;
    /**
     * iconGap and rowHeight get the same value, scale(65) times density. rowHeight also sets how
     * far each label sits below the top of its choice area and how far the card markers sit above
     * each card's bottom.
     */
    public int iconGap;
    public int rowHeight;
    /**
     * Vertical inset of the card row below the panel top, and of the buttons above the panel
     * bottom.
     */
    public int offsetY;
    /**
     * Card slots, hit-tested on release to set difficultyIndex to 0, 1 or 2.
     */
    public Rect option0Rect;
    public Rect option1Rect;
    public Rect option2Rect;
    public Rect firstTrueRect;  // will hold clickable area for toggle “True”
    /**
     * layoutRects rebuilds the four choice areas as zero rectangles, and only draw gives them real
     * bounds. Rect.contains is false for an empty rectangle, so before the first draw these areas
     * never match a touch.
     */
    public Rect firstFalseRect;
    public Rect secondTrueRect;  // will hold clickable area for toggle “True”
    public Rect secondFalseRect;
    /**
     * On release, the buttons are checked after every card and choice area, so where areas overlap
     * the earlier one takes the touch.
     */
    public Rect okRect;
    public Rect cancelRect;

    public int overlayLeft;
    public int overlayTop;
    public int optionWidth;
    public int optionHeight;

    /**
     * Press highlights passed to drawButton. Each is set while a down or move point is inside its
     * button, and both are cleared on every release.
     */
    public boolean okPressed = false;
    public boolean cancelPressed = false;
    /**
     * Set only by onTouch just before it calls performPendingAction: action 3, with index 0 for OK
     * and 1 for Cancel.
     */
    public int pendingAction;
    public int pendingIndex;

    /**
     * Must run before draw or onTouch, which dereference the rectangles created here. If an
     * exception occurs partway, the fields after that point keep their earlier values.
     */
    public final void layoutRects() {
        try {

            float density = GameUtils.density;

            // 1) Determine how tall each row should be
            GameUtils.scale(16);
            // Example: if scale(18) returns 18 and density is 2, then 18 * 2 * 0.7 = 25.2, which
            // truncates to 25.
            offsetY = (int) (GameUtils.scale(18) * density * 0.7f);  // small gap between rows
            iconGap = (int) (GameUtils.scale(65) * density);
            rowHeight = (int) (GameUtils.scale(65) * density);

            // 2) Padding used around the option labels
            paddingX = paddingY = (int) (GameUtils.screenWidth * 0.05f);


            int columnMargin = paddingY;
            // innerWidth adds offsetY above and below the card height.
            int innerWidth = offsetY*2 + GameUtils.optionCardHeight;
            // Height budget: two marker rows, nine text lines, two separators, the inset card row,
            // one button row and 3.5 paddings.
            int totalBoxHeight = 2 * rowHeight + (GameUtils.lineHeight * 9 + GameUtils.separatorHeight * 2 + innerWidth + GameUtils.buttonHeight) + (int) (columnMargin * 3.5f);

            // The panel geometry is copied from whatever rectangle computeRect returns for the
            // full screen width and this height.
            Rect boxRect = GameUtils.computeRect(GameUtils.screenWidth, totalBoxHeight);
            overlayWidth = boxRect.width();
            overlayHeight = boxRect.height();
            overlayLeft = boxRect.left;
            overlayTop = boxRect.top;

            optionWidth = GameUtils.optionCardWidth;
            optionHeight = GameUtils.optionCardHeight;

            // 6) Center the row of three options, 20px apart, horizontally
            int rowStartX = GameUtils.centerX - (40 + optionWidth * 3 >> 1);
            // 7) Top of that row
            int rowTopY = overlayTop;

            // 8) Slot 0: leftmost
            option0Rect = new Rect(
                    rowStartX,
                    rowTopY + offsetY,
                    rowStartX + optionWidth,
                    rowTopY  + optionHeight + offsetY
            );
            // Slot 1: middle
            int opt1Left = rowStartX + optionWidth + 20;
            // The + binds tighter than >>, so rowStartX subtracts half of the whole row, which is
            // three cards plus two 20-pixel gaps. Example with optionWidth 100 and centerX 540:
            // rowStartX = 540 - 170 = 370, so the slots span 370-470, 490-590 and 610-710, leaving
            // 170 on each side of the centre.
            option1Rect = new Rect(
                    opt1Left,
                    rowTopY + offsetY,
                    opt1Left + optionWidth,
                    rowTopY + optionHeight  + offsetY
            );
            // Slot 2: rightmost
            int opt2Left = opt1Left + optionWidth + 20;
            option2Rect = new Rect(
                    opt2Left,
                    rowTopY + offsetY,
                    opt2Left + optionWidth,
                    rowTopY  + optionHeight + offsetY
            );

            // Placeholders whose edges draw overwrites in place each frame. onTouch therefore
            // tests against the positions from the most recent draw.
            firstTrueRect = new Rect(0, 0, 0, 0);
            firstFalseRect = new Rect(0, 0, 0, 0);
            secondTrueRect = new Rect(0, 0, 0, 0);
            secondFalseRect = new Rect(0, 0, 0, 0);


            // 5) Position OK and Cancel side by side at the bottom
            int buttonLeft = GameUtils.centerX - (GameUtils.buttonWidth >> 1) - GameUtils.buttonWidth;
            // Buttons sit offsetY above the panel's bottom edge.
            int buttonTop = overlayTop + overlayHeight - GameUtils.buttonHeight - offsetY;
            // OK spans centerX - 1.5 buttonWidth to centerX - 0.5 buttonWidth, and Cancel spans
            // the mirror range, leaving one button width between them. With buttonWidth 200 and
            // centerX 540, OK spans 240-440 and Cancel spans 640-840.
            okRect = new Rect(
                    buttonLeft,
                    buttonTop,
                    buttonLeft + GameUtils.buttonWidth,
                    buttonTop + GameUtils.buttonHeight
            );

            buttonLeft = GameUtils.centerX + (GameUtils.buttonWidth >> 1);
            cancelRect = new Rect(
                    buttonLeft,
                    buttonTop,
                    buttonLeft + GameUtils.buttonWidth,
                    buttonTop + GameUtils.buttonHeight
            );
        } catch(Exception e) {

        }
    }

    // ────────────────────────────────────────────────────────────────────────────────────────────
    // Draw the overlay: background, three option cards, OK/Cancel buttons
    // ────────────────────────────────────────────────────────────────────────────────────────────
    public final void draw(Canvas canvas) {
        // The shade is drawn in its own try, so a failure there still lets the panel and its
        // contents draw.
        try {
            GameUtils.drawShade(canvas);
        } catch(Exception e) {
            e.printStackTrace();
        }
        try {
            // 1) Draw overlay backdrop
            GameUtils.drawPanel(canvas, overlayLeft, overlayTop, overlayWidth, overlayHeight);

            // 2) Draw each option card
            GameUtils.drawIcon(canvas, 0, option0Rect.left, option0Rect.top);
            GameUtils.drawIcon(canvas, 1, option1Rect.left, option1Rect.top);
            GameUtils.drawIcon(canvas, 2, option2Rect.left, option2Rect.top);

            // Each card gets a marker at its left edge, rowHeight plus 16 density-scaled pixels
            // above the card's bottom. The on bitmap marks the card whose index equals
            // difficultyIndex.
            int radioLeft0 = option0Rect.left;
            int radioTop = option0Rect.bottom - rowHeight - (int) (GameUtils.density * 16.0f);
            String line1 = "";
            String line2 = "";

            // The selected card also picks the two description lines drawn under the row. At most
            // one of the three branches matches, so line1 and line2 come from a single card.
            if (GameUtils.difficultyIndex == 0) {
                canvas.drawBitmap(GameUtils.toggleOnBitmap, radioLeft0, radioTop, GameUtils.bitmapPaint);
                line1 = GameUtils.mainActivity.getResources().getString(2131624058);
                line2 = GameUtils.mainActivity.getResources().getString(2131624059);
            } else {
                canvas.drawBitmap(GameUtils.toggleOffBitmap, radioLeft0, radioTop, GameUtils.bitmapPaint);
            }
            int radioLeft1 = option1Rect.left;
            radioTop = option1Rect.bottom - rowHeight - (int) (GameUtils.density * 16.0f);

            if (1 == GameUtils.difficultyIndex) {
                canvas.drawBitmap(GameUtils.toggleOnBitmap, radioLeft1, radioTop, GameUtils.bitmapPaint);
                line1 = GameUtils.mainActivity.getResources().getString(2131624175);
                line2 = GameUtils.mainActivity.getResources().getString(2131624176);
            } else {
                canvas.drawBitmap(GameUtils.toggleOffBitmap, radioLeft1, radioTop, GameUtils.bitmapPaint);
            }

            int radioLeft2 = option2Rect.left;
            radioTop = option2Rect.bottom - rowHeight - (int) (GameUtils.density * 16.0f);
            if (2 == GameUtils.difficultyIndex) {
                canvas.drawBitmap(GameUtils.toggleOnBitmap, radioLeft2, radioTop, GameUtils.bitmapPaint);
                line1 = GameUtils.mainActivity.getResources().getString(2131623962);
                line2 = GameUtils.mainActivity.getResources().getString(2131623963);
            } else {
                canvas.drawBitmap(GameUtils.toggleOffBitmap, radioLeft2, radioTop, GameUtils.bitmapPaint);
            }

            // Text rows stack downward from one lineHeight below the middle card: two description
            // lines, a separator 5 pixels lower, then three heading lines starting one lineHeight
            // below the separator's bottom.
            Rect title = new Rect(overlayLeft, option1Rect.bottom + GameUtils.lineHeight, overlayLeft + overlayWidth, option1Rect.bottom + GameUtils.lineHeight * 2);
            GameUtils.drawCenteredText(canvas, line1, title);
            // Shifting the same Rect down by one lineHeight places the next line directly beneath
            // the previous one.
            title.top = title.bottom;
            title.bottom = title.top + GameUtils.lineHeight;
            GameUtils.drawCenteredText(canvas, line2, title);

            // The separator is centred horizontally in the panel. The second separator reuses the
            // same left edge.
            int sliderLeft = overlayLeft + (overlayWidth >> 1) - (GameUtils.separatorWidth >> 1);
            int sliderTop = title.bottom + 5;
            Rect sliderRect = new Rect(sliderLeft, sliderTop, sliderLeft + GameUtils.separatorWidth, sliderTop + GameUtils.separatorHeight);
            GameUtils.drawBitmapById(canvas, 20, sliderRect);

            Rect sideTitle = new Rect(overlayLeft, sliderTop + GameUtils.lineHeight + GameUtils.separatorHeight, overlayLeft + overlayWidth, sliderTop + GameUtils.lineHeight * 2 + GameUtils.separatorHeight);
            GameUtils.drawCenteredText(canvas, GameUtils.mainActivity.getResources().getString(2131624456), sideTitle);

            sideTitle.top = sideTitle.bottom;
            sideTitle.bottom = sideTitle.top + GameUtils.lineHeight;
            GameUtils.drawCenteredText(canvas, GameUtils.mainActivity.getResources().getString(2131624199), sideTitle);

            sideTitle.top = sideTitle.bottom;
            sideTitle.bottom = sideTitle.top + GameUtils.lineHeight;
            GameUtils.drawCenteredText(canvas, GameUtils.mainActivity.getResources().getString(2131624200), sideTitle);

            // 1) Compute each “column center” in pixels:
            int columnWidth = overlayWidth >> 2;
            // Choice columns are centred at one quarter and three quarters of the panel width.
            // With overlayLeft 100 and overlayWidth 800, columnWidth is 200, so the centres are
            // 300 and 700.
            int column1CenterX = overlayLeft + columnWidth;
            int column2CenterX = overlayLeft + columnWidth + (overlayWidth >> 1);

            Rect textBounds = new Rect();

            // 4b) Paint for the option labels:
            Paint textPaint = new Paint();
            textPaint.setTextSize(GameUtils.lineHeight);
            textPaint.setColor(Color.WHITE);
            textPaint.setAntiAlias(true);

            // 5) Y position for this row of options:
            int optionRowY = sideTitle.bottom + GameUtils.lineHeight + GameUtils.lineHeight;  // 2 lines below the last title line
            // 1) “True” label
            String truestr = GameUtils.mainActivity.getResources().getString(2131624463);
            // Each choice area is the label's measured width plus paddingX on each side, centred
            // on its column. Vertically it runs from one lineHeight above optionRowY to paddingY
            // below it. Example: label width 60, paddingX 54 and centre 300 give left 216 and
            // right 384.
            textPaint.getTextBounds(truestr, 0, truestr.length(), textBounds);
            firstTrueRect.left = column1CenterX - (textBounds.width() >> 1) - paddingX;
            firstTrueRect.top = optionRowY - GameUtils.lineHeight ;
            firstTrueRect.right = column1CenterX + (textBounds.width() >> 1) + paddingX;
            firstTrueRect.bottom = optionRowY + paddingY;
            // The first pair shows firstOptionOn. The True area gets the on marker when the
            // setting is true and the False area when it is false, so exactly one of the two is
            // on.
            drawLabelWithIcon(canvas, truestr, firstTrueRect, GameUtils.firstOptionOn, textPaint);


            // 3) “False” label
            String falsestr = GameUtils.mainActivity.getResources().getString(2131624220);
            textPaint.getTextBounds(falsestr, 0, falsestr.length(), textBounds);
            firstFalseRect.left = column2CenterX - (textBounds.width() >> 1) - paddingX;
            firstFalseRect.top =  optionRowY - GameUtils.lineHeight;
            firstFalseRect.right = column2CenterX + (textBounds.width() >> 1) + paddingX;
            firstFalseRect.bottom = optionRowY + paddingY;
            drawLabelWithIcon(canvas, falsestr, firstFalseRect, !GameUtils.firstOptionOn, textPaint);

            // 2) Second toggle:

            optionRowY += GameUtils.lineHeight;

            // The second separator starts one lineHeight below the first pair's reference row.
            int sliderTopTwo = optionRowY;

            GameUtils.drawBitmapById(canvas, 20, new Rect(sliderLeft, sliderTopTwo, sliderLeft + GameUtils.separatorWidth, sliderTopTwo + GameUtils.separatorHeight));

            sideTitle = new Rect(overlayLeft, sliderTopTwo + GameUtils.lineHeight + GameUtils.separatorHeight, overlayLeft + overlayWidth, sliderTopTwo + GameUtils.lineHeight * 2 + GameUtils.separatorHeight);
            GameUtils.drawCenteredText(canvas, GameUtils.mainActivity.getResources().getString(2131624396), sideTitle);


            // 5) Y position for this row of options:
            optionRowY = sideTitle.top + GameUtils.lineHeight + GameUtils.lineHeight + GameUtils.lineHeight;

            // 1) “True” label
            truestr = GameUtils.mainActivity.getResources().getString(2131624463);
            // optionRowY is sideTitle.top plus three lineHeights, which is two lines below the
            // single heading. This matches the gap used above the first pair.
            textPaint.getTextBounds(truestr, 0, truestr.length(), textBounds);
            secondTrueRect.left =  column1CenterX  - (textBounds.width() >> 1) - paddingX;
            secondTrueRect.top =  optionRowY - GameUtils.lineHeight;
            secondTrueRect.right = column1CenterX  + (textBounds.width() >> 1) + paddingX;
            secondTrueRect.bottom = optionRowY + paddingY;
            // The second pair shows and sets showHints the same way.
            drawLabelWithIcon(canvas, truestr, secondTrueRect, GameUtils.showHints, textPaint);

            // 3) “False” label
            falsestr = GameUtils.mainActivity.getResources().getString(2131624220);
            textPaint.getTextBounds(falsestr, 0, falsestr.length(), textBounds);
            secondFalseRect.left = column2CenterX - (textBounds.width() >> 1) - paddingX;
            secondFalseRect.top =  optionRowY - GameUtils.lineHeight;
            secondFalseRect.right = column2CenterX + (textBounds.width() >> 1) + paddingX;
            secondFalseRect.bottom = optionRowY + paddingY;
            drawLabelWithIcon(canvas, falsestr, secondFalseRect, !GameUtils.showHints, textPaint);

            // 7) Draw OK and Cancel buttons
            String okText = GameUtils.mainActivity.getResources().getString(2131624245);
            // The pressed flags set by onTouch are passed through, so a held button draws
            // differently until release.
            GameUtils.drawButton(canvas, okRect, okText,okPressed);

            String cancelText = GameUtils.mainActivity.getResources().getString(2131623996);
            GameUtils.drawButton(canvas, cancelRect, cancelText,cancelPressed);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Centres the label horizontally in clickableRect and draws the on or off marker bitmap at the
     * area's top-left corner, depending on selected.
     */
    public final void drawLabelWithIcon(
            Canvas canvas,
            String label,
            Rect clickableRect,
            boolean selected,
            Paint textPaint
    ){
        try {
            Rect textBounds = new Rect();
            textPaint.getTextBounds(label, 0, label.length(), textBounds);
            int textX = clickableRect.left
                    + (clickableRect.width() >> 1)
                    - (textBounds.width() >> 1);
            // textY is the drawText baseline: half a rowHeight plus half a lineHeight below the
            // area's top, independent of the area's own height.
            int textY = clickableRect.top
                    + (rowHeight >> 1)
                    + (GameUtils.lineHeight >> 1);
            canvas.drawText(label, textX, textY, textPaint);
            int iconRight = textX - iconGap - (iconGap >> 1);
            // That puts it off the panel for the left column: the marker goes at the area's left
            // edge, beside its label.
            iconRight = clickableRect.left;
            int iconTop = clickableRect.top;
            if (selected) {
                canvas.drawBitmap(GameUtils.toggleOnBitmap, iconRight, iconTop, GameUtils.bitmapPaint);
            } else {
                canvas.drawBitmap(GameUtils.toggleOffBitmap, iconRight, iconTop, GameUtils.bitmapPaint);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

        /**
         * Down and move only update the press highlights; settings change only on release. On
         * release, the first area in the chain that contains the point wins, and both highlights
         * are then cleared whatever was hit. A release over OK or Cancel acts even if the press
         * began elsewhere.
         */
        public final void onTouch(MotionEvent event) {
            try {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    int touchX = (int) event.getX();
                    int touchY = (int) event.getY();

                    if (okRect.contains(touchX, touchY)) {
                        okPressed = true;
                    } else {
                        okPressed = false;
                    }

                    if (cancelRect.contains(touchX, touchY)) {
                        cancelPressed = true;
                    } else {
                        cancelPressed = false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    int touchX = (int) event.getX();
                    int touchY = (int) event.getY();

                    if (option0Rect.contains(touchX, touchY)) {
                        GameUtils.difficultyIndex = 0;

                    } else if (option1Rect.contains(touchX, touchY)) {
                        GameUtils.difficultyIndex = 1;
                    } else if (option2Rect.contains(touchX, touchY)) {
                        GameUtils.difficultyIndex = 2;
                    } else if (firstTrueRect.contains(touchX, touchY)) {
                        GameUtils.firstOptionOn = true;
                    } else if (firstFalseRect.contains(touchX, touchY)) {
                        GameUtils.firstOptionOn = false;
                    } else if (secondTrueRect.contains(touchX, touchY)) {
                        GameUtils.showHints = true;
                    } else if (secondFalseRect.contains(touchX, touchY)) {
                        GameUtils.showHints = false;
                    } else if (okRect.contains(touchX, touchY)) {
                        // The buttons don't act directly. They record action 3 with an index and
                        // defer to performPendingAction.
                        pendingAction = 3;
                        pendingIndex = 0;
                        performPendingAction();
                    } else if (cancelRect.contains(touchX, touchY)) {
                        pendingAction = 3;
                        pendingIndex = 1;
                        performPendingAction();
                    }
                    okPressed = false;
                    cancelPressed = false;
                }
            } catch(Exception e) {

            }
    }

        /**
         * Clears the challenge-game preference with a synchronous commit before incrementing
         * gameCount and flushing state. It then resets the first 15 achievement flags and the mode
         * screen, switches to app state 4 and shows the next queued message.
         */
        public final void startNewGame() {

            GameUtils.prefsEditor.putBoolean("CURRENT_GAME_IS_CHALLENGE_GAME", false);
            GameUtils.prefsEditor.commit();
            GameUtils.gameCount++;
            GameUtils.flushState();

            try {
                // The loop has its own try, so a failure while resetting the flags does not stop
                // the mode reset and state change that follow.
                for (int i = 0; i < 15; i++) {
                    GameUtils.achievementFlags[i] = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            game.modeScreen.reset();
            game.setAppState(4);

            game.queueMessage(11);
            game.showNextMessage();
            MainActivity activity = game.activity;
            // Start the activity's task only when the loader holds nothing yet
            if (GameUtils.prefs.getBoolean("GEM2X_FLAG", true) && !GameUtils.isVip()) {
                // Reached only when the GEM2X_FLAG preference is true (its default when absent)
                // and isVip() is false.
                InterstitialManager adLoader = activity.adManager;
                if (adLoader == null || adLoader.interstitialAd == null) {
                    activity.runOnUiThread(new StartupTask(1, activity));
                }
            }
        }

        /**
         * The button sound plays before any check, so even ignored actions make a sound. Only
         * action 3 is handled. Index 1 returns to app state 1. Index 0 starts a game directly when
         * ad-free, or otherwise goes through showAdForAction(0). Any other index does nothing.
         */
        public final void performPendingAction() {
            try {

                GameUtils.playSound(GameUtils.clickSound);
                if ( 3 != pendingAction) {
                    return;
                }
                if ( 1 == pendingIndex) {
                    game.setAppState(1);
                    return;
                } else if ( 0 != pendingIndex) {
                    return;
                }


                // This inner try catches failures in the VIP check, startNewGame or the ad call
                // before they reach the outer handler.
                try {

                    if (GameUtils.isVip()) {
                        startNewGame();
                        return;
                    }

                    game.activity.showAdForAction(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
