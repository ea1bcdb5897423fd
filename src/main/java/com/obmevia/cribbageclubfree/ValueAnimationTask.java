/*
 * Runs a three-part card animation. It clears the card's moving flag, then starts a fade animator
 * and two slide animators. Every update goes to a ValueUpdateListener built with this task and a
 * channel number: 0 for the fade, 1 for the first slide and 2 for the second. The card's hidden
 * and paused flags are set once each slide has started, and AnimationEndListener2 clears them as
 * the slides end, running the card's images task after the later one.
 */
package com.obmevia.cribbageclubfree;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Starts three animators on the card. The fade runs 255 to 1 over 3000 ms after a 500 ms delay.
 * The x and y slides each run 3500 ms; targetScale and startScale hold the x positions.
 */
public final class ValueAnimationTask implements Runnable {
    /**
     * Endpoints stored unchanged by the constructor; run() animates each pair from its start value
     * to its target.
     */
    public final float targetScale;
    public final float targetY;
    public final float startScale;
    public final float startY;
    public final CardAnimation owner;

    public ValueAnimationTask(CardAnimation owner, float targetScale, float targetY, float startScale, float startY) {
        this.owner = owner;
        this.targetScale = targetScale;
        this.targetY = targetY;
        this.startScale = startScale;
        this.startY = startY;
    }

    @Override
    public void run() {
        CardAnimation card = this.owner;
        card.moving = false;
        ValueAnimator showAnimator = ValueAnimator.ofFloat(new float[]{255.0F, 1.0F});
        long animateFor = 3000L;
        showAnimator.setDuration(animateFor);
        TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
        showAnimator.setInterpolator(interpolator);
        showAnimator.addUpdateListener(new ValueUpdateListener(this, 0));
        animateFor = 500L;
        // With the 500 ms delay, the 3000 ms fade ends at 3500 ms, the same time as both 3500 ms
        // slides.
        showAnimator.setStartDelay(animateFor);
        showAnimator.start();

        interpolator = new AccelerateDecelerateInterpolator();
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(new float[]{startScale, targetScale});
        showAnimator = scaleAnimator;
        animateFor = 3500L;
        showAnimator.setDuration(animateFor);
        showAnimator.setInterpolator(interpolator);
        showAnimator.addUpdateListener(new ValueUpdateListener(this, 1));
        showAnimator.addListener(new AnimationEndListener2(this, 0));
        showAnimator.start();

        // Set after the first slide starts; its phase-0 end listener resets it to false when that
        // slide ends.
        card.hidden = true;

        interpolator = new AccelerateDecelerateInterpolator();
        ValueAnimator slideAnimator = ValueAnimator.ofFloat(new float[]{startY, targetY});
        ValueAnimator setDuration = slideAnimator;
        animateFor = 3500L;
        setDuration.setDuration(animateFor);
        setDuration.setInterpolator(interpolator);
        setDuration.addUpdateListener(new ValueUpdateListener(this, 2));

        setDuration.addListener(new AnimationEndListener2(this, 1));
        setDuration.start();
        // Stays true until the second slide's phase-1 listener clears it. Whichever end callback
        // comes second sees both flags false and runs the images task.
        card.paused = true;
    }
}
