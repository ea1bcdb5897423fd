/*
 * Started on the UI thread, it animates the number in the owner's score view over a one-second,
 * accelerating ValueAnimator from startValue to endValue. An AnimatorUpdateHandler of kind 2
 * writes each frame and updates currentValue.
 */
package com.obmevia.cribbageclubfree;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;

import ui.ResultTracker;

// Animates the number shown in the owner's text view from startValue to endValue.
public final class ScoreAnimationStarter implements Runnable {

    public final ResultTracker owner;
    public final int startValue;
    public final int endValue;
    public int currentValue; // last value shown

    public ScoreAnimationStarter(ResultTracker owner, int startValue, int endValue) {
        this.owner = owner;
        this.startValue = startValue;
        this.endValue = endValue;
        // Starting at startValue means the first frame, which equals startValue, plays no score
        // sound.
        this.currentValue = startValue;
    }

    @Override
    public final void run() {
        try {
            ValueAnimator animator = ValueAnimator.ofInt(this.startValue, this.endValue);
            animator.setDuration(1000L);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new AnimatorUpdateHandler(this, 2));
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
