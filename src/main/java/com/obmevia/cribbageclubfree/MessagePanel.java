/*
 * Builds and draws a message box on a Canvas. The constructor takes its bounds from
 * GameUtils.computeRect, derives padding and the button rectangle from GameUtils metrics, and
 * prepares the text Paint. drawContent then paints the panel, a centred title, the body wrapped to
 * the inner width, and the button. onTouch uses the same buttonRect to track the pressed look and,
 * on release inside it, plays the click sound and reports result 0 to the owner. Both methods rely
 * on the fields the constructor sets, so a failure partway through the constructor leaves them
 * incomplete.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * A panel with a title, wrapped body text and one button. Releasing on the button calls
 * owner.onResult(0) when an owner is set.
 */
public final class MessagePanel {

    public int left = 0;
    public int top = 0;
    public int width = 0;
    public int height = 0;
    public String title;
    public String body;
    public int padding;
    public int bottomPadding;
    public Rect buttonRect;
    public int lineHeight;
    public Paint paint;
    public boolean pressed = false;
    public GameUtils owner;

    public MessagePanel(String title, String body, int x, int y, GameUtils owner_) {

        try {
            owner = owner_;
            this.title = title;
            this.body = body;

            // Makes sure the body ends with CRLF, so the wrap loop in drawContent also meets an
            // explicit break after the last line.
            if (body.endsWith("\r\n") == false)
                this.body = body.concat("\r\n");

            Rect r = GameUtils.computeRect(x, y);

            width = r.width();
            height = r.height();
            left = r.left;
            top = r.top;

            // Example: if toPixels(16) returns 20 and uiScale is 1, padding is 14.
            padding = (int) (GameUtils.scale(16) * GameUtils.uiScale * 0.7);
            // bottomPadding is both the gap under the panel's top edge before the title and the
            // gap under the button; for example, scale(18) of 25 with uiScale 1 gives 17.5,
            // truncated to 17.
            bottomPadding = (int) (GameUtils.scale(18) * GameUtils.uiScale * 0.7);

            // The button is centred on the screen's centreX, not on the panel; with centerX 540
            // and buttonWidth 300, it spans x 390 to 690.
            int buttonRX = GameUtils.centerX - (GameUtils.buttonWidth >> 1);
            // Puts the button's bottom bottomPadding above the panel's bottom; with top 200,
            // height 800, bottomPadding 17 and buttonHeight 100, the button runs from y 883 to
            // 983.
            int buttonRY = top + height - bottomPadding - GameUtils.buttonHeight;

            buttonRect = new Rect(buttonRX, buttonRY, buttonRX + GameUtils.buttonWidth, buttonRY + GameUtils.buttonHeight);

            // Lines advance by the text size, so the body's line spacing tracks
            // GameUtils.textSize.
            lineHeight = GameUtils.textSize;

            paint = new Paint();

            paint.setColor(-1);
            paint.setTextSize(lineHeight);
            paint.setTypeface(GameUtils.bodyTypeface);

            paint.setAntiAlias(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void drawContent(Canvas canvas) {
        int left2 = left;
        int top2 = top;
        int width2 = width;
        int height2 = height;

        try {
            // Any exception in this block returns before the button is drawn.
            GameUtils.drawPanel(canvas, left, top, width2, height2);

            int titleLeft = left;
            int titleTop = top2 + bottomPadding;
            int titleRight = titleLeft + width2;
            int titleBottom = titleTop + GameUtils.titleHeight;
            GameUtils.drawCenteredText(canvas, title, new Rect(titleLeft, titleTop, titleRight, titleBottom));

            // Start drawing the text one title height below the title bar
            int startPosition = titleBottom + (titleBottom - titleTop);
            // The wrap width is width minus twice padding; for example, 600 − 2·17 gives 566 px.
            int bodyLeft = left2 + padding, bodyRight = left2 + width2 - padding;

            int nextCharacterIndex = 0;

            boolean writtenAllText = false;

            String wholeThing = body;
            Paint stringPaint = paint;

            if ((wholeThing != null) && (wholeThing.length() != 0)) {
                try {
                    while (!writtenAllText) {

                        // If the returned index equals the start, no progress is possible, so the
                        // loop ends instead of spinning.
                        int maybeThisManyChars = GameUtils.findWrapIndex(wholeThing, nextCharacterIndex, (bodyRight - bodyLeft + 0), stringPaint);
                        if (maybeThisManyChars != nextCharacterIndex) {
                            // The slice includes the character at the wrap index itself.
                            String string2Draw = wholeThing.substring(nextCharacterIndex, maybeThisManyChars + 1);

                            // An explicit line break ends the line early
                            int lineEnd = string2Draw.indexOf("\r\n");
                            if (lineEnd >= 0) {
                                // For the body "Hi\r\nthere\r\n" starting at 0, the CRLF sits at
                                // offset 2, so "Hi" is drawn and the next line starts at 4, past
                                // both break characters.
                                maybeThisManyChars = lineEnd + nextCharacterIndex;
                                string2Draw = wholeThing.substring(nextCharacterIndex, maybeThisManyChars);
                                nextCharacterIndex = maybeThisManyChars + 2;
                            } else {
                                nextCharacterIndex = maybeThisManyChars;
                            }

                            // trim drops spaces left at wrap points; the y value is the text
                            // baseline.
                            canvas.drawText(string2Draw.trim(), bodyLeft, startPosition, stringPaint);

                            startPosition += lineHeight;
                            // The loop keeps going only while the line ended before the last
                            // character of the body.
                            if (maybeThisManyChars < (wholeThing.length() - 1))
                                continue;
                        }
                        writtenAllText = true;
                    }
                } catch (Exception e) {
                    // A failure here only cuts the body short; the button is still drawn below.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Rect r = buttonRect;

        try {
            String label = GameUtils.mainActivity.getString(2131624244);

            GameUtils.drawButton(canvas, r, label, pressed);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void onTouch(MotionEvent event) {

        try {
            // Down and move events both refresh the pressed look, so dragging off the button
            // un-highlights it.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                if (buttonRect.contains((int) event.getX(), (int) event.getY())) {
                    pressed = true;
                } else {
                    pressed = false;
                }
            }

            // A release inside the button counts even if the press began outside it; other actions
            // leave pressed as it is.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (buttonRect.contains((int) event.getX(), (int) event.getY())) {
                    try {
                        GameUtils.playSound(GameUtils.clickSound);

                        GameUtils owner_ = owner;
                        if (owner_ != null)
                            owner_.onResult(0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Cleared on every release, inside or outside the button.
                pressed = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
