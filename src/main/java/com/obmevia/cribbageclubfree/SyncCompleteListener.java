/*
 * Completion handler for a Firestore document read, which turns the result into a sync step. A
 * failed task shows a connection toast. A missing document shows a toast only when showFailure is
 * set. An existing document can first record MULTI_ACCOUNT_CREATED, and is then passed to
 * synchronizeOwnedItems before uploadUserProfile runs.
 */
package com.obmevia.cribbageclubfree;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

public final class SyncCompleteListener implements OnCompleteListener {
	/**
	 * Only consulted when the read succeeds but no document exists; read failures always toast.
	 */
	public final boolean showFailure;
	/**
	 * When true, a found document sets the MULTI_ACCOUNT_CREATED preference before syncing.
	 */
	public final boolean markAccountCreated;
	public final GameSession owner;
	
	public SyncCompleteListener(GameSession gameState, boolean failMessage, boolean perform) {
		this.owner = gameState;
		this.showFailure = failMessage;
		this.markAccountCreated = perform;
	}
	
	@Override
	public final void onComplete(Task task) {
		GameSession context = this.owner;
        try {
            if (!task.isSuccessful()) {
                GameUtils.showToast("Unsuccessful. Check connection.");
                task.getException().printStackTrace();
            } else {
                final DocumentSnapshot data = (DocumentSnapshot)task.getResult();
                // A null result is treated the same as a document that does not exist.
                if (data == null || !data.exists()) {
                    if (this.showFailure) {
                        GameUtils.showToast("Unable to sync!");
                    }
                } else {
                    if (this.markAccountCreated) {
                        GameUtils.prefsEditor.putBoolean("MULTI_ACCOUNT_CREATED", true);
                        // commit writes the preference synchronously, so the flag is stored before
                        // the sync calls below run.
                        GameUtils.prefsEditor.commit();
                    }
                    // The snapshot is applied first, then the profile upload runs with the session
                    // in its updated state.
                    GameSession.synchronizeOwnedItems(context, data);
                    GameSession.uploadUserProfile(context);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            GameUtils.showToast("Error syncing data to db!");
        }
	}
}
