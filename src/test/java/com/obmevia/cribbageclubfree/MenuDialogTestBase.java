package com.obmevia.cribbageclubfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;

import java.lang.reflect.Field;

import org.junit.After;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the main menu's dialogs (jobs 9 to 12): a first start shows the gems intro, which a
 * person closes before anything else; the menu then takes one tap a second.
 */
public abstract class MenuDialogTestBase extends AppTestBase {

    /** Starts, closes the first-time gems dialog (its 400 gems are granted) and waits a second. */
    protected void startAtMenu() {
        start();
        Dialog intro = latest();
        if (intro != null && intro.isShowing()) {
            click(intro, R.id.closeButton);
        }
        frames(1);
        sleep(1000);
    }

    protected static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static String string(int id) {
        return GameUtils.appContext.getString(id);
    }

    /**
     * Closes the program and starts it again as start() does, but keeps the server's documents
     * (start() empties the Firestore stand-in): what the program reads at start-up is there.
     */
    protected void restartKeepingServer() {
        controller.pause().stop().destroy();
        launch();
    }

    /** The signed-in account lives for the process: the next test starts signed out. */
    @After
    public void signOut() throws Exception {
        if (activity != null) {
            GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
        }
        // The Firebase user too (the game never signs it out).
        Field user = FirebaseAuth.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(FirebaseAuth.getInstance(), null);
    }

    /** Multiplayer on the menu asks to sign in first; the sign-in screen answers. */
    protected void signIn() {
        tap((Rect) view.titleScreen.menuItems[1].bounds);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        idle();
    }
}
