package state;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.obmevia.cribbageclubfree.MainActivity;
import com.obmevia.cribbageclubfree.MessageDialog;

/**
 * Reward-code redemption state: the database the "reward" query runs on, the activity that shows
 * the result, and the reward document being redeemed (set by PurchaseCallbacks.onComplete).
 */
public final class StateStore {
    public final FirebaseFirestore database;
    public final MainActivity activity;
    public DocumentReference rewardDoc;

    public StateStore(FirebaseFirestore database, MainActivity activity) {
        this.database = database;
        this.activity = activity;
    }

    /**
     * Shows a one-button "Fail" dialog with the message.
     */
    public static void showFailure(StateStore store, String message) {
        try {
            MessageDialog dialog = new MessageDialog(store.activity, "Fail", message, 1);
            dialog.hideNegativeButton();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
