/*
 * Drives the discard analyzer (app state 13) the way a player reaches it. The first test walks
 * from the main menu's new-game option to a dealt hand, picks two cards and opens the analyzer
 * with the count button. It then checks the analyzer's layout, its details list and its explain
 * dialog, and checks that choosing the top row returns to the game with that discard selected. The
 * second test feeds the analyzer a fixed hand directly and checks how it ranks the discards.
 */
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
    @Test
    public void analyzesTheDealtHandListsDetailsExplainsAndPlaysOn() {
        start();
        tap((android.graphics.Rect) view.titleScreen.menuItems[0].bounds);
        assertEquals("new-game options", 7, view.appState);
        tap(view.helpScreen.okRect);
        // Each pass dismisses a showing dialog or taps the mode screen, until the deal reaches
        // state 3; the 200-pass cap makes a stuck flow fail the assert below instead of hanging.
        for (int i = 0; i < 200 && view.appState != 3; i++) {
            if (view.dialogVisible) {
                tap(view.dialog.buttonRect);
            } else {
                tap(view.modeScreen.bounds);
            }
            frames(5);
        }
        assertEquals("dealt", 3, view.appState);
        // Waits for the discard step: phase 0, six cards in the human hand and no dialog. Each
        // pass lets 100 ms of game time pass and runs one frame, up to 1000 passes.
        for (int i = 0; i < 1000 && (GameUtils.phase != 0 || GameUtils.humanPlayer.hand.cardCount < 6 || view.dialogVisible); i++) {
            if (view.dialogVisible) {
                tap(view.dialog.buttonRect);
            }
            later(100);
            frames(1);
        }
        CardHand hand = GameUtils.humanPlayer.hand;
        Card last = hand.getCard(5);
        // The sixth card's right edge is its posX plus the width of its bitmap, which is indexed
        // by suit and rank minus one.
        assertTrue("six cards fit the screen", last.posX + GameUtils.cardBitmaps[last.suit][last.rank - 1].getWidth() <= GameUtils.screenWidth);
        // the status box, score panels and pegboard carry no word under the prompt and scores
        assertNoWord(GameUtils.boxBitmap);
        assertNoWord(GameUtils.labelBitmap);
        assertNoWord(GameUtils.backBitmap);
        Card first = hand.getCard(0), second = hand.getCard(1);
        tap((int) first.posX + 5, (int) first.posY + first.cardHeight / 2);
        tap((int) second.posX + 5, (int) second.posY + second.cardHeight / 2);
        assertTrue("two cards picked", hand.hasSelectedPair());
        // With a pair selected, the count button opens the analyzer, state 13.
        tap(view.selectScreen.countButtonRect);
        assertEquals("the analyzer", 13, view.appState);
        CribAnalyzerView analyzer = view.replayScreen;
        assertTrue(analyzer.selectedIndices[0] >= 0);
        frames(1);
        screenshot("analyzer");
        Card top = analyzer.selectedHand.getCard(0);
        assertTrue("the captions sit below the cards", top.posY + GameUtils.cardBitmaps[top.suit][top.rank - 1].getHeight() <= analyzer.rowTops[0]);
        // Neighbouring columns may be at most 35% of highlightWidth apart.
        assertTrue("the small cards' corners meet", (int) (GameUtils.highlightWidth * 0.35f) >= analyzer.columnSpacing);

        tap(analyzer.prevRect);
        Dialog details = ShadowDialog.getLatestDialog();
        ListView list = details.findViewById(R.id.saved_results);
        // Six cards give 15 ways to discard two, since 6 × 5 / 2 = 15.
        assertEquals("all 15 discards", 15, list.getAdapter().getCount());
        TextView rank = list.getAdapter().getView(0, null, list).findViewById(2131231460);
        assertEquals("Best", rank.getText().toString());
        assertEquals("on one line", 1, ((TextView) list.getChildAt(0).findViewById(2131231460)).getLineCount());
        details.dismiss();

        tap(analyzer.nextRect);
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain.isShowing());
        explain.dismiss();

        // selectedIndices[0] is the top row's pick, an index into handResults; fromPeg of that
        // result is a card to discard.
        BoardState best = analyzer.handResults[analyzer.selectedIndices[0]];
        tap(analyzer.rowRects[0]);
        assertEquals("back to the game", 3, view.appState);
        later(200);
        assertTrue(hand.hasSelectedPair());
        // Only one of the two selected slots has to hold the best discard's card.
        assertTrue(hand.selectedA == best.fromPeg.getIndex() || hand.selectedB == best.fromPeg.getIndex());
    }

    /** With four fives, keeping them is best by far: the discard is the other two, dealer or not. */
    @Test
    public void keepsFourFives() {
        start();
        CribAnalyzerView analyzer = view.replayScreen;
        // The same hand is checked once as dealer and once as non-dealer.
        for (boolean dealer : new boolean[] {true, false}) {
            CardHand hand = new CardHand(activity);
            // Each pair is {suit, rank}: the fives of all four suits, a king (13) and a nine. The
            // expected discard is therefore the king and the nine.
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
            // Each of the four displayed rows must carry a pick.
            for (int row = 0; row < 4; row++) {
                assertTrue("row " + row + " has a pick", analyzer.selectedIndices[row] >= 0);
            }
        }
    }
}
