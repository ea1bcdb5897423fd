package com.obmevia.cribbageclubfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.graphics.Rect;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 1, the start: MainActivity builds every screen and shows the main menu with its four buttons
 * laid out; a game left in progress is offered for resuming at the next start.
 */
public class StartTest extends AppTestBase {
    @Test
    public void startShowsMainMenuWithItsButtons() {
        start();
        assertEquals(1, view.appState);
        MenuButton[] items = view.titleScreen.menuItems;
        String[] labels = {"Play", "Multiplayer", "Options", "Extras"};
        for (int i = 0; i < items.length; i++) {
            assertEquals(labels[i], items[i].label);
            Rect rect = (Rect) items[i].bounds;
            assertFalse(labels[i] + " has no size", rect.isEmpty());
            for (int j = 0; j < i; j++) {
                assertFalse(labels[i] + " overlaps " + labels[j], Rect.intersects(rect, (Rect) items[j].bounds));
            }
        }
        tap((Rect) items[0].bounds);
        assertNotEquals(1, view.appState);
    }

    @Test
    public void secondStartWithSavedGameOffersToResume() {
        start();
        // Play, then OK on the new-game options: a game starts with the cut for the deal.
        tap((Rect) view.titleScreen.menuItems[0].bounds);
        tap(view.helpScreen.okRect);
        assertEquals(4, view.appState);
        // Some points pegged, then the player leaves; pausing saves the game.
        GameUtils.scores[0] = 14;
        GameUtils.scores[1] = 9;
        controller.pause().stop().destroy();
        GameUtils.scores[0] = GameUtils.scores[1] = 0;

        start();
        tap((Rect) view.titleScreen.menuItems[0].bounds);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Game in progress", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(14, GameUtils.scores[0]);
    }
}
