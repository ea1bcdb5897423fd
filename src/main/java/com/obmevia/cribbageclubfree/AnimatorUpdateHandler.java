/*
 * Receives each frame of a ValueAnimator and writes the animated integer into one of several
 * objects, picked by kind: a score text view, a StatsDialog column count and label, a card's flip
 * frame, a gem count, or a SolitaireScreen's lastScore. The target is cast to the type its kind
 * expects before any try block, so a target of the wrong type throws ClassCastException out of
 * onAnimationUpdate. Sounds play only when the integer changes (kinds 1 and 2) or lands on a
 * multiple of 15 (kind 3).
 */
package com.obmevia.cribbageclubfree;

import android.animation.ValueAnimator;
import android.widget.TextView;

public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener
{
    /**
     * Chooses the branch in onAnimationUpdate and so the type that target must have.
     */
    public final int kind;
    public final Object target;

    public AnimatorUpdateHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator v) {
        switch (this.kind) {
            case 2: {
                ScoreAnimationStarter s = (ScoreAnimationStarter) target;
                try {
                    // The view is looked up by its numeric id on every frame; if it is absent,
                    // setText throws and the catch only prints the trace.
                    TextView scoreView = (TextView) ((MainActivity) s.owner.activity)
                            .findViewById(2131230922);

                    Object valueObj = v.getAnimatedValue();
                    int newValue = (Integer) valueObj;

                    scoreView.setText("" + newValue);

                    // currentValue holds the last integer shown, so the score sound plays once per
                    // distinct value, not once per frame; a run from 10 to 13 plays it at most
                    // three times.
                    int oldValue = s.currentValue;
                    if (newValue != oldValue) {
                        if (newValue < oldValue) {
                            GameUtils.playSound(GameUtils.soundScore);
                        } else {
                            GameUtils.playSound(GameUtils.soundScore);
                        }
                        s.currentValue = newValue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1: {
                AnimationRunnable p = (AnimationRunnable) target;
                try {
                    StatsDialog dialog = p.owner;

                    int oldColumnCount = dialog.columnCount;
                    Object valueObj = v.getAnimatedValue();
                    int newColumnCount = (Integer) valueObj;
                    dialog.columnCount = newColumnCount;

                    // Compares with the field written just above, so the peg sound plays only when
                    // the integer step changes.
                    if (oldColumnCount != p.owner.columnCount) {
                        GameUtils.playSound(GameUtils.soundPeg);
                    }

                    TextView countText = (TextView) p.owner.rootView.findViewById(2131231650);

                    // The count label may be absent from rootView, in which case only the field
                    // and the sound are updated.
                    if (countText != null) {
                        countText.setText("" + p.owner.columnCount);
                        countText.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 0: {
                DispatchRunnable dr = (DispatchRunnable) target;
                try {
                    Card card = (Card) dr.payload;
                    Object valueObj = v.getAnimatedValue();

                    // Card.draw passes flipFrame to the flip drawing while the card's flipping
                    // flag is set.
                    card.flipFrame = (Integer) valueObj;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 3: {
                DialogRunnable child = (DialogRunnable) target;
                try {
                    Object valueObj = v.getAnimatedValue();

                    child.owner.gemCount = (Integer) valueObj;

                    // Nothing checks for a change here, so several frames that land on the same
                    // multiple of 15 each play the sound; a run from 0 to 45 sounds at 0, 15, 30
                    // and 45.
                    if (child.owner.gemCount % 15 == 0) {
                        GameUtils.playSound(GameUtils.soundPeg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                // This branch has no try block, so a non-Integer value or a non-SolitaireScreen
                // target throws to the animator.
                int value = (Integer) v.getAnimatedValue();
                SolitaireScreen screen = (SolitaireScreen) this.target;
                screen.lastScore = value;
            } break;
        }
    }

}
