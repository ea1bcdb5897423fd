/*
 * Draws a string in opaque white with the anti-aliased button font, wrapped to the width of a
 * bounds rectangle and starting at its top-left. The first draw after setText runs drawWrapped
 * once without drawing, sets drawn, and then draws; later draws go straight to drawing.
 * drawWrapped asks GameUtils.findWrapIndex where each line ends, cuts a line at an embedded
 * newline, and moves down by textSize for each line.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class WrappedText {
    public boolean drawn = false;
    public int left = 0;
    public int maxWidth = 0;
    public String text;
    public final Rect bounds;
    public final int textSize;

    public WrappedText(int textSize, Rect bounds) {
        this.bounds = bounds;
        this.textSize = textSize;
        // Width and left edge are read once here, so later changes to bounds do not affect them;
        // the top, in contrast, is read from bounds on every draw.
        this.maxWidth = bounds.width();
        this.left = bounds.left;
    }

    public void draw(Canvas canvas) {
        try {
            Paint paint = new Paint();
            paint.setTypeface(GameUtils.buttonFont);
            // -1 is the ARGB int 0xFFFFFFFF, opaque white.
            paint.setColor(-1);
            paint.setTextSize((float) this.textSize);
            paint.setAntiAlias(true);
            // The measuring pass happens only once per text; after that, each draw goes straight
            // to a single drawing pass.
            if (this.drawn) {
                drawWrapped(canvas, this.text, false, paint);
                return;
            }
            drawWrapped(canvas, this.text, true, paint);
            this.drawn = true;
            drawWrapped(canvas, this.text, false, paint);
        } catch (Exception e) {
        }
    }

    public void setText(String str) {
        this.text = str;
        // Clearing drawn makes the next draw run its non-drawing pass again for the new text.
        this.drawn = false;
    }

    // Breaks the text into lines that fit maxWidth; with skipDraw set, nothing is drawn.
    public void drawWrapped(Canvas canvas, String str, boolean skipDraw, Paint paint) {
        int top;
        try {
            if (str == null || str.length() == 0) {
                return;
            }
            top = this.bounds.top;
        } catch (Exception e) {
            return;
        }
        int lineHeight = this.textSize;
        // The first baseline sits one textSize below bounds.top; for example, top 100 and size 30
        // give baselines at 130, 160, 190 and so on.
        int y = top + lineHeight;
        boolean done = false;
        int start = 0;
        while (!done) {
            try {
                int end = GameUtils.findWrapIndex(str, start, this.maxWidth, paint);
                // If findWrapIndex returns start, nothing is drawn for this step and the loop
                // stops.
                if (end != start) {
                    String line = str.substring(start, end + 1);
                    int newline = line.indexOf("\n");
                    // A newline inside the candidate line cuts the line just before it, and the
                    // next line starts after it. Example: for "ab\ncd" with start 0 and end 4, the
                    // line becomes "ab" and start becomes 3. Without a newline, the next line
                    // starts at end.
                    if (newline >= 0) {
                        end = start + newline;
                        line = str.substring(start, end);
                        start = end + 1;
                    } else {
                        start = end;
                    }
                    if (!skipDraw) {
                        canvas.drawText(line.trim(), (float) this.left, (float) y, paint);
                    }
                    y += lineHeight;
                    // The loop continues only while end is before the last character. Reaching the
                    // last character, or any exception, ends the wrapping.
                    if (end < str.length() - 1) {
                        continue;
                    }
                }
                done = true;
            } catch (Exception e) {
                break;
            }
        }
    }
}
