package com.obmevia.cribbageclubfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Job 4: Extras → hand calculator (state 10, CribbageBoardView). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandCalculatorTest extends ExtrasTestBase {
    @Test
    public void countsFourCardsAndStarterThenClearsAndLeaves() {
        openExtra(CALCULATOR);
        assertEquals(10, view.appState);
        CribbageBoardView calc = view.boardScreen;
        pick(0, 5);
        pick(1, 5);
        pick(2, 5);
        pick(3, 11);
        assertEquals("no count before the starter", -1, calc.pendingCount);
        pick(3, 5);
        // 5 5 5 J with the 5 of the jack's suit: the 29 hand.
        assertEquals(29, calc.pendingCount);
        assertEquals(29, calc.scoreResult.total);
        frames(20);
        screenshot("calculator_29");
        assertButtonArt(calc.hintRect, images());
        tap(calc.hintRect);
        assertEquals("Clear puts every card back", 0, calc.placedCount);
        // Leaving after more than 5 s in the calculator offers an interstitial (tick, mode 1).
        calc.lastActionTime -= 5001L;
        tap(calc.undoRect);
        assertEquals("the calculator returns to the main menu", 1, view.appState);
        assertEquals(1, calc.hintCount);
    }

    /**
     * A four-card flush scores 4 in a hand and nothing in the crib (the check box, drawn, with its
     * label and the score line following it).
     */
    @Test
    public void fourCardFlushCountsInTheHandOnly() {
        openExtra(CALCULATOR);
        CribbageBoardView calc = view.boardScreen;
        pick(2, 2);
        pick(2, 4);
        pick(2, 6);
        pick(2, 8);
        pick(0, 13);
        assertEquals(4, calc.pendingCount);
        List<String> texts = new ArrayList<>();
        drawNoting(texts, new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Hand") && texts.contains("Hand scores 4"));
        tap(calc.soundRect);
        assertEquals(0, calc.pendingCount);
        texts.clear();
        Bitmap screen = drawNoting(texts, new ArrayList<>());
        assertEquals("the box's frame", Color.WHITE, screen.getPixel(calc.soundRect.left + 1, calc.soundRect.centerY()));
        assertTrue(texts.toString(), texts.contains("Crib") && texts.contains("Crib scores 0"));
    }
}
