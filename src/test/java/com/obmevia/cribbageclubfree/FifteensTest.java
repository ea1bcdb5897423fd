/*
 * Plays the Fifteens extra through Robolectric frames and taps. Each test opens it from the
 * extras, starts a round from the intro dialog and waits in settle() until the cards are laid out
 * (phase 2); only then are the table cards' positions worth tapping. tapCard() adds up the peg row
 * with a PegTrack and taps a table card that does or does not bring that total to fifteen. The
 * first test also checks the score, the round timer, the result dialogs and the
 * FIFTEENS_HIGH_SCORE preference.
 */
package com.obmevia.cribbageclubfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: Extras → Fifteens (state 18, FifteensGame). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FifteensTest extends ExtrasTestBase {
    @Test
    public void timedRoundScoresFifteensAndKeepsTheHighScore() {
        openExtra(FIFTEENS);
        assertEquals(18, view.appState);
        Dialog intro = ShadowDialog.getLatestDialog();
        // The intro shows the stored high score, which is 0 before any round here.
        assertEquals("High score: 0", text(intro, 2131231124));
        click(intro, 2131231063);
        FifteensGame game = view.cutScreen;
        assertTrue("the timer runs", game.running);
        settle(game);
        screenshot("fifteens_round");
        assertNoWord(game.timerIcon);
        // Each peg's bottom edge is its posY plus its card bitmap's height; the bitmap is looked
        // up with rank - 1 because ranks start at 1.
        for (int i = 0; i < game.handPile.count; i++) {
            Card peg = game.handPile.pegs[i];
            int bottom = (int) peg.posY + GameUtils.cardBitmaps[peg.suit][peg.rank - 1].getHeight();
            assertTrue("the peg row shows above the table cards", bottom <= game.tablePile.getCard(0).posY);
        }
        tapCard(game, true);
        // A matching card is first held as pending and is not scored on the tap itself.
        assertTrue(game.hasPendingCard);
        // Waits up to 200 frames for the pending card to turn into a point, and stops as soon as
        // the score moves.
        for (int i = 0; i < 200 && game.score == 0; i++) {
            frames(1);
        }
        assertEquals(1, game.score);

        // The 20 seconds run out.
        game.startTime -= 20000L;
        frames(1);
        assertFalse(game.running);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("New high score!", text(result, 2131231126));
        assertEquals(1, GameUtils.prefs.getInt("FIFTEENS_HIGH_SCORE", 0));
        // With a score of 1, the view for a second digit is hidden.
        assertEquals("one digit", View.GONE, result.findViewById(2131231130).getVisibility());
        click(result, 2131231065);
        assertTrue("play again starts a new round", game.running);
        assertEquals(0, game.score);

        // The second round ends at 0, which is below the stored 1, so the dialog asks for another
        // try and the preference keeps 1.
        game.startTime -= 20000L;
        frames(1);
        result = ShadowDialog.getLatestDialog();
        assertEquals("Good game! Try again to beat your high score.", text(result, 2131231126));
        assertEquals("the high score is kept", 1, GameUtils.prefs.getInt("FIFTEENS_HIGH_SCORE", 0));
        click(result, 2131231064);
        assertEquals(1, view.appState);
    }

    /** A card that does not make fifteen scores nothing and stays on the table. */
    @Test
    public void aWrongCardStaysOnTheTable() {
        openExtra(FIFTEENS);
        click(ShadowDialog.getLatestDialog(), 2131231063);
        FifteensGame game = view.cutScreen;
        settle(game);
        tapCard(game, false);
        assertFalse(game.hasPendingCard);
        // The wrong card leaves all four table cards in place.
        assertEquals(4, game.tablePile.cardCount);
        assertEquals(0, game.score);
    }

    private void settle(FifteensGame game) {
        for (int i = 0; i < 300 && game.phase != 2; i++) {
            frames(1);
        }
        // Fails the test if the cards are still moving after 300 frames.
        assertEquals("cards laid out", 2, game.phase);
    }

    /** Taps the right edge of a table card: a lower card never covers it. */
    private void tapCard(FifteensGame game, boolean makesFifteen) {
        // Face cards count as 10 through min(10, rank). With a peg total of 5, a king (13 → 10)
        // makes fifteen; with a total of 9, a six does.
        int total = new PegTrack(game.handPile, activity).score;
        for (int i = 0; i < game.tablePile.cardCount; i++) {
            Card card = game.tablePile.getCard(i);
            // Comparing the sum test with makesFifteen picks the first card that does (true) or
            // does not (false) make fifteen.
            if ((Math.min(10, card.rank) + total == 15) == makesFifteen) {
                tap((int) card.posX + card.cardWidth - 5, (int) card.posY + card.cardHeight / 2);
                return;
            }
        }
        throw new AssertionError("no such card");
    }
}
