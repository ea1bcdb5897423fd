// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn. One local account
// ("local_player") signs in and out; the signed-in account lives for the process.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    /** The result of the sign-in screen: any returned data signs the local account in; none means cancelled. */
    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(12501, "Sign-in cancelled"));
        }
        signedIn = new GoogleSignInAccount("local_player", "local_player@example.com", "server_auth_code_local_player");
        return Tasks.forResult(signedIn);
    }
}
