/*
 * Robolectric tests that drive the about dialog reached from the main menu. Each test starts at
 * the menu, opens the dialog through openAbout, clicks its buttons and checks the dialog, toast,
 * started intent, preference or Firestore document that results. A FirebaseFirestore created in a
 * test sees what the app writes, and preferences and gems are read back through GameUtils. Steps
 * within a test build on each other, so their order matters.
 */
package com.obmevia.cribbageclubfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.google.android.ump.ConsentInformation;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 12: the about dialog of the main menu's info icon. */
public class AboutTest extends MenuDialogTestBase {

    /**
     * The about dialog is opened by tapping the title screen's playRect, and latest() then gives
     * that dialog.
     */
    private Dialog openAbout() {
        tap(view.titleScreen.playRect);
        return latest();
    }

    /** Enters a code in the reward-code dialog and returns the answer shown. */
    private String redeem(Dialog about, String code) {
        // Each redemption goes through the about dialog's aboutGooglePlayButton, so the about
        // dialog passed in must still be usable. The 100 ms wait lets the check finish before the
        // answer dialog's message is read.
        click(about, R.id.aboutGooglePlayButton);
        Dialog input = latest();
        ((EditText) input.findViewById(R.id.EditTextValue)).setText(code);
        click(input, R.id.OkButton);
        later(100);
        return text(latest(), R.id.message);
    }

    @Test
    public void rewardCodesAreCheckedAndARewardIsRedeemedOnce() {
        startAtMenu();
        Dialog about = openAbout();
        // The three rejections run before any reward document exists, so "NOPE42" can only find
        // nothing.
        assertEquals("No code entered", redeem(about, " "));
        assertEquals("Wrong code", redeem(about, "AB"));
        assertEquals("Invalid code", redeem(about, "NOPE42"));

        Map<String, Object> reward = new HashMap<>();
        reward.put("code", "GEMS500");
        reward.put("type", "gem");
        reward.put("quantity", 500L);
        // The reward document is written to the store the app queries. idle() lets the write
        // settle before the code is redeemed.
        FirebaseFirestore server = new FirebaseFirestore();
        server.collection("reward").document("r1").set(reward);
        idle();
        assertEquals("500 gems added!", redeem(about, "GEMS500"));
        // The count is 900 after 500 are added, so the menu started this test with 400 gems.
        assertEquals(900, GameUtils.getGemCount());
        // Redemption marks the document itself, which is what refuses the same code the second
        // time, with the gem count left at 900.
        assertEquals(Boolean.TRUE, server.collection("reward").document("r1").get().getResult().get("redeemed"));
        assertEquals("Already redeemed", redeem(about, "GEMS500"));
        assertEquals(900, GameUtils.getGemCount());
    }

    @Test
    public void privacyOptionsAreOfferedWhenTheConsentSdkAsksForThem() {
        // The status is set before startAtMenu, so the about dialog is built with the privacy
        // button visible.
        ConsentInformation.privacyOptionsRequirementStatus = ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        startAtMenu();
        Dialog about = openAbout();
        assertEquals(View.VISIBLE, about.findViewById(R.id.about_privacy_button).getVisibility());
        click(about, R.id.about_privacy_button);
        assertEquals("Privacy options", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void theLanguageSwitchesTheTexts() {
        startAtMenu();
        Dialog about = openAbout();
        // about_logo_button switches LANGUAGE to fr and about_wechat_button back to en. After each
        // attach() the menu's first label and the Done button are checked in the new language.
        click(about, R.id.about_logo_button);
        assertEquals("fr", GameUtils.prefs.getString("LANGUAGE", "en"));
        // As with AppCompat the activity is recreated, so the menu it draws is French at once.
        attach();
        assertEquals("Jouer", view.titleScreen.menuItems[0].label);
        assertEquals("Terminé", text(openAbout(), R.id.buttonDone));
        click(latest(), R.id.about_wechat_button);
        assertEquals("en", GameUtils.prefs.getString("LANGUAGE", "en"));
        attach();
        assertEquals("Play", view.titleScreen.menuItems[0].label);
    }

    @Test
    public void moreGamesOpenTheStorePageOfTheGamePicked() {
        startAtMenu();
        click(openAbout(), R.id.about_terms_button);
        // Asp2 in the more-games dialog opens the farkle store page and logs a view_item event
        // that names the banner.
        click(latest(), R.id.Asp2);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.farkle", store.getDataString());
        assertTrue(FirebaseAnalytics.loggedEvents.contains("view_item item_name=banner_FARKLE"));
    }

    @Test
    public void feedbackOpensTheRatingPage() {
        startAtMenu();
        // The feedback dialog's FeedbackButton opens this app's own store page, while OkButton
        // closes the dialog.
        click(openAbout(), R.id.about_amazon_button);
        Dialog feedback = latest();
        assertEquals("Thank you for playing Cribbage Club!", text(feedback, R.id.TextA));
        assertEquals("Write a review", text(feedback, R.id.FeedbackButton));
        click(feedback, R.id.FeedbackButton);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        click(feedback, R.id.OkButton);
        assertFalse(feedback.isShowing());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
    public void theRatingPromptAfterAGameLeadsToTheFeedbackEmail() {
        startAtMenu();
        // The last points of a game won against the bronze opponent; its dialog takes a close
        // after 2.5 s, and in landscape the rating prompt follows once a session.
        GameUtils.difficultyIndex = 0;
        GameUtils.scores[0] = 119;
        GameUtils.scores[1] = 100;
        view.selectScreen.applyScore(0, 2, 1);
        later(500);
        Dialog over = latest();
        // 2600 ms is just past the 2.5 s the game-over dialog waits before its close button takes
        // effect.
        sleep(2600);
        click(over, R.id.stats_close_button);
        later(100);
        AlertDialog enjoying = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.enjoying_title), shadowOf(enjoying).getTitle().toString());
        // Declining the "enjoying" prompt leads to the feedback prompt. Its positive button starts
        // an activity whose EXTRA_INTENT is the email send.
        enjoying.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        later(100);
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.feedback_title), shadowOf(feedback).getTitle().toString());
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later(100);
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("feedback@support.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(FirebaseAnalytics.loggedEvents.contains("view_item item_name=rating_feedback_yes"));
    }

    @Test
    public void restorePurchasesBringsBackWhatTheAccountOwns() {
        startAtMenu();
        // Signed out, restoring and multiplayer ask to sign in; signed in, the account icon offers
        // to sign out.
        click(openAbout(), R.id.about_legal_button);
        // While signed out, both the restore button and the sign-in step ask the player to sign in
        // first.
        assertEquals("Sign in", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        sleep(1000);
        signIn();
        assertEquals("Sign in with your Google account to play online?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        later(500);
        sleep(1000);
        tap(view.titleScreen.leaderboardRect);
        assertEquals("Sign out", text(latest(), R.id.dialog_title));
        // A board bought on another device is on the account.
        Map<String, Object> user = new HashMap<>();
        // "0_6" is the owned-board list of the account. A restore copies it into OWNED_BOARD_IDS,
        // whose default is "0".
        user.put("ownedBoardsStr", "0_6");
        new FirebaseFirestore().collection("users").document(activity.gameState.currentUserId())
                .set(user, SetOptions.merge());
        idle();
        sleep(1000);
        click(openAbout(), R.id.about_legal_button);
        assertEquals(string(R.string.default_validate_title), text(latest(), R.id.dialog_title));
        // The account's sync logs no exception.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        click(latest(), R.id.positive_button);
        later(500);
        System.setErr(err);
        assertFalse(log.toString(), log.toString().contains("Exception"));
        assertEquals("0_6", GameUtils.prefs.getString("OWNED_BOARD_IDS", "0"));
        // The network drops after the account's first read: its second read fails with a message.
        sleep(1000);
        click(openAbout(), R.id.about_legal_button);
        // The network is removed after the restore click and before the 500 ms wait, so the
        // account's second read runs offline and ends in the connection toast.
        latest().findViewById(R.id.positive_button).performClick();
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        later(500);
        assertEquals("Unsuccessful. Check connection.", ShadowToast.getTextOfLatestToast());
    }
}
