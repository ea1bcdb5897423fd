package com.obmevia.cribbageclubfree;

import android.animation.ValueAnimator;

/**
 * Applies animated values to the alpha, x position or y position of the animation's target.
 */
public final class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int property;
    public final ValueAnimationTask target;

    public ValueUpdateListener(ValueAnimationTask item, int code){
        // Property codes:
        // 0 - Alpha (transparency)
        // 1 - x position
        // any other - y position
        property = code;
        target = item;
    }

    /**
     * The animated value must be a Float; otherwise the cast throws, the error is printed and the
     * property is left unchanged.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        try {
            // Disambiguate what property is to be animated
            switch (property){
                case 0:
                    target.owner.paint
                            .setAlpha((int) ((Float) animation.getAnimatedValue()).floatValue());
                    break;
                case 1:
                    target.owner.posX = ((Float) animation.getAnimatedValue()).floatValue();
                    break;
                // Codes other than 0 and 1 move the target vertically.
                default:
                    target.owner.posY = ((Float) animation.getAnimatedValue()).floatValue();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
