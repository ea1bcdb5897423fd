package com.obmevia.cribbageclubfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: the discard analyzer (state 13, CribAnalyzerView) from a dealt hand. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalyzerTest extends AppTestBase {

    /** With four fives, keeping them is best by far: the discard is the other two, dealer or not. */
    @Test
    public void keepsFourFives() {
        start();
        CribAnalyzerView analyzer = view.replayScreen;
        for (boolean dealer : new boolean[] {true, false}) {
            CardHand hand = new CardHand(activity);
            int[][] cards = {{0, 5}, {1, 13}, {1, 5}, {2, 5}, {3, 9}, {3, 5}};
            for (int[] c : cards) {
                hand.addCard(new Card(c[0], c[1], activity));
            }
            analyzer.setHand(hand, dealer);
            analyzer.analyze();
            BoardState best = analyzer.handResults[analyzer.selectedIndices[0]];
            assertEquals(13, best.fromPeg.rank);
            assertEquals(9, best.toPeg.rank);
            for (Card kept : best.pegs) {
                assertEquals(5, kept.rank);
            }
            assertEquals("ranked first", 0, analyzer.selectedIndices[0]);
            for (int row = 0; row < 4; row++) {
                assertTrue("row " + row + " has a pick", analyzer.selectedIndices[row] >= 0);
            }
        }
    }
}
