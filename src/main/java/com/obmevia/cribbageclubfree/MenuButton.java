/*
 * Serves two roles, depending on what bounds holds. As an on-screen button it keeps a Rect, a
 * label and a size, and draws itself from GameUtils bitmaps. As a timed item it keeps a Calendar
 * in bounds and a day count in height, which getTimeUntil measures against. index selects entries
 * in both tables for getLabel and getColor.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Calendar;

public final class MenuButton {
    /**
     * Parallel to resourceTable with the same indexing. The value picks the branch in getLabel and
     * getColor, and any value other than 1 to 3 takes the default branch.
     */
    public static final int[] kindTable = {0, 0, 0, 1, 1, 2, 0, 0, 0, 1, 1, 2, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 3, 3, 3, 3};

    public static final int[] resourceTable = {22, 24, 23, 7, 8, 7, 26, 25, 27, 9, 10, 8, 28, 29, 11, 30, 31, 32, 33, 34, 35, 36, 8,
            9, 10, 11};

    public int index;
    public Object bounds;
    public int width;
    public int height;
    public String label;

    /**
     * Adds height whole days to the stored time and subtracts now, so the result goes negative
     * once that moment has passed. With height 2 the offset is 172,800,000 ms.
     */
    public long getTimeUntil() {
        Calendar c = (Calendar) bounds;
        long millis = c.getTimeInMillis() + height * 1000L * 60 * 60 * 24;
        long lastMillis = System.currentTimeMillis();
        return millis - lastMillis;
    }

    public String getLabel()
    {
        int kind = kindTable[index];

        if (kind == 1) {
            return GameUtils.mainActivity.getString(2131624241);
        }
        else
        if (kind == 2) {
            return GameUtils.mainActivity.getString(2131624243);
        }
        else
        if (kind == 3) {
            return GameUtils.mainActivity.getString(2131624240);
        }
        else
            return GameUtils.mainActivity.getString(2131624242);
    }

    public int getColor() {
        int kind = kindTable[index];
        int count = resourceTable[index];

        if (kind == 1) {
            // The kind decides which image id array the resourceTable entry indexes, so that entry
            // must be in range for that array.
            return DeckImageAdapter.cardResourceIds[count];
        }
        else
        if (kind == 2) {
            return GameUtils.cardBackIds[count];
        }
        else
        if (kind == 3) {
            return GameUtils.boardImageIds[count];
        }

        else {
            return AnimatedButton.cardImageIds[count];
        }
    }

    public int getResourceId() {
        int resId = resourceTable[index];
        return resId;
    }

    public void draw(Canvas canvas, boolean pressed) {
        Rect r = (Rect) this.bounds;

        try {
            int center_x = r.left + (this.width >> 1);
            int center_y = r.top + (this.height >> 1);
            // Pressed and idle buttons use different background bitmap ids.
            int color = pressed ? 64 : 56;
            String label = this.label;
            // index holds the label height here. The Rect constructor sets it to 60% of the button
            // height.
            int labelH = this.index;

            // A label is drawn in a band labelH tall, centred vertically. Without a label, a
            // square icon of that size is centred instead.
            if (label != null) {
                GameUtils.drawBitmapById(canvas, color, r);
                int y = center_y - (labelH >> 1);
                Rect labelRect = new Rect(r.left, y, r.right, y + labelH);
                GameUtils.drawShadowText(canvas, this.label, labelRect, -4473925, GameUtils.boldTypeface);
            } else {
                int y = center_y - (labelH >> 1);
                GameUtils.drawBitmapById(canvas, color, r);
                GameUtils.drawBitmapById(canvas, 0, new Rect(center_x - (labelH >> 1), y, center_x - (labelH >> 1) + labelH, y + labelH));
            }
        } catch (Exception e) {
            // drawing errors are ignored
        }
    }

    public MenuButton()
    {

    }

    public MenuButton(String label2, Rect rect) {
        label = label2;
        bounds = rect;
        width = rect.left;
        // For a 100 px tall rect index becomes 60, the size draw uses for the label band or icon.
        index = (int) (0.6 * (double) rect.height());
        width = rect.width();
        height = rect.height();
        new Paint().setAntiAlias(true);
    }

    /**
     * Returns false, after printing the stack trace, when bounds is null or not a Rect.
     */
    public boolean contains2(int x, int y) {
        boolean inside;

        try {
            if (((Rect) this.bounds).contains(x, y))
                return true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        inside = false;
        return inside;
    }

    public MenuButton(MenuButton scheduleItem) {
        index = scheduleItem.index;
        label = scheduleItem.label;
        width = scheduleItem.width;
        // Clones the Calendar so that changing one item's date leaves the other unchanged. The
        // source must hold a Calendar in bounds.
        bounds = (Calendar) ((Calendar) scheduleItem.bounds).clone();
        height = scheduleItem.height;
    }
}
