// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (local account, see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Activity activity;

    /**
     * Ignores the options; Play services signs in with what they request.
     */
    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
    }

    /** The sign-in screen; its result goes to GoogleSignIn.getSignedInAccountFromIntent. */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage(activity.getPackageName());
    }

    /** Succeeds with the account already signed in, else fails with SIGN_IN_REQUIRED (4). */
    public Task<GoogleSignInAccount> silentSignIn() {
        synchronized (GoogleSignIn.class) {
            if (GoogleSignIn.signedIn != null) {
                return Tasks.forResult(GoogleSignIn.signedIn);
            }
        }
        return Tasks.forException(new ApiException(4, "Sign-in required"));
    }

    public Task<Void> signOut() {
        synchronized (GoogleSignIn.class) {
            GoogleSignIn.signedIn = null;
        }
        return Tasks.forResult(null);
    }
}
