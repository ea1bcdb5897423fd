/*
 * A Runnable that finishes placing one card on a SolitaireScreen. It copies the card to a pile
 * holder's origin, adds the copy to that pile, marks the matching hand visible, and animates an
 * integer from the screen's lastScore upward by that hand's total. Animation updates go to an
 * AnimatorUpdateHandler built with mode 4. index must be valid for the pile, visibility and hand
 * arrays that mode selects.
 */
package com.obmevia.cribbageclubfree;

import android.animation.ValueAnimator;

    public final class ValueAnimationStarter implements Runnable {
        public final int mode;
        public final SolitaireScreen owner;
        public final Card piece;
        public final int index;

        public ValueAnimationStarter(SolitaireScreen outer, Card piece, int index, int mode)
        {
            this.mode = mode;
            this.owner = outer;
            this.piece = piece;
            this.index = index;
        }

        @Override
        public final void run() {
            int[] scorerange = new int[2];
            // Mode 0 uses leftPiles, handVisible and hands. Every other value falls to default and
            // uses bottomPiles, otherHandVisible and otherHands.
            switch (mode) {
                case (0): {
                    SolitaireScreen solitaireScreen = owner;
                    CardHolder[] sphs = solitaireScreen.leftPiles;
                    // The copy is positioned at the target holder's origin before being added, so
                    // it lands where that pile sits.
                    Card copy = SolitaireScreen.copyCardAt(solitaireScreen, piece, sphs[index].originX, sphs[index].originY);
                    solitaireScreen.leftPiles[index].addCard(copy);
                    solitaireScreen.handVisible[index] = true;
                    // Example: lastScore 12 and a hand total of 8 animate from 12 to 20 over 800
                    // ms. lastScore itself is not changed here.
                    int startScore = solitaireScreen.lastScore;
                    scorerange[0] = startScore;
                    scorerange[1] = solitaireScreen.hands[index].total + startScore;
                    ValueAnimator showScores = ValueAnimator.ofInt(scorerange);
                    showScores.setDuration(800);
                    showScores.addUpdateListener(new AnimatorUpdateHandler(solitaireScreen, 4));
                    showScores.start();
                }
                break;

                default: {
                    SolitaireScreen solitaireScreen = owner;
                    CardHolder[] sphs = solitaireScreen.bottomPiles;
                    Card copy = SolitaireScreen.copyCardAt(solitaireScreen, piece, sphs[index].originX, sphs[index].originY);
                    solitaireScreen.bottomPiles[index].addCard(copy);
                    solitaireScreen.otherHandVisible[index] = true;
                    int startScore = solitaireScreen.lastScore;
                    scorerange[0] = startScore;
                    scorerange[1] = solitaireScreen.otherHands[index].total + startScore;
                    ValueAnimator showScores = ValueAnimator.ofInt(scorerange);
                    showScores.setDuration(800);
                    showScores.addUpdateListener(new AnimatorUpdateHandler(solitaireScreen, 4));
                    showScores.start();
                }
                break;
            }
        }
    }
