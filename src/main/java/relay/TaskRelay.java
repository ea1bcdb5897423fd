package relay;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.obmevia.cribbageclubfree.AppGlobals;
import com.obmevia.cribbageclubfree.GameUtils;

/**
 * Completion of a document read: runs onExists when the document is there and onMissing when it
 * is not. A failed read runs neither and only shows the connection message.
 */
public final class TaskRelay implements OnCompleteListener {
    public final int kind;
    public final GameUtils onExists;
    public final GameUtils onMissing;

    public TaskRelay(int kind, GameUtils onExists, GameUtils onMissing) {
        this.kind = kind;
        this.onExists = onExists;
        this.onMissing = onMissing;
    }

    @Override
    public void onComplete(Task task) {
        try {
            if (!task.isSuccessful()) {
                if (task.getException() != null) {
                    task.getException().printStackTrace();
                }
                AppGlobals.showMessage("Unsuccessful. Check connection.");
                return;
            }
            DocumentSnapshot document = (DocumentSnapshot) task.getResult();
            if (document != null && document.exists()) {
                onExists.execute();
            } else {
                onMissing.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
