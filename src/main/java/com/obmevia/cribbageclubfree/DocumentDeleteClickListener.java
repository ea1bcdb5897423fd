package com.obmevia.cribbageclubfree;

import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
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
            ((StatusDialog) adapter.activity.gameView.mainMenu
                    .dialogHolder).resetButton();
        } else {
            // The player's email identifies the entry for every listener below. Code 6 goes into
            // the transaction, code 5 handles success and code 7 handles failure.
            GameSession session = adapter.activity.gameState;
            PlayerProfile profile = item;

            String id = profile.email;
            FirebaseFirestore firebaseFirestore = session.firestore;
            InviteResultListener inviteResultListener = new InviteResultListener(session, id, 6);
            ThreadPoolExecutor executor = C3.I_2.g;
            firebaseFirestore.i.p();
            A3.r_2 transactionFunction = new A3.r_2(firebaseFirestore, executor, inviteResultListener, 0);

            // Run the update as a Firestore transaction on the client's worker queue
            S1.m_2 clientProvider = firebaseFirestore.i;
            Task task;
            // Reading the client and queuing the job happen under the provider's lock, so both see
            // the same client.
            synchronized (clientProvider) {
                clientProvider.p();
                C3.t_2 client = (C3.t_2) clientProvider.c;
                client.c();
                J3.d_2 worker = client.d.a_3;
                C3.o_2 transaction = new C3.o_2(0, client, transactionFunction);
                TaskCompletionSource source = new TaskCompletionSource<>();
                worker.execute(new C3.b_2(transaction, worker, source, 3));
                // The task completes through source once the queued job finishes.
                task = source.getTask();
            }

            // Listeners are attached after the lock is released; a Task that has already completed
            // still calls them.
            task.addOnSuccessListener(new InviteResultListener(session, id, 5))
                    .addOnFailureListener(new MultiplayerTaskCallback(session, 7));
        }
    }
}
