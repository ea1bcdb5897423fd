/*
 * Drives a four-tab statistics popup over rootView. selectTab loads one of four histograms into
 * the graph view, gives the chosen tab's button, background and two labels the active look and the
 * rest the inactive one, then recolors four groups of bar labels. bindBar and bindStatRow fill
 * single rows, colorTexts applies one color to many views, and updateTitle picks the title from
 * hasData, selectedTab and the rematch fields of activity.gameState. selectTab never writes
 * selectedTab, so callers must set it themselves before updateTitle.
 */
package com.obmevia.cribbageclubfree;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class StatsDialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnCancelListener {

    public View rootView;
    public popup.PopupDialog dialog;
    /**
     * Shown for tab 0; secondHistogram, thirdHistogram and fourthHistogram go to tabs 1, 2 and 3
     * in selectTab.
     */
    public int[][] firstHistogram;
    public int[][] secondHistogram;
    /**
     * Read only by updateTitle to choose the title text.
     */
    public int selectedTab;
    /**
     * Paints for the left and right parts of each bar in bindBar; both must be set before bindBar
     * runs.
     */
    public Paint leftPaint;
    public Paint rightPaint;
    public MainActivity activity;
    public String opponentName;
    public String playerName;
    public boolean playerWon;
    public int[][] thirdHistogram;
    public int[][] fourthHistogram;
    public Handler handler;
    public int playerScore;
    public int opponentScore;
    /**
     * When false, updateTitle shows one fixed title whatever tab is selected.
     */
    public boolean hasData;
    public long lastUpdateTime;
    public int rowCount;
    public int columnCount;

    public static final String[] labelPairsFirst = {"", ""};
    public static final String[] labelPairsSecond = {"", ""};
    public static final String[] labelPairsThird = {"", ""};

    public static void selectTab(StatsDialog dialog, int i) {
        try {

            MyGraphView gw = dialog.rootView.findViewById(2131231659);

            // An index outside 0 to 3 leaves the graph data unchanged but still invalidates it;
            // every tab then gets the inactive look and no label group is recolored below.
            if (i == 0) {
                gw.setData(dialog.firstHistogram);
            } else if (1 == i) {
                gw.setData(dialog.secondHistogram);
            } else if (2 == i) {
                gw.setData(dialog.thirdHistogram);
            } else if (3 == i) {
                gw.setData(dialog.fourthHistogram);

            }
            gw.invalidate();

            // These four arrays are parallel: entry x of each belongs to tab x, so the loop styles
            // a tab's button, background and both labels together.
            int[] inactiveBtnRes = new int[]{
                    2131231657,
                    2131231656,
                    2131231655,
                    2131231654
            };

            int[] activeBackgroundIds = new int[]{
                    2131231696,
                    2131231676,
                    2131231661,
                    2131231641
            };

            int[] firstLabelIds = new int[]{
                    2131231697,
                    2131231677,
                    2131231662,
                    2131231642
            };
            int[] secondLabelIds = new int[]{
                    2131231698,
                    2131231678,
                    2131231663,
                    2131231643
            };
            for (int x = 0; x < 4; x++) {
                Button button = dialog.rootView.findViewById(inactiveBtnRes[x]);
                View activeBackground = dialog.rootView.findViewById(activeBackgroundIds[x]);
                TextView labelFirst = dialog.rootView.findViewById(firstLabelIds[x]);
                TextView labelSecond = dialog.rootView.findViewById(secondLabelIds[x]);
                // A missing view throws here, and the catch then leaves later tabs and all label
                // groups unstyled.
                Context context = dialog.activity;
                if (i == x) {
                    button.setBackgroundResource(2131165340);
                    activeBackground.setBackgroundResource(2131165706);
                    labelFirst.setTextColor(context.getColor(2131034275));
                    labelSecond.setTextColor(context.getColor(2131034275));
                } else {

                    button.setBackgroundResource(2131165339);
                    // Resource 0 removes the background from each inactive tab.
                    activeBackground.setBackgroundResource(0);
                    labelFirst.setTextColor(context.getColor(2131034276));
                    labelSecond.setTextColor(context.getColor(2131034276));
                }
                button.invalidate();
                activeBackground.invalidate();
                labelFirst.invalidate();
                labelSecond.invalidate();
            }

            int[] historyBarLabels = new int[]{
                    2131231679,
                    2131231623,
                    2131231632,
                    2131231621,
                    2131231622,
                    2131231630,
                    2131231631
            };

            int[] historyBarLabelsTab2 = new int[]{
                    2131231664,
                    2131231620,
                    2131231629,
                    2131231618,
                    2131231619,
                    2131231627,
                    2131231628
            };

            int[] historyBarLabelsTab3 = new int[]{
                    2131231644,
                    2131231617,
                    2131231626,
                    2131231615,
                    2131231616,
                    2131231624,
                    2131231625
            };

            // The tab 0 group has one view, while the groups for tabs 1, 2 and 3 have seven each.
            int[] historyBarLabelsDefault = new int[]{
                    2131231699
            };

            // The labels belonging to the selected tab get the highlight color.
            if(i == 0){
                // Groups map to tabs in order: historyBarLabelsDefault to 0, historyBarLabels to
                // 1, historyBarLabelsTab2 to 2 and historyBarLabelsTab3 to 3.
                dialog.colorTexts(2131034275, historyBarLabelsDefault);
                dialog.colorTexts(2131034276, historyBarLabels);
                dialog.colorTexts(2131034276, historyBarLabelsTab2);
                dialog.colorTexts(2131034276, historyBarLabelsTab3);
            }else if(1 == i){
                dialog.colorTexts(2131034276, historyBarLabelsDefault);
                dialog.colorTexts(2131034275, historyBarLabels);
                dialog.colorTexts(2131034276, historyBarLabelsTab2);
                dialog.colorTexts(2131034276, historyBarLabelsTab3);
            }else if(2 == i){
                dialog.colorTexts(2131034276, historyBarLabelsDefault);
                dialog.colorTexts(2131034276, historyBarLabels);
                dialog.colorTexts(2131034275, historyBarLabelsTab2);
                dialog.colorTexts(2131034276, historyBarLabelsTab3);
            }else if(3 == i){
                dialog.colorTexts(2131034276, historyBarLabelsDefault);
                dialog.colorTexts(2131034276, historyBarLabels);
                dialog.colorTexts(2131034276, historyBarLabelsTab2);
                dialog.colorTexts(2131034275, historyBarLabelsTab3);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }

    /**
     * Draws a bar split in proportion to the two numbers and shows both numbers.
     */
    public final void bindBar(int barResId, int width, int height,
                              int leftFirstNumber, int rightSecondNumber, int firstNumTextRes, int secondNumTextRes,
                              int labelResId, Typeface typeface) {
        ImageView leftBar = rootView.findViewById(barResId);

        // RGB_565 has no alpha channel; the two rectangles below cover the bitmap between them.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // When both numbers are 0, 0f/0f is NaN and casting NaN to int gives 0, so the whole bar
        // takes rightPaint.
        int total = leftFirstNumber + rightSecondNumber;
        float fractionBee = (float)
                ((float) leftFirstNumber /
                        (float) total);
        // Example: 3 and 1 with width 200 give 0.75 and a 150-px left part; the right rect then
        // spans 150 to 200. Truncation moves leftover pixels to the right part, so both parts
        // together span the width.
        int leftWidth = (int) (width * fractionBee);
        Rect rect = new Rect(0, 0, leftWidth, height);
        Rect rectRight = new Rect(rect.right, 0, rect.right + (width - leftWidth), height);
        canvas.drawRect(rect, leftPaint);
        canvas.drawRect(rectRight, rightPaint);

        Drawable d = new BitmapDrawable(activity.getResources(), bitmap);

        leftBar.setImageDrawable(d);

        TextView textViewNum = rootView.findViewById(firstNumTextRes);
        textViewNum.setTypeface(GameUtils.boldTypeface);

        textViewNum.setText("" + leftFirstNumber);
        TextView textViewNum2 = rootView.findViewById(secondNumTextRes);
        textViewNum2.setTypeface(GameUtils.boldTypeface);

        textViewNum2.setText("" + rightSecondNumber);

        // The label gets only the typeface; its text stays as laid out.
        TextView label = rootView.findViewById(labelResId);
        label.setTypeface(typeface);

    }
    /**
     * Sets the typeface of three labels and the text of the first two.
     */
    public final void bindStatRow(int resFirst, int resSecond, int resThird,
                           String firstLabelId, String secondLabelId) {

        TextView labelFirst = rootView.findViewById(resFirst);
        TextView labelSecond = rootView.findViewById(resSecond);
        // The third label gets only the typeface; its text is not changed.
        TextView labelThird = rootView.findViewById(resThird);

        labelFirst.setTypeface(GameUtils.boldTypeface);
        labelFirst.setText(firstLabelId);
        labelSecond.setTypeface(GameUtils.boldTypeface);
        labelSecond.setText(secondLabelId);
        labelThird.setTypeface(GameUtils.boldTypeface);
    }

    public final void colorTexts(int colorId, int[] resIds) {
        try {
            // The color is resolved once and applied to each view; a missing view id throws and
            // stops the loop, so later views keep their old color.
            int color = activity.getColor(colorId);

            for (int idx = 0; idx < resIds.length; idx++) {

                TextView text = rootView.findViewById(resIds[idx]);
                text.setTextColor(color);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateTitle() {
        try {
            TextView titleView = rootView.findViewById(2131231670);

            // Used for tab 0, any tab value other than 1 to 3, and tab 1 when neither rematch flag
            // is "yes".
            String text = GameUtils.resources.getString(2131624367);

            // hasData is tested first, so it overrides the choice for every tab.
            if(!hasData){
                text = GameUtils.resources.getString(2131624253);
            }else if(1 == selectedTab){
                GameSession gameState = activity.gameState;
                String rematch1 = gameState.localRematch;

                // The opponent flag is tested before localRematch, so when both are "yes" the
                // first string wins, and matching ignores case. If a field that gets compared is
                // null, the exception skips setText and the title keeps its previous text.
                boolean rematchSet = gameState.p2RematchState.equalsIgnoreCase("yes");

                if(rematchSet){
                    text = GameUtils.resources.getString(2131624290);
                }else if(rematch1.equalsIgnoreCase("yes")){
                    text = GameUtils.resources.getString(2131624292);

                }
            }else if(2 == selectedTab){
                text = GameUtils.resources.getString(2131624492);
            }else if(3 == selectedTab){
                text = GameUtils.resources.getString(2131624376);
            }

            titleView.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
