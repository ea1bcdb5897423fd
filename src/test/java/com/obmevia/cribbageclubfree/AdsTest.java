package com.obmevia.cribbageclubfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;

import com.google.android.gms.games.AchievementsClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Ads and achievements from the start: the interstitial between two Fifteens rounds (none for a
 * VIP player), the app-open ad on a return to the app (none for a VIP, at most one a minute) and
 * the quad achievement of pegging, recorded only for a signed-in player.
 */
public class AdsTest extends AppTestBase {

    /** Plays a Fifteens round to its end: the round's 20 seconds run out. */
    private Dialog finishFifteensRound() {
        assertTrue("round running", view.cutScreen.running);
        view.cutScreen.startTime -= 20000L;
        frames(2);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void interstitialAfterFifteensRoundRunsItsAction() {
        start();
        later(500);
        assertNotNull("ads allowed and an interstitial loaded", activity.adManager.loadedAd);
        Rect extras = (Rect) view.titleScreen.menuItems[3].bounds;
        tap(extras.centerX(), extras.centerY());
        ShadowDialog.getLatestDialog().findViewById(R.id.extras_fifteens).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fifteens_accept_button).performClick();
        idle();
        assertEquals(18, view.appState);

        // Continue after the round: the interstitial shows, and once it is closed the next round starts.
        Object ad = activity.adManager.loadedAd;
        finishFifteensRound().findViewById(R.id.fifteens_continue_button).performClick();
        assertFalse(view.cutScreen.running);
        later(100);
        assertNotSame("the interstitial was used", ad, activity.adManager.loadedAd);
        assertTrue("next round started after the ad", view.cutScreen.running);

        // A VIP player gets the next round at once, with no interstitial.
        GameUtils.prefsEditor.putLong("VIP_EXPIRES_TS", System.currentTimeMillis() + 86400000L).commit();
        ad = activity.adManager.loadedAd;
        finishFifteensRound().findViewById(R.id.fifteens_continue_button).performClick();
        assertTrue(view.cutScreen.running);
        later(100);
        assertSame("no interstitial for a VIP", ad, activity.adManager.loadedAd);
    }

    /** The player leaves the app and comes back to it. */
    private void returnToApp() {
        controller.pause().stop();
        sleep(5);
        controller.restart().resume();
        later(100);
    }

    @Test
    public void appOpenAdOnReturnSparesAVipAndWaitsAMinute() {
        start();
        later(500);
        long before = AppOpenAdManager.lastShownTime;
        GameUtils.prefsEditor.putLong("VIP_EXPIRES_TS", System.currentTimeMillis() + 86400000L).commit();
        returnToApp();
        assertEquals("no app-open ad for a VIP", before, AppOpenAdManager.lastShownTime);
        GameUtils.prefsEditor.putLong("VIP_EXPIRES_TS", 0L).commit();
        returnToApp();
        long shown = AppOpenAdManager.lastShownTime;
        assertNotEquals("an app-open ad on return", before, shown);
        returnToApp();
        assertEquals("none again within a minute", shown, AppOpenAdManager.lastShownTime);
    }

    /** The sign-in icon of the main menu: its dialog signs in, or out when signed in. */
    private void toggleSignIn() {
        boolean wasSignedIn = activity.billingManager.signedIn;
        tap(view.titleScreen.leaderboardRect);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        idle();
        if (!wasSignedIn) {
            Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
            idle();
        }
        assertEquals(!wasSignedIn, activity.billingManager.signedIn);
    }

    private int pegQuad() {
        PegTrack pile = new PegTrack(activity, true);
        for (int suit = 0; suit < 3; suit++) {
            pile.addPeg(new Card(suit, 7, activity), suit % 2, view, false);
        }
        return pile.addPeg(new Card(3, 7, activity), 1, view, false);
    }

    @Test
    public void quadInPeggingUnlocksItsAchievementWhenSignedIn() {
        start();
        AchievementsClient.unlocked.clear();
        String quad = activity.getString(R.string.achievement_id_27);
        if (activity.billingManager.signedIn) {
            toggleSignIn();
        }
        assertEquals(12, pegQuad());
        assertFalse("not recorded while signed out", AchievementsClient.unlocked.contains(quad));
        toggleSignIn();
        assertEquals(12, pegQuad());
        assertTrue(AchievementsClient.unlocked.contains(quad));
        // The achievements icon opens the Play Games achievements screen.
        tap(view.titleScreen.achievementsRect);
        later(100);
        assertEquals(9003, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}
