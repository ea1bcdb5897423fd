/*
 * On each frame of a value animation, copies the animated integer into the ScoreDisplay's height
 * and shows that number in the given TextView. It requests a redraw only when the value differs
 * from the previous frame's.
 */
package com.obmevia.cribbageclubfree;

import android.animation.ValueAnimator;
import android.widget.TextView;

public final class SetTextTask implements ValueAnimator.AnimatorUpdateListener {
    public final ScoreDisplay holder;
    public final TextView textView;

    public SetTextTask(ScoreDisplay scoreDisplay, TextView textView) {
        this.holder = scoreDisplay;
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ScoreDisplay scoreDisplay = this.holder;
        try {
            int previous = scoreDisplay.height;
            // The animated value must be an Integer, as ValueAnimator.ofInt produces; any other
            // type throws, and the exception is printed.
            scoreDisplay.height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
            if (previous != scoreDisplay.height) {
                GameUtils.requestRedraw(GameUtils.redrawOnChange);
            }
            this.textView.setText(scoreDisplay.height + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
