// Stand-in for com.google.firebase.auth.FirebaseAuth: signs a local user in from a credential.
// The uid is derived from the credential, so the same account always gets the same uid; the
// display name is that of the local Play Games player.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || credential.token == null || credential.token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Credential has no token"));
        }
        currentUser = new FirebaseUser("uid_" + Integer.toHexString(credential.token.hashCode()), "Local Player");
        return Tasks.forResult(new AuthResult(currentUser));
    }
}
