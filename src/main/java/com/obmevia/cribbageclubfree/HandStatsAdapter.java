/*
 * Builds each list row by drawing the BoardState's fromPeg and toPeg cards into fresh bitmaps and
 * filling text views from its number fields: startX as the average, fromCount as max, toCount as
 * min, startY as median and progress as the spread. The last value combines startX and progress,
 * while its heading comes from activity.gameView.replayScreen.isDealer. Any exception while
 * filling a row is logged and the row is returned with whatever was set before it.
 */
package com.obmevia.cribbageclubfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One row per BoardState. Mode 2 adds suit icons, and plusCrib sets the sign of spread in the
 * combined value.
 */
public final class HandStatsAdapter extends ArrayAdapter<BoardState> {

    public final BoardState[] items;
    public final MainActivity activity;
    public final int mode;
    public final boolean plusCrib;

    public HandStatsAdapter(MainActivity a, BoardState[] items,
                            int sortMode, boolean cribMode) {
        super(a, -1, items);
        this.activity = a;
        this.items = items;
        this.mode = sortMode;
        this.plusCrib = cribMode;
    }

    /**
     * Draws the icon for the given suit centered on left, just above top.
     */
    public static void mark(Canvas c, int marker, int left, int top) {
        // Markers 0 to 3 pick club, diamond, spade and heart; any other value draws nothing. The
        // icon's bottom edge sits 4 px above top, so a 20x24 icon with left 39 and top 96 is drawn
        // at (29, 68).
        if (3 == marker) {
            c.drawBitmap(GameUtils.heartBitmap,
                    left - (GameUtils.heartBitmap.getWidth() >> 1), top - 4 - GameUtils.heartBitmap.getHeight(), GameUtils.bitmapPaint);
        } else if (1 == marker) {
            c.drawBitmap(GameUtils.diamondBitmap,
                    left - (GameUtils.diamondBitmap.getWidth() >> 1), top - 4 - GameUtils.diamondBitmap.getHeight(), GameUtils.bitmapPaint);
        } else if (2 == marker) {
            c.drawBitmap(GameUtils.spadeBitmap,
                    left - (GameUtils.spadeBitmap.getWidth() >> 1), top - 4 - GameUtils.spadeBitmap.getHeight(), GameUtils.bitmapPaint);
        } else if (0 == marker) {
            c.drawBitmap(GameUtils.clubBitmap,
                    left - (GameUtils.clubBitmap.getWidth() >> 1),
                    top - 4 - GameUtils.clubBitmap.getHeight(), GameUtils.bitmapPaint);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater =
                (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row without using convertView, so no row carries content from
        // an earlier position.
        View rowView =
                inflater.inflate(2131427358, parent, false);
        try {
            BoardState handStats = items[position];
            // Taken from base dimensions. For example, baseUnit 200 gives a 70-px-wide bitmap.
            int size = (int) (0.35f * GameUtils.baseUnit);
            // For example, baseHeight 300 gives a 144-px-high bitmap.
            int height = (int) (0.48f * GameUtils.baseHeight);
            ImageView imageViewA = rowView.findViewById(2131230900);
            Bitmap.Config conf = Bitmap.Config.ARGB_8888;
            // An ARGB_8888 bitmap starts fully transparent, so pixels the card drawing leaves
            // untouched show the row behind.
            Bitmap bitmapA = Bitmap.createBitmap(size, height, conf);
            Canvas canvasA = new Canvas(bitmapA);
            Card cardA = handStats.fromPeg;
            // A null card leaves the view's layout image in place and this bitmap unused.
            if (cardA != null) {
                cardA.drawAt(canvasA, 0, 0, true);
                if (2 == mode)
                    mark(canvasA, handStats.fromPeg.suit,
                            4 + (size >> 1), height);
                imageViewA.setImageBitmap(bitmapA);
            }

            ImageView imageViewB = rowView.findViewById(2131230901);
            Bitmap bitmapB = Bitmap.createBitmap(size, height, conf);
            Canvas canvasB = new Canvas(bitmapB);
            Card cardB = handStats.toPeg;
            if (cardB != null) {
                cardB.drawAt(canvasB, 0, 0, true);
                if (2 == mode)
                    mark(canvasB, handStats.toPeg.suit,
                            4 + (size >> 1), height);
                imageViewB.setImageBitmap(bitmapB);
            }

            TextView labelCCNA = (rowView.findViewById(2131231460));
            // Only this view is null-checked; a missing view below throws, and the catch leaves
            // every later field of the row unset.
            if (null != labelCCNA) {
                labelCCNA.setTypeface(GameUtils.bodyTypeface);
                int type = handStats.index;
                // Type 1 shows the 1-based row number. Other types get a label from
                // util.SpeedTypes.ordinal, and unmatched results leave the text empty.
                if (1 == type) {
                    labelCCNA.setText("" + (position + 1));
                } else {
                    String text = "";
                    try {
                        // text starts empty before the try, so an exception from the lookup also
                        // leaves the label blank.
                        switch (util.SpeedTypes.ordinal(type)) {
                            case 1:
                                text = "Best";
                                break;
                            case 2:
                                text = "Aggr";
                                break;
                            case 3:
                                text = "Alt";
                                break;
                            case 4:
                                text = "Def";
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    labelCCNA.setText(text);
                }
            }
            float avg = handStats.startX;
            TextView labelAvg = rowView.findViewById(2131231177);
            // String.format uses the default locale, so the decimal separator may be a comma.
            labelAvg.setText(("Avg: " + String.format("%.1f", avg)));
            labelAvg.setTypeface(GameUtils.bodyTypeface);

            TextView max = rowView.findViewById(2131231179);
            max.setText(("Max: " + handStats.fromCount));
            max.setTypeface(GameUtils.bodyTypeface);

            TextView min = rowView.findViewById(2131231181);
            min.setText(("Min: " + handStats.toCount));
            min.setTypeface(GameUtils.bodyTypeface);

            TextView median = rowView.findViewById(2131231180);
            median.setText(("Med: " + handStats.startY));
            median.setTypeface(GameUtils.bodyTypeface);

            TextView spread = rowView.findViewById(2131231047);
            spread.setText(String.format("%.1f", handStats.progress));
            spread.setTypeface(GameUtils.bodyTypeface);

            TextView older = rowView.findViewById(2131231561);
            // Example: avg 8.5 and progress 2.3 give 10.8 with plusCrib and 6.2 without.
            float custom = plusCrib ? avg + handStats.progress
                    : avg - handStats.progress;
            older.setText(String.format("%.1f", custom));
            older.setTypeface(GameUtils.bodyTypeface);

            TextView titleView = rowView.findViewById(2131231559);
            // Read on every row draw and independent of plusCrib.
            boolean myCrib = activity.gameView.replayScreen.isDealer;
            if(myCrib){
                titleView.setText("Avg H + C");
            }else{
                titleView.setText("Avg H - C");
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return rowView;
    }

}
