/*
 * Waits for the graph view's first layout pass, then removes itself, stores the measured width and
 * height on the view, hands it its data and redraws it. Kind 0 reads the view and series0 from a
 * ScoreDisplay; any other kind reads the view and firstHistogram from a StatsDialog.
 */
package com.obmevia.cribbageclubfree;

import android.view.ViewTreeObserver;

public final class GraphLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object owner;

    public GraphLayoutListener(Object obj, int id) {
        this.kind = id;
        this.owner = obj;
    }

    @Override
    public void onGlobalLayout() {
        switch (this.kind) {
            case 0: {
                ScoreDisplay scoreDisplay = (ScoreDisplay) this.owner;
                MyGraphView myGraphView = (MyGraphView) scoreDisplay.rootView.findViewById(2131231659);
                // The listener is removed first so later layout passes do not run this again. The
                // size is read here because getWidth and getHeight return zero until the view has
                // been laid out.
                myGraphView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = myGraphView.getWidth();
                int height = myGraphView.getHeight();
                myGraphView.viewHeight = height;
                myGraphView.viewWidth = width;
                myGraphView.setData(scoreDisplay.series0);
                myGraphView.invalidate();
                break;
            }
            default: {
                StatsDialog statsDialog = (StatsDialog) this.owner;
                MyGraphView myGraphView = (MyGraphView) statsDialog.rootView.findViewById(2131231659);
                myGraphView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = myGraphView.getWidth();
                int height = myGraphView.getHeight();
                myGraphView.viewHeight = height;
                myGraphView.viewWidth = width;
                myGraphView.setData(statsDialog.firstHistogram);
                myGraphView.invalidate();
                break;
            }
        }
    }
}
