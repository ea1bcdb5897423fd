/*
 * Fills and styles a score summary whose views all live under rootView, so rootView and activity
 * must be set before any method runs. selectTab swaps which of four data series the graph shows
 * and recolours four tab groups. setScoreBar draws a two-colour proportional bar through
 * drawSplitBar and writes the two values beside it. setTextColors and setLabels restyle groups of
 * TextViews. animateScore counts the score label up or down over time. The dialog dismiss and
 * cancel hooks do nothing.
 */
package com.obmevia.cribbageclubfree;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ScoreDisplay implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
    public static final String[] blankStrings1 = {"", ""};
    public static final String[] blankStrings2 = {"", ""};
    public static final String[] blankStrings3 = {"", ""};

    public boolean active;

    /**
     * Graph data for tabs 0 through 3, chosen in selectTab.
     */
    public int[][] series0;
    public int[][] series1;
    public int[][] series2;
    public int[][] series3;

    public popup.PopupDialog holder;
    public MainActivity activity;
    public int phase;
    public long startTime;
    public boolean dismissed;

    public View rootView;
    public int width;
    public int height;
    public String message;

    /**
     * Left and right fill colours for drawSplitBar; both must be set before a bar is drawn.
     */
    public Paint paintLeft;
    public Paint paintRight;

    public int count;

    public Callback graph;

    public final void drawSplitBar(ImageView view, int barWidth, int barHeight, float fraction) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(barWidth, barHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            int leftWidth;
            // The left width is truncated; with barWidth 200 and fraction 0.35 it is 70, and the
            // right rect then spans 70 to 200, filling the rest.
            Rect leftRect = new Rect(0, 0, leftWidth = (int) ((float) barWidth * fraction), barHeight);
            Rect rightRect = new Rect(leftRect.right, 0, barWidth - leftWidth + leftRect.right, barHeight);
            canvas.drawRect(leftRect, this.paintLeft);
            canvas.drawRect(rightRect, this.paintRight);
            view.setImageDrawable(new BitmapDrawable(this.activity.getResources(), bitmap));
        } catch (Exception e) {
            // Unlike the other methods here, failures are rethrown rather than only printed.
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {

    }

    /**
     * An index outside 0 to 3 leaves the graph data unchanged and styles every tab as unselected.
     */
    public static void selectTab(ScoreDisplay scoreDisplay, int tabIndex) {
        try {
            MyGraphView view = scoreDisplay.rootView.findViewById(R.id.graph);

            if (0 == tabIndex)
                view.setData(scoreDisplay.series0);
            else
            if (1 == tabIndex)
                view.setData(scoreDisplay.series1);
            else
            if (2 == tabIndex)
                view.setData(scoreDisplay.series2);
            else
            if (3 == tabIndex)
                view.setData(scoreDisplay.series3);

            view.invalidate();

            // Four parallel id arrays, indexed by tab number.
            int[] tabChoiceIds = {R.id.tabchoice1, R.id.tabchoice2, R.id.tabchoice3, R.id.tabchoice4};
            int[] lineIds = {R.id.horizontalline1, R.id.horizontalline2, R.id.horizontalline3, R.id.horizontalline4};
            int[] youMeIds = {R.id.youmetext1, R.id.youmetext2, R.id.youmetext3, R.id.youmetext4};
            int[] viewDescriptionIds = {R.id.viewdescription1, R.id.viewdescription2, R.id.viewdescription3, R.id.viewdescription4};

            for (int i = 0; i < 4; i++) {
                Button button = scoreDisplay.rootView.findViewById(tabChoiceIds[i]);
                View hr = scoreDisplay.rootView.findViewById(lineIds[i]);
                TextView youMeText = scoreDisplay.rootView.findViewById(youMeIds[i]);
                TextView viewDescriptionText = scoreDisplay.rootView.findViewById(viewDescriptionIds[i]);

                Context context = scoreDisplay.activity;
                // The selected tab gets one set of background and colour resources; the others get
                // the second set, and background 0 clears the underline.
                if (tabIndex == i) {
                    button.setBackgroundResource(2131165340);
                    hr.setBackgroundResource(2131165706);
                    youMeText.setTextColor(context.getColor(2131034275));
                    viewDescriptionText.setTextColor(context.getColor(2131034275));
                } else {
                    button.setBackgroundResource(2131165339);
                    hr.setBackgroundResource(0);
                    youMeText.setTextColor(context.getColor(2131034276));
                    viewDescriptionText.setTextColor(context.getColor(2131034276));
                }
                button.invalidate();
                hr.invalidate();
                youMeText.invalidate();
                viewDescriptionText.invalidate();
            }

            // Tab 0 highlights only R.id.viewing, and tab n highlights group n−1; for example, tab
            // 3 highlights numberIds2.
            int[] numberIds0 = {R.id.youtext1, R.id.yournumber1, R.id.metext1, R.id.menumber1, R.id.viewlabel1, R.id.tinybar1, R.id.greybar1};
            int[] numberIds1 = {R.id.youtext2, R.id.yournumber2, R.id.metext2, R.id.menumber2, R.id.viewlabel2, R.id.tinybar2, R.id.greybar2};
            int[] numberIds2 = {R.id.youtext3, R.id.yournumber3, R.id.metext3, R.id.menumber3, R.id.viewlabel3, R.id.tinybar3, R.id.greybar3};
            int[] numberIds3 = {R.id.viewing};

            // Highlight the label group belonging to the selected tab
            if (0 == tabIndex) {
                scoreDisplay.setTextColors(2131034275, numberIds3);
                scoreDisplay.setTextColors(2131034276, numberIds0);
                scoreDisplay.setTextColors(2131034276, numberIds1);
                scoreDisplay.setTextColors(2131034276, numberIds2);
            }
            else if (1 == tabIndex) {
                scoreDisplay.setTextColors(2131034276, numberIds3);
                scoreDisplay.setTextColors(2131034275, numberIds0);
                scoreDisplay.setTextColors(2131034276, numberIds1);
                scoreDisplay.setTextColors(2131034276, numberIds2);
            }
            else if (2 == tabIndex) {
                scoreDisplay.setTextColors(2131034276, numberIds3);
                scoreDisplay.setTextColors(2131034276, numberIds0);
                scoreDisplay.setTextColors(2131034275, numberIds1);
                scoreDisplay.setTextColors(2131034276, numberIds2);
            }
            else if (3 == tabIndex) {
                scoreDisplay.setTextColors(2131034276, numberIds3);
                scoreDisplay.setTextColors(2131034276, numberIds0);
                scoreDisplay.setTextColors(2131034276, numberIds1);
                scoreDisplay.setTextColors(2131034275, numberIds2);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setScoreBar(int barViewId, int barWidth, int barHeight, int leftValue, int rightValue, int leftTextId, int rightTextId, int titleTextId, Typeface typeface) {
        // With 30 and 90 the fraction is 0.25; with both 0 it is NaN, which casts to a left width
        // of 0.
        float fraction = (float) leftValue / (float) (leftValue + rightValue);

        try {
            // A zero-sized bar makes Bitmap creation throw; the RuntimeException is caught below,
            // so the number labels are left unset.
            this.drawSplitBar((ImageView) this.rootView.findViewById(barViewId), barWidth, barHeight, fraction);
            TextView textView = (TextView) this.rootView.findViewById(leftTextId);
            textView.setTypeface(GameUtils.boldTypeface);
            textView.setText("" + leftValue);
            textView = (TextView) this.rootView.findViewById(rightTextId);
            textView.setTypeface(GameUtils.boldTypeface);
            textView.setText("" + rightValue);
            textView = (TextView) this.rootView.findViewById(titleTextId);
            // The title view gets only a typeface; its text is not changed.
            textView.setTypeface(typeface);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void setLabels(int firstId, int secondId, int thirdId, String firstText, String secondText) {
        try {
            TextView firstView = (TextView) this.rootView.findViewById(firstId);
            TextView secondView = (TextView) this.rootView.findViewById(secondId);
            TextView thirdView = (TextView) this.rootView.findViewById(thirdId);
            firstView.setTypeface(GameUtils.boldTypeface);
            firstView.setText(firstText);
            secondView.setTypeface(GameUtils.boldTypeface);
            secondView.setText(secondText);
            // The third view only gets the bold typeface; its text stays as laid out.
            thirdView.setTypeface(GameUtils.boldTypeface);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void setTextColors(int colorResId, int[] viewIds) {
        try {
            // The colour is resolved once and applied to every id; a failing id stops the
            // remaining ones.
            int color = this.activity.getColor(colorResId);

            for(int index = 0; index < viewIds.length; index++) {
                TextView textView = this.rootView.findViewById(viewIds[index]);
                textView.setTextColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {

    }

    public static void animateScore(ScoreDisplay scoreDisplay, int from, int to) {
        try {
            TextView mScoreLabel = scoreDisplay.rootView.findViewById(R.id.score_label);
            // Runs for 2500 ms with an accelerating curve, handing each frame's value to a
            // SetTextTask bound to the score label.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
            valueAnimator.setDuration(2500);
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.addUpdateListener(new SetTextTask(scoreDisplay, mScoreLabel));
            valueAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
