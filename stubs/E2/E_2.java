// Stand-in for E2.E_2, a minified listener class; the game attaches it (kind 9) as the
// OnCompleteListener of the Firebase Auth sign-in. It logs the outcome.
package E2;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class E_2 implements OnCompleteListener {
    public final int kind;

    public E_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            Log.d("FirebaseAuth", "signInWithCredential: success");
        } else {
            Log.w("FirebaseAuth", "signInWithCredential: failure", task.getException());
        }
    }
}
