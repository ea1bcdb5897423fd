/*
 * Drives the solitaire puzzle opened from Extras (state 14), with native graphics so frames and
 * screenshots are really drawn. The first test fills the 4 × 4 grid by tapping every cell, swaps
 * two cards, waits for scoring, then checks the on-screen total, the stored high score and the
 * menu's new-puzzle and reset items. The second test sets each dealt card with setStock before its
 * tap, and the starter before scoring, so the totals are known.
 */
package com.obmevia.cribbageclubfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 7: Extras → solitaire puzzle (state 14, SolitaireScreen). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleTest extends ExtrasTestBase {
    @Test
    public void fillsTheGridSwapsScoresAndKeepsTheHighScore() {
        openExtra(PUZZLE);
        assertEquals(14, view.appState);
        SolitaireScreen puzzle = view.puzzleScreen;
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                // Each tap puts the stock's top card into the tapped cell; 16 taps fill the grid.
                tap(puzzle.tableau[row][col].highlightRect);
            }
        }
        assertEquals("16 cells filled: swap or score", 2, puzzle.state);
        // The corner cards are kept so the asserts can check, by identity, that they traded cells
        // after the swap.
        Card first = puzzle.tableau[0][0].removeTopCard(), last = puzzle.tableau[3][3].removeTopCard();
        tap(puzzle.bottomLeftRect);
        tap(puzzle.tableau[0][0].highlightRect);
        tap(puzzle.tableau[3][3].highlightRect);
        assertSame(last, puzzle.tableau[0][0].removeTopCard());
        assertSame(first, puzzle.tableau[3][3].removeTopCard());
        // Scoring follows the swap after a delay; the longer wait lets the puzzle reach state 6.
        later(3000);
        assertTrue("scored after the swap", puzzle.dealt);
        later(10000);
        assertEquals(6, puzzle.state);
        frames(1);
        screenshot("puzzle_scored");
        List<Rect> glyphs = new ArrayList<>();
        // Glyph bounds are collected while a frame draws; all of them within the screen width
        // shows the total is drawn inside it.
        drawNoting(new ArrayList<>(), glyphs);
        assertTrue("the running total shows on screen",
                !glyphs.isEmpty() && glyphs.stream().allMatch(glyph -> glyph.right <= GameUtils.screenWidth));
        // The stored high score equals the sum of the four row hands and four column hands, since
        // this is the first score kept.
        int sum = 0;
        for (int i = 0; i < 4; i++) {
            sum += puzzle.hands[i].total + puzzle.otherHands[i].total;
        }
        assertEquals(sum, GameUtils.prefs.getInt("SOL_HIGH_SCORE_1", -1));

        // The right button opens the puzzle menu, whose first high-score line shows rank 1 and the
        // sum.
        tap(puzzle.rightButtonRect);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("1:  " + sum, text(menu, 2131231469));
        click(menu, 2131231072);
        assertFalse("new puzzle", puzzle.dealt);
        assertEquals(1, puzzle.state);

        tap(puzzle.rightButtonRect);
        // Another menu item asks for confirmation; after the positive button the stored score is
        // 0.
        click(ShadowDialog.getLatestDialog(), 2131231073);
        click(ShadowDialog.getLatestDialog(), R.id.positive_button);
        assertEquals("high scores reset", 0, GameUtils.prefs.getInt("SOL_HIGH_SCORE_1", -1));
    }

    /**
     * Rows A-A-A-A .. 4-4-4-4 (one suit per column) with the 5 of the last column's suit as
     * starter: each row is four of a kind (12), each column a flush run A-5 with one fifteen
     * (5 + 2 + 4, and 5 + 2 + 5 where the starter matches): 48 + 45 = 93.
     */
    @Test
    public void rowsAndColumnsScoreAsHandsWithTheStarter() {
        openExtra(PUZZLE);
        SolitaireScreen puzzle = view.puzzleScreen;
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                // The column gives the suit and row + 1 the rank, so row 0 holds four aces and row
                // 3 four fours.
                setStock(puzzle, col, row + 1);
                tap(puzzle.tableau[row][col].highlightRect);
            }
        }
        // The starter is the 5 of suit 3; the bottom-right button then scores the grid.
        setStock(puzzle, 3, 5);
        tap(puzzle.bottomRightRect);
        int sum = 0;
        for (int i = 0; i < 4; i++) {
            assertEquals("row " + i, 12, puzzle.hands[i].total);
            sum += puzzle.hands[i].total + puzzle.otherHands[i].total;
        }
        assertEquals(12, puzzle.otherHands[3].total);
        assertEquals(93, sum);
    }

    /** Stands in for the shuffle: the stock's next card is the given one. */
    private void setStock(SolitaireScreen puzzle, int suit, int rank) {
        Card card = new Card(suit, rank, activity);
        card.setHighlighted(true);
        // The new card replaces the stock's top card at index size − 1, so the next tap deals it.
        puzzle.stock.cards[puzzle.stock.size - 1] = card;
    }
}
