/*
 * Listens to the two slide animators that ValueAnimationTask starts, and runs the card's GameUtils
 * task once both have ended. Phase 0 is attached to the first slide and clears the card's hidden
 * flag; any other phase clears paused. Each end handler calls images.execute() only if the other
 * flag is already false, so whichever animator finishes last triggers it. Start, repeat and cancel
 * callbacks do nothing for any phase, and the six private hooks are empty.
 */
package com.obmevia.cribbageclubfree;

import android.animation.Animator;

public final class AnimationEndListener2 implements Animator.AnimatorListener {
    public final int phase;
    public final ValueAnimationTask owner;

    public AnimationEndListener2(ValueAnimationTask owner, int phase) {
        this.phase = phase;
        this.owner = owner;
    }

    private final void onFadeStart(Animator animation) {
    }

    private final void onFadeStop(Animator animation) {
    }

    private final void onSlideStart(Animator animation) {
    }

    private final void onSlideStop(Animator animation) {
    }

    private final void onScaleStart(Animator animation) {
    }

    private final void onScaleStop(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch(this.phase) {
            case 0:
            case 1:
                return;
            default:
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Example: if the first slide ends while the second is still running, hidden becomes false
        // but paused is still true, so nothing runs. When the second slide ends, it clears paused,
        // sees hidden already false and calls execute().
        switch (phase) {
            case 0:
                CardAnimation card = owner.owner;
                card.hidden = false;
                if (!card.paused) {
                    try {
                        GameUtils images = card.images;
                        // A null images field skips the call. Exceptions are printed and not
                        // rethrown, so the animator's end dispatch is never interrupted.
                        if (images != null) {
                            images.execute();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                CardAnimation card2 = owner.owner;
                card2.paused = false;
                if (!card2.hidden) {
                    try {
                        GameUtils images2 = card2.images;
                        if (images2 != null) {
                            images2.execute();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        switch(this.phase) {
            case 0:
            case 1:
                return;
            default:
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch(this.phase) {
            case 0:
            case 1:
                return;
            default:
        }
    }
}
