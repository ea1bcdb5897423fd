package com.obmevia.cribbageclubfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The weekly challenge from the start: the admin, challenge and challengeScores documents the
 * server holds, the challenge screen listing its games, the entry paid in gems, a challenge game
 * whose score is kept, and the top-ten leaderboard.
 */
public class ChallengeTest extends AppTestBase {
    private final FirebaseFirestore server = new FirebaseFirestore();

    private void put(String collection, String id, Object... fields) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            map.put((String) fields[i], fields[i + 1]);
        }
        server.collection(collection).document(id).set(map);
    }

    /** Signs in the way the multiplayer button offers it, and stays on the main menu. */
    private void signIn() {
        if (activity.billingManager.signedIn) {
            return;
        }
        titleScreenTap((Rect) view.titleScreen.menuItems[1].bounds);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        idle();
        assertTrue(activity.billingManager.signedIn);
    }

    private void titleScreenTap(Rect r) {
        tap(r.centerX(), r.centerY());
        later(100);
    }

    private ListView challengeList() {
        return (ListView) activity.findViewById(R.id.challenge_list);
    }

    private View row(int position) {
        ListView list = challengeList();
        return list.getAdapter().getView(position, null, list);
    }

    private String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    private void clickPositive() {
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        idle();
    }

    /** The account's flags are read once Firebase signs in, so a name warning holds the challenges back. */
    @Test
    public void theAccountFlagsAreLoadedAtSignIn() {
        start();
        signIn();
        put("users", activity.gameState.currentUserId(), "nameWarningFlag", true, "sb", true);
        activity.billingManager.firebaseSignin();
        idle();
        assertTrue(GameUtils.prefs.getBoolean("NAME_WARNING", false));
        assertTrue(GameUtils.isShadowBanned());
    }

    @Test
    public void challengeScreenEntryScoreAndLeaderboard() {
        start();
        GameUtils.prefsEditor.putString("MULTI_DISPLAY_NAME", "Tester").commit();
        signIn();
        // What the server holds: the admin document names this week's challenge of three games
        // (bonus 5, 7 and 9 points), replays cost 30 gems; three scores are on the leaderboard.
        put("admin", "config", "eventID2", "week7", "refreshIntervalMins", 60);
        put("challenge", "week7", "type", 0, "opponentIdx", 3, "title", "Week seven",
                "startTS", new Timestamp(new Date(System.currentTimeMillis() - 86400000L)), "durationDays", 7,
                "winBonusMinStartStepMax", "5a10a5a30", "levels", "15a27a39", "skunkBonusStr", "10a25", "repeatGems", 30);
        put("challengeScores", "a", "displayName", "Ann", "score", 140, "iconID", 1);
        put("challengeScores", "b", "displayName", "Bob", "score", 260, "iconID", 2);
        put("challengeScores", "c", "displayName", "Cy", "score", 75, "iconID", 3);
        // With no network the admin document can't be read: the failed read is dropped and no
        // challenge is offered. Back online, the next read finds it.
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        network.setActiveNetworkInfo(null);
        MainActivity.refreshDbAdminIfDue(activity);
        later(200);
        assertNull("no challenge offered offline", view.titleScreen.popupPanel);
        network.setActiveNetworkInfo(connected);
        MainActivity.refreshDbAdminIfDue(activity);
        later(200);

        // The challenge badge on the main menu opens the challenge screen with its three games.
        assertNotNull("challenge offered on the menu", view.titleScreen.popupPanel);
        titleScreenTap(view.titleScreen.popupPanel.baseRect);
        assertEquals(19, view.appState);
        assertEquals(3, challengeList().getAdapter().getCount());
        assertEquals("1", ((TextView) row(0).findViewById(R.id.challengeButtonText)).getText().toString());
        assertEquals("+7pts", ((TextView) row(1).findViewById(R.id.bonusValue)).getText().toString());
        // The labels: the timer's shows no quote marks, "Help" opens the help, a locked game says why.
        assertEquals("Time left: ", ((TextView) activity.findViewById(R.id.challenge_timer_label)).getText().toString());
        View help = activity.findViewById(R.id.challenge_nav_help);
        assertEquals("Help", ((TextView) ((ViewGroup) help).getChildAt(0)).getText().toString());
        help.performClick();
        assertEquals(19, view.appState);
        ShadowDialog.getLatestDialog().dismiss();
        row(1).performClick();
        assertEquals("Finish the previous challenge game first.", message());
        ShadowDialog.getLatestDialog().dismiss();

        // The leaderboard lists the entries best first.
        activity.findViewById(R.id.challenge_nav_leaders).performClick();
        ListView leaders = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        ListAdapter board = leaders.getAdapter();
        assertEquals(3, board.getCount());
        String[] expected = {"Bob", "Ann", "Cy"};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], ((TextView) board.getView(i, null, leaders).findViewById(R.id.leader_name)).getText().toString());
        }
        ShadowDialog.getLatestDialog().dismiss();

        // The first game is free: confirming it starts it from the cut for the deal.
        row(0).performClick();
        assertEquals("Your score of 5 will be recorded. You have 0 gems.", message());
        clickPositive();
        assertEquals(4, view.appState);
        tap(view.modeScreen.bounds);
        for (int i = 0; i < 20 && view.appState == 4; i++) {
            sleep(100);
            later(100);
            frames(1);
            if (view.modeScreen.inProgress) {
                tap(view.modeScreen.bounds);
            }
        }
        assertEquals(3, view.appState);
        // The player wins the game 121 to 80: the margin 41 plus the game's 5 bonus points.
        GameUtils.scores[1] = 80;
        GameUtils.scores[0] = 119;
        view.selectScreen.applyScore(0, 2, 0);
        assertEquals(46, GameUtils.getChallengeScores()[0]);

        // A game already played is played again for the entry price in gems.
        view.setAppState(19);
        GameUtils.addGems(100 - GameUtils.getGemCount());
        row(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_button).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.shop_cta).performClick();
        idle();
        assertEquals(70, GameUtils.getGemCount());
        assertEquals(4, view.appState);
    }
}
