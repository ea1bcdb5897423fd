// The game's completion listener of the Firebase Auth sign-in (kind 9, GooglePlayManager.firebaseSignin):
// it logs the outcome, and once the account is signed in it marks the player signed in (which runs
// the first sign-in's account check) and loads the account's flags (GameSession.loadUserRecord:
// shadow ban and name warning).
package E2;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.obmevia.cribbageclubfree.GameUtils;

public final class E_2 implements OnCompleteListener {
    public final int kind;

    public E_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            Log.d("FirebaseAuth", "signInWithCredential: success");
            GameUtils.mainActivity.billingManager.setSignedIn(true);
            GameUtils.mainActivity.gameState.loadUserRecord();
        } else {
            Log.w("FirebaseAuth", "signInWithCredential: failure", task.getException());
        }
    }
}
