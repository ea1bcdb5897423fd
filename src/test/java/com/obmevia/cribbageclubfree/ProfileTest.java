/*
 * Drives the profile dialog opened from the main menu's profile icon, and the name box of state
 * 17. The tests cover the stats reset and the per-opponent rows, icon purchases, charged name
 * changes and the VIP daily gems. Each test starts from the 400 gems of a fresh start, so prices
 * follow from differences: an icon 400, a name change 25, the VIP bonus 10.
 */
package com.obmevia.cribbageclubfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 10: the profile dialog of the main menu's profile icon. */
public class ProfileTest extends MenuDialogTestBase {

    private Dialog openProfile() {
        tap(view.titleScreen.profileRect);
        return latest();
    }

    /**
     * Builds a fresh row view from the adapter instead of reading the ListView's children, so any
     * row can be read whether or not it has been laid out.
     */
    private static String stat(Dialog profile, int row, int id) {
        ListView list = profile.findViewById(R.id.profile_stats_list);
        View rowView = list.getAdapter().getView(row, null, list);
        return ((TextView) rowView.findViewById(id)).getText().toString();
    }

    @Test
    public void theResetClearsTheStatsAndTheRowsShowARecordedGame() {
        startAtMenu();
        Dialog profile = openProfile();
        ListView list = profile.findViewById(R.id.profile_stats_list);
        // Row 0's info button opens a dialog whose positive button resets the stats, after which
        // row 0 reads zero games won.
        list.getAdapter().getView(0, null, list).findViewById(R.id.stats_info_button).performClick();
        assertEquals(string(R.string.philosophyDialogTitle), text(latest(), R.id.dialog_title));
        click(latest(), R.id.positive_button);
        assertEquals("0 (0.0%)", stat(profile, 0, R.id.stats_games_won_label));
        click(profile, R.id.closeButton);

        // The last points of a game against the silver opponent: 121 to 80 is a skunk.
        GameUtils.difficultyIndex = 1;
        // applyScore gives player 0 six points: 115 + 6 = 121 ends the game against the opponent's
        // 80, and the 41 asserted below equals 121 − 80.
        GameUtils.scores[0] = 115;
        GameUtils.scores[1] = 80;
        view.selectScreen.applyScore(0, 6, 1);
        idle();
        sleep(1000);

        profile = openProfile();
        // With difficultyIndex 1 the game lands in row 2, the silver row; row 0 counts it as well,
        // while row 1 stays at zero.
        assertEquals(string(R.string.silver_row), stat(profile, 2, R.id.stats_title_text));
        assertEquals("1 (100.0%)", stat(profile, 2, R.id.stats_games_won_label));
        assertEquals("1", stat(profile, 2, R.id.stats_skunks_label));
        assertEquals("41", stat(profile, 2, R.id.stats_most_hand_points_label));
        assertEquals("1 (100.0%)", stat(profile, 0, R.id.stats_games_won_label));
        assertEquals("0 (0.0%)", stat(profile, 1, R.id.stats_games_won_label));
    }

    /**
     * The grid holds three items per row, so position 4 is row 1, column 1.
     */
    private static View shopRow(Dialog shop, int position) {
        ViewGroup grid = shop.findViewById(R.id.recyclerView);
        return ((ViewGroup) grid.getChildAt(position / 3)).getChildAt(position % 3);
    }

    @Test
    public void anIconIsUnlockedForItsGemsAndSelected() {
        startAtMenu();
        Dialog profile = openProfile();
        click(profile, R.id.imageAvatar);
        Dialog shop = latest();
        shopRow(shop, 1).performClick();
        idle();
        // Item 1 costs all 400 starting gems; the purchase appends its id to the underscore-joined
        // list after "0", giving two entries.
        click(latest(), R.id.shop_cta);
        assertEquals(0, GameUtils.getGemCount());
        String[] owned = GameUtils.prefs.getString("OWNED_ICON_IDS", "0").split("_");
        assertEquals(2, owned.length);
        // The new icon's id is read back rather than assumed, so the selection can be checked
        // against it.
        int icon = Integer.parseInt(owned[1]);

        Dialog unlocked = latest();
        click(unlocked, R.id.closeButton);
        click(unlocked, R.id.closeButton);
        assertFalse(unlocked.isShowing());
        assertEquals("0", text(shop, R.id.creatorCurrency));
        // Owned now, item 1 is selected by a click and the shop closes.
        shopRow(shop, 1).performClick();
        idle();
        assertEquals(icon, GameUtils.getPlayerIconId());
        assertFalse(shop.isShowing());

        click(profile, R.id.imageAvatar);
        shopRow(latest(), 2).performClick();
        idle();
        // With 0 gems, item 2 only asks for confirmation, and no third id is added.
        assertEquals(string(R.string.confirm_coin_purchase), text(latest(), R.id.message));
        assertNotEquals(3, GameUtils.prefs.getString("OWNED_ICON_IDS", "0").split("_").length);
    }

    /**
     * The name box is on the multiplayer screen of state 17; its dialog takes the text, and
     * applyNameButton submits it.
     */
    private void enterName(String name) {
        activity.findViewById(R.id.multi_name_box).performClick();
        Dialog dialog = latest();
        ((EditText) dialog.findViewById(R.id.nameInput)).setText(name);
        click(dialog, R.id.applyNameButton);
    }

    @Test
    public void aNameChangeIsRefusedWhenInvalidOrUnchangedAndChargedWhenAccepted() {
        startAtMenu();
        // Saving "Tester" first makes it the current name for the unchanged case below.
        GameUtils.prefsEditor.putString("MULTI_DISPLAY_NAME", "Tester").commit();
        signIn();
        // Menu item 1 is Multiplayer, which reaches state 17 with the player signed in.
        tap((Rect) view.titleScreen.menuItems[1].bounds);
        assertEquals(17, view.appState);

        // Blank and unchanged names are refused with toasts and cost nothing, so the balance stays
        // at 400.
        enterName("  ");
        assertEquals(string(R.string.name_invalid), ShadowToast.getTextOfLatestToast());
        enterName("Tester");
        assertEquals(string(R.string.name_same), ShadowToast.getTextOfLatestToast());
        assertEquals(400, GameUtils.getGemCount());
        // An accepted name asks for gems; shop_cta confirms it, and the drop from 400 to 375 puts
        // the change at 25 gems.
        enterName("Crib King");
        click(latest(), R.id.shop_cta);
        assertEquals("Crib King", GameUtils.getMultiDisplayName());
        assertEquals(375, GameUtils.getGemCount());
        assertEquals("Crib King", ((TextView) activity.findViewById(R.id.multi_display_name)).getText().toString());
    }

    @Test
    public void aVipCollectsTheDailyGemsOnceADay() {
        startAtMenu();
        // A VIP member (as a VIP purchase or reward code makes one) for five more days.
        GameUtils.prefsEditor.putLong("VIP_EXPIRES_TS", System.currentTimeMillis() + 5 * 86400000L).commit();
        Dialog profile = openProfile();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.bonus_row).getVisibility());
        // Signed out, the bonus row's message reads right and asks for no sign-in.
        click(profile, R.id.bonus_row);
        assertEquals("As a VIP member you get no ads, 10% off every offer and daily gems.", text(latest(), R.id.message));
        assertFalse(ShadowToast.showedToast("Please sign in first!"));
        // daily_reward_txt2 shows while the day's gems wait to be collected, and daily_reward_txt1
        // shows after collecting.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.daily_reward_txt2).getVisibility());
        // The first collect adds 10 gems, 400 to 410, and its message carries that 10.
        click(profile, R.id.vip_daily_reward_layout);
        assertEquals(410, GameUtils.getGemCount());
        assertEquals(activity.getString(R.string.dialog_warning_on_ad, 10), text(latest(), R.id.message));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.daily_reward_txt1).getVisibility());
        // A second collect on the same day is refused with another message, and the balance stays
        // at 410.
        click(profile, R.id.vip_daily_reward_layout);
        assertEquals(string(R.string.dialog_warning_off_turn), text(latest(), R.id.message));
        assertEquals(410, GameUtils.getGemCount());
    }
}
