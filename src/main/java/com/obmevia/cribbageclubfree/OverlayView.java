/*
 * Draws a base bitmap, an icon on top of it and a centred label, each at a rect that must be
 * assigned before draw runs. GameCountdown in mode 0 rewrites label on every tick and at the end.
 * A failure, such as a null bitmap or rect, is printed and skips the rest of that draw.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class OverlayView {
    public int width;
    public int originY;
    public Bitmap iconBitmap;
    public GameCountdown countdown;
    public int height;
    public Rect iconRect;
    public Bitmap baseBitmap;
    public Rect textRect;
    public Rect baseRect;
    public int originX;
    public Companion companion;
    public Paint textPaint;
    public MainActivity activity;
    public String label;

    public final void draw(Canvas canvas) {
        try {
            canvas.drawBitmap(baseBitmap, (float) baseRect.left, (float) baseRect.top, GameUtils.bitmapPaint);
            canvas.drawBitmap(iconBitmap, (float) iconRect.left, (float) iconRect.top, GameUtils.bitmapPaint);
            GameUtils.drawCenteredText(canvas, label, textRect, textPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
