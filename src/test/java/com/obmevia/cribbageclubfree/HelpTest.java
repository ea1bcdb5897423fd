/*
 * Drives the scoring reference and help pages: from the title screen into the scoring list, then a
 * help page, which is turned by taps and swipes and left through OK and back to the main menu. The
 * swipe helper sends a down, move and up event straight to the view's touch handler, then idles so
 * queued work runs before the next assertion.
 */
package com.obmevia.cribbageclubfree;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Job 5: scoring reference (state 5, ScoreMenu) and help pages (state 6, HelpScreen). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpTest extends AppTestBase {
    @Test
    public void scoringRowsOpenHelpPagesThatTurnAndReturn() {
        start();
        tap(view.titleScreen.settingsRect);
        assertEquals(5, view.appState);
        ScoreMenu scoring = view.creditsScreen;
        frames(1);
        screenshot("scoring_reference");
        tap(scoring.buttonRects[4]);
        assertEquals(6, view.appState);
        HelpScreen help = view.optionsScreen;
        assertEquals("row 4 opens page 5", 5, help.pageIndex);
        // Each page's text fits its heading: page 5 is "The starter card", page 6 "Pegging".
        assertEquals(activity.getString(R.string.help_body_starter), help.titleBox.text);
        frames(1);
        screenshot("help_page_6");
        assertButtonArt(help.okRect, images());
        tap(help.nextRect);
        assertEquals(6, help.pageIndex);
        assertEquals(activity.getString(R.string.help_body_pegging), help.titleBox.text);
        // The drag runs at mid-height from the next button's x to the previous button's x, a
        // leftward move, so the page goes from 6 to 7.
        swipe(help.originY + help.height / 2, help.nextRect.centerX(), help.prevRect.centerX());
        assertEquals("a swipe to the left turns forward", 7, help.pageIndex);
        swipe(help.originY + help.height / 2, help.prevRect.centerX(), help.nextRect.centerX());
        assertEquals(6, help.pageIndex);
        tap(help.prevRect);
        assertEquals(5, help.pageIndex);
        tap(help.okRect);
        assertEquals("OK returns to the scoring reference", 5, view.appState);
        tap(scoring.backRect);
        assertEquals(1, view.appState);
    }

    private void swipe(int y, int fromX, int toX) {
        // All three events share this down time; the move and up are stamped 50 and 100 ms after
        // it.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0);
        MotionEvent move = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, y, 0);
        view.onTouchEvent(down);
        view.onTouchEvent(move);
        view.onTouchEvent(up);
        // Without this, the page change may not be applied yet when the caller asserts on it.
        idle();
    }
}
