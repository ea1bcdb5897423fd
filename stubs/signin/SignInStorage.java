// Stand-in for Google Sign-In's account storage (the game names it signin.SignInStorage): the
// account saved by the last sign-in, or null when none is saved.
package signin;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class SignInStorage {
    private final Context context;

    private SignInStorage(Context context) {
        this.context = context;
    }

    public static SignInStorage getInstance(Context context) {
        return new SignInStorage(context);
    }

    public GoogleSignInAccount getSavedAccount() {
        return GoogleSignIn.getLastSignedInAccount(context);
    }
}
