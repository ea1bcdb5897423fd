package com.obmevia.cribbageclubfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: Extras → travel board (state 11, TravelBoardView). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TravelBoardTest extends ExtrasTestBase {
    @Test
    public void pegsCountsKeepsTheBoardAndEndsWithAWinner() {
        openExtra(TRAVEL_BOARD);
        assertEquals(11, view.appState);
        TravelBoardView board = view.scoreScreen;
        enter(board, 0, 12);
        assertEquals(12, TravelBoardView.getScore(0));
        // an undo while the pegs still walk takes the walk back with the points
        tap(board.leftStackButton);
        assertEquals(0, board.pendingCounts[0]);
        tap(board.rightStackButton);
        pegAll(board);
        screenshot("travel_board_12");

        // The detail button counts a hand in the calculator and hands the count back, 0 too.
        tap(board.plusOneRects[1]);
        tap(board.detailRects[1]);
        pick(0, 2);
        pick(1, 4);
        pick(2, 6);
        pick(3, 8);
        pick(0, 13);
        tap(view.boardScreen.undoRect);
        assertEquals(0, board.counts[1]);
        tap(board.detailRects[1]);
        assertEquals(10, view.appState);
        pick(0, 5);
        pick(1, 5);
        pick(2, 5);
        pick(3, 11);
        pick(3, 5);
        tap(view.boardScreen.undoRect);
        assertEquals(11, view.appState);
        assertEquals(29, board.counts[1]);
        tap(board.undoRects[1]);
        assertEquals(29, TravelBoardView.getScore(1));
        tap(board.menuButton);
        assertEquals(1, view.appState);

        // A second start in the same process reads the board back from nbcri_travel_board_1,
        // once: undo takes the 29 back, redo puts it back.
        openExtra(TRAVEL_BOARD);
        board = view.scoreScreen;
        assertEquals(12, TravelBoardView.getScore(0));
        assertEquals(29, TravelBoardView.getScore(1));
        tap(board.leftStackButton);
        assertEquals(0, TravelBoardView.getScore(1));
        tap(board.rightStackButton);
        // The score panels' art carries no word under the scores drawn on it.
        assertNoWord(GameUtils.panelBitmap);
        assertNoWord(GameUtils.panelBitmap2);
        // help, menu and the stack buttons hold their images
        List<Rect> images = images();
        for (Rect button : new Rect[] {board.helpButton, board.menuButton, board.leftStackButton}) {
            assertButtonArt(button, images);
        }

        for (int i = 0; i < 3; i++) {
            enter(board, 0, 29);
        }
        enter(board, 0, 29);
        assertEquals("totals stop at 121", 121, TravelBoardView.getScore(0));
        Dialog before = ShadowDialog.getLatestDialog();
        pegAll(board);
        Dialog winner = ShadowDialog.getLatestDialog();
        assertNotSame("the winner dialog shows", before, winner);
        assertTrue(winner.isShowing());
        click(winner, 2131231062);

        tap(board.helpButton);
        click(ShadowDialog.getLatestDialog(), R.id.positive_button);
        assertEquals("new game", 0, TravelBoardView.getScore(0));
        assertEquals(0, TravelBoardView.getScore(1));
    }

    /** Enters points with the +5/+2/+1 buttons and commits them with the OK button. */
    private void enter(TravelBoardView board, int player, int points) {
        for (; points >= 5; points -= 5) {
            tap(board.plusFiveRects[player]);
        }
        for (; points > 0; points--) {
            tap(board.plusOneRects[player]);
        }
        tap(board.undoRects[player]);
    }

    /** Lets the pegs walk until every committed point is pegged. */
    private void pegAll(TravelBoardView board) {
        for (int i = 0; i < 400 && (board.pendingCounts[0] > 0 || board.pendingCounts[1] > 0); i++) {
            frames(1);
            sleep(40);
        }
        frames(1);
        assertEquals(0, board.pendingCounts[0] + board.pendingCounts[1]);
    }
}
