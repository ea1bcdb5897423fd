/*
 * Drives the main menu's Options dialog through the shared menu-dialog test base and checks what
 * its choices change. The restart test makes picks, closes the dialog, destroys the activity,
 * resets the static settings with defaults() and starts again, so the asserted values must have
 * been read back from saved settings. It then reopens the dialog as a VIP and starts a game. The
 * other two tests buy a card style and boards with gems and check the balance and the ownership
 * preferences. defaults() runs after every test because the settings live in static fields that
 * outlast a test.
 */
package com.obmevia.cribbageclubfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;

/** Job 9: the Options dialog of the main menu. */
public class OptionsTest extends MenuDialogTestBase {

    /**
     * Index 2 is the Options button in the menu order Play, Multiplayer, Options, Extras; the tap
     * opens the dialog that latest() returns.
     */
    private Dialog openOptions() {
        tap((Rect) view.titleScreen.menuItems[2].bounds);
        return latest();
    }

    /**
     * Position counts the list's children that have been created, and getChildAt gives null past
     * them; idle() lets the click's posted work finish before the caller asserts.
     */
    private static void clickItem(Dialog dialog, int listId, int position) {
        ViewGroup list = dialog.findViewById(listId);
        list.getChildAt(position).findViewById(R.id.img_thumbnail).performClick();
        idle();
    }

    /** The settings as a new process has them (the next test starts from these too). */
    @After
    public void defaults() {
        // Each field takes the value a fresh start gives it, so a start() after this sees only
        // what was saved.
        GameUtils.difficultyLevel2 = 1;
        GameUtils.backgroundMode = 6;
        GameUtils.showTimer = false;
        GameUtils.soundEnabled = true;
        GameUtils.showHints = false;
        GameUtils.deckType = 1;
        AppGlobals.bitmapWidth = AppGlobals.bitmapHeight = 0;
    }

    @Test
    public void picksAndSettingsAreKeptAfterARestart() {
        startAtMenu();
        // Unlocking the modern deck first lets the style pick below take effect at once, instead
        // of opening the gem purchase that the next test walks through.
        GameUtils.prefsEditor.putBoolean("MODERN_DECK_IS_LOCKED", false).commit();
        Dialog options = openOptions();
        clickItem(options, R.id.settings_deck_list, 3);
        clickItem(options, R.id.settings_style_list, 1);
        clickItem(options, R.id.settings_icon_list, 2);
        options.findViewById(R.id.show_timer).performClick();
        options.findViewById(R.id.settings_sounds_off).performClick();
        options.findViewById(R.id.auto_sort_on).performClick();
        options.findViewById(R.id.game_speed_turbo).performClick();
        options.findViewById(R.id.show_hints).performClick();
        click(options, R.id.closeButton);
        assertFalse(options.isShowing());

        // A new process starts from the defaults and reads them back.
        controller.pause().stop().destroy();
        // Without this reset the asserts below could pass on values the first activity left in
        // static fields.
        defaults();
        start();
        // Each asserted setting differs from its reset value (difficulty 1 to 3, background 6 to
        // 2, timer, sound and hints flipped), so each one was read back at start.
        assertEquals(2, AppGlobals.boardStyle);
        assertEquals(3, GameUtils.difficultyLevel2);
        assertEquals(2, GameUtils.backgroundMode);
        assertTrue(GameUtils.showTimer);
        assertFalse(GameUtils.soundEnabled);
        assertTrue(GameUtils.showHints);
        assertTrue(GameUtils.prefs.getBoolean("AUTO_SORT_CARDS", false));
        assertEquals(1, GameUtils.prefs.getInt("GAME_SPEED_IDX", 0));
        // A VIP sees the Sounds choice like everyone, and the card styles stand upright.
        GameUtils.prefsEditor.putLong("VIP_EXPIRES_TS", System.currentTimeMillis() + 86400000L).commit();
        // The expiry set just above is one day (86400000 ms) ahead, so the dialog opens for a VIP.
        Dialog again = openOptions();
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.game_speed_turbo)).isChecked());
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.settings_sounds_off)).isChecked());
        ViewGroup styles = again.findViewById(R.id.settings_style_list);
        ViewGroup.LayoutParams style = styles.getChildAt(0).findViewById(R.id.img_thumbnail).getLayoutParams();
        assertTrue(style.width < style.height);
        click(again, R.id.closeButton);
        // The cut for the deal shows both players' avatars with this board too.
        tap((Rect) view.titleScreen.menuItems[0].bounds);
        frames(1);
        tap(view.helpScreen.okRect);
        assertEquals(4, view.appState);
        assertNotNull(view.modeScreen.leftHand.sprite);
        assertNotNull(view.modeScreen.rightHand.sprite);
    }

    @Test
    public void modernDeckIsRefusedWithTooFewGemsAndBoughtWithEnough() {
        startAtMenu();
        // The balance starts at 400 gems, so spending 250 leaves the 150 asserted below.
        GameUtils.spendCoins(250);
        Dialog options = openOptions();
        clickItem(options, R.id.settings_style_list, 1);
        // The positive button confirms the purchase prompt; with 150 gems it is refused and a
        // message dialog follows.
        click(latest(), R.id.positive_button);
        assertEquals(string(2131624225), text(latest(), R.id.message));
        assertEquals(150, GameUtils.getGemCount());

        // 150 + 100 gives 250, and 50 remain after the buy, so the deck costs 200 gems.
        GameUtils.addGems(100);
        clickItem(options, R.id.settings_style_list, 1);
        click(latest(), R.id.positive_button);
        click(latest(), R.id.shop_cta);
        assertEquals(50, GameUtils.getGemCount());
        assertFalse(GameUtils.prefs.getBoolean("MODERN_DECK_IS_LOCKED", true));
        // Now unlocked, a third click on style 1 selects the deck instead of offering it, giving
        // deck type 2.
        clickItem(options, R.id.settings_style_list, 1);
        assertEquals(2, GameUtils.getDeckType());
    }

    private static View boardRow(Dialog boards, int position) {
        ViewGroup grid = boards.findViewById(R.id.games_grid);
        return ((ViewGroup) grid.getChildAt(position)).getChildAt(0);
    }

    @Test
    public void boardsAreBoughtWithGemsAndNotThroughUnpaidBilling() {
        startAtMenu();
        // 400 + 700 makes 1100 gems; buying the board at row 3 leaves the asserted 100, so it
        // costs 1000.
        GameUtils.addGems(700);
        Dialog options = openOptions();
        click(options, R.id.peg_board_antique);
        // Row 8 leads to billing, which here answers every purchase flow as cancelled, so the
        // owned boards stay at "0".
        boardRow(latest(), 8).performClick();
        idle();
        assertEquals("0", GameUtils.prefs.getString("OWNED_BOARD_IDS", "0"));

        sleep(1000);
        click(options, R.id.peg_board_antique);
        Dialog boards = latest();
        boardRow(boards, 3).performClick();
        idle();
        click(latest(), R.id.shop_cta);
        assertEquals(100, GameUtils.getGemCount());
        assertEquals("100", text(boards, R.id.star_pts));
        boardRow(boards, 1).performClick();
        idle();
        assertEquals(3, GameUtils.getPegboardIdx());
        assertFalse(boards.isShowing());

        sleep(1000);
        click(options, R.id.peg_board_antique);
        boardRow(latest(), 4).performClick();
        idle();
        // With 100 gems left, row 4 only brings up the purchase confirmation, and the balance is
        // untouched.
        assertEquals(string(R.string.confirm_coin_purchase), text(latest(), R.id.message));
        assertEquals(100, GameUtils.getGemCount());
    }
}
