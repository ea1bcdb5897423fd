package com.obmevia.cribbageclubfree;

import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Handles clicks on a player's entry in the invite list.
 */
public final class DocumentDeleteClickListener implements View.OnClickListener {
    public final StatsListAdapter adapter;
    public final PlayerProfile item;

    public DocumentDeleteClickListener(StatsListAdapter statsListAdapter, PlayerProfile data) {
        adapter = statsListAdapter;
        item = data;
    }

    @Override
    public final void onClick(View view) {
        // Entries with the default avatar only reset the invite dialog
        if (GameUtils.isDefaultAvatar(item.avatar)){
            ((StatusDialog) adapter.activity.gameView.debugSignals
                    .dialogHolder).resetButton();
        } else {
            // The player's email identifies the entry for every listener below. Code 6 goes into
            // the transaction, code 5 handles success and code 7 handles failure.
            GameSession session = adapter.activity.gameState;
            PlayerProfile profile = item;

            String id = profile.email;
            FirebaseFirestore firebaseFirestore = session.firestore;
            InviteResultListener inviteResultListener = new InviteResultListener(session, id, 6);

            // Run the update as a Firestore transaction
            Task task = firebaseFirestore.runTransaction(inviteResultListener);

            // A Task that has already completed still calls listeners added later.
            task.addOnSuccessListener(new InviteResultListener(session, id, 5))
                    .addOnFailureListener(new MultiplayerTaskCallback(session, 7));
        }
    }
}
