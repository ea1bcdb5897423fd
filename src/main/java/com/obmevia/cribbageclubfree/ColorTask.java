/*
 * Runnable that applies one of four updates to a ScoreDisplay, chosen by action: selecting tab 0,
 * hiding a layout found under rootView, or calling animateScore over one of two ranges.
 */
package com.obmevia.cribbageclubfree;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ColorTask implements Runnable {
    public final int action;
    public final ScoreDisplay target;

    public ColorTask(ScoreDisplay target, int action) {
        this.action = action;
        this.target = target;
     }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                ScoreDisplay.selectTab(this.target, 0);
                break;
            }
            case 1: {
                try {
                    View rootView = this.target.rootView;
                    if (rootView != null) {
                        // If rootView or the layout is missing, the step is skipped without
                        // output; only exceptions are printed.
                        ConstraintLayout layout = rootView.findViewById(2131231646);
                        if (layout != null) {
                            layout.setVisibility(View.INVISIBLE);
                            layout.invalidate();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case 2: {
                ScoreDisplay target = this.target;
                int w = target.width;
                // Example: with width 300, action 2 passes 300 and 600, while any action other
                // than 0, 1 or 2 takes the default branch and passes 0 and 300.
                ScoreDisplay.animateScore(target, w, w * 2);
                break;
            }

            default: {
                ScoreDisplay target = this.target;
                ScoreDisplay.animateScore(target, 0, target.width);
                break;
            }
        }
    }
}
