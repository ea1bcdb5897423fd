/*
 * Animation listener bound to a MenuPanel. When the animation ends, it casts the panel's buttons
 * field to a View, clears that view's animation and sets it to GONE, so it stops taking layout
 * space. Start and repeat events are ignored.
 */
package com.obmevia.cribbageclubfree;

import android.view.View;
import android.view.animation.Animation;

// hide the buttons after animation completes
public final class HideAnimationListener implements Animation.AnimationListener {
    public final MenuPanel owner;


    public HideAnimationListener(MenuPanel ins) {
        owner = ins;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        View panel = (View) owner.buttons;
        panel.clearAnimation();
        panel.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
