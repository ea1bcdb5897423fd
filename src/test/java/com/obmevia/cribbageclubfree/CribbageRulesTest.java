package com.obmevia.cribbageclubfree;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Scoring rules of the single-player game as the code counts them: hands and cribs
 * (CardHand.scoreHand), pegging (PegTrack.addPeg) and the computer's play (ComputerPlayer).
 * Suits are 0 clubs, 1 diamonds, 2 spades, 3 hearts; the fifth card of a hand is the starter.
 */
@RunWith(RobolectricTestRunner.class)
public class CribbageRulesTest {
    private static final int C = 0, D = 1, S = 2, H = 3;

    private static CardHand hand(boolean crib, int... suitRank) {
        // Hands are dealt as CardHand(width, 0, true, 1, …), the crib (pegPile) as CardHand(2, 2, false, 0, …).
        CardHand h = crib ? new CardHand(2, 2, false, 0, null) : new CardHand(0, 0, true, 1, null);
        for (int i = 0; i < suitRank.length; i += 2) {
            h.addCard(new Card(suitRank[i], suitRank[i + 1], null));
        }
        return h;
    }

    @Test
    public void twentyNineHand() {
        // three fives and the jack of the starter's suit, starter the fourth five: 16 + 12 + 1
        assertEquals(29, hand(false, C, 5, D, 5, H, 5, S, 11, S, 5).scoreTotal());
    }

    @Test
    public void fourCardFlushCountsInTheHandButNotInTheCrib() {
        assertEquals(4, hand(false, H, 2, H, 4, H, 8, H, 12, S, 13).scoreTotal());
        assertEquals(0, hand(true, H, 2, H, 4, H, 8, H, 12, S, 13).scoreTotal());
        assertEquals(5, hand(true, H, 2, H, 4, H, 8, H, 12, H, 13).scoreTotal());
    }

    @Test
    public void doubleDoubleRunWithPairs() {
        // 3 3 4 4 5: four runs of three 12, two pairs 4, two fifteens 4
        assertEquals(20, hand(false, C, 3, D, 3, C, 4, H, 4, S, 5).scoreTotal());
    }

    @Test
    public void peggingFifteenPairsAndRuns() {
        PegTrack track = new PegTrack(null, false);
        assertEquals(0, track.addPeg(new Card(C, 7, null), 0, null, false));
        assertEquals(2, track.addPeg(new Card(D, 8, null), 1, null, false));   // fifteen
        assertEquals(3, track.addPeg(new Card(H, 6, null), 0, null, false));   // run 6-7-8 out of order
        assertEquals(4, track.addPeg(new Card(S, 9, null), 1, null, false));   // run of four, count 30
        PegTrack pairs = new PegTrack(null, false);
        pairs.addPeg(new Card(C, 3, null), 0, null, false);
        assertEquals(2, pairs.addPeg(new Card(D, 3, null), 1, null, false));
        assertEquals(6, pairs.addPeg(new Card(H, 3, null), 0, null, false));
        assertEquals(12, pairs.addPeg(new Card(S, 3, null), 1, null, false));
        // a pair between the cards breaks the run: 4 5 5 6 scores the pair only
        PegTrack broken = new PegTrack(null, false);
        broken.addPeg(new Card(C, 4, null), 0, null, false);
        broken.addPeg(new Card(C, 5, null), 1, null, false);
        assertEquals(2, broken.addPeg(new Card(D, 5, null), 0, null, false));
        assertEquals(0, broken.addPeg(new Card(C, 6, null), 1, null, false));
    }

    @Test
    public void computerPegsForPointsAndKeepsTheCountWithin31() {
        GameUtils.difficultyIndex = 1;
        ComputerPlayer computer = new ComputerPlayer(null, "Jack");
        computer.board = hand(false, C, 2, D, 9, H, 5);
        PegTrack track = new PegTrack(null, false);
        track.addPeg(new Card(S, 13, null), 0, null, false);
        assertEquals("the five makes fifteen", 2, computer.findPlayableCard(track));
        track.addPeg(new Card(S, 5, null), 1, null, false);
        track.addPeg(new Card(C, 10, null), 0, null, false);
        computer.board = hand(false, C, 9, D, 6, H, 7);
        assertEquals("at 25 only the six fits, and makes 31", 1, computer.findPlayableCard(track));
        computer.board = hand(false, C, 9, D, 7, H, 8);
        assertEquals("nothing fits: go", -1, computer.findPlayableCard(track));
    }
}
