// Stand-in for com.google.firebase.firestore.FirebaseFirestore. Every client works on the one
// in-memory store of the process (see Store); getInstance() is the app's client, and a test plays
// the other player's app through a second client made with the constructor. With no connected
// network the client is offline: a document get fails and a query answers from an empty cache.
package com.google.firebase.firestore;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    /** Another client of the same store (another player's app). */
    public FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /** Whether the device has an active, connected network (android.net.ConnectivityManager). */
    static boolean online() {
        Context app = ActivityThread.currentApplication();
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Runs the function and applies its writes atomically; the task carries its result or failure. */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        synchronized (Store.class) {
            Transaction transaction = new Transaction(this);
            try {
                TResult result = updateFunction.apply(transaction);
                transaction.commit();
                return Tasks.forResult(result);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
    }

    /** Empties the store and drops its listeners (a fresh backend, e.g. between tests). */
    public Task<Void> clearPersistence() {
        Store.clear();
        return Tasks.forResult(null);
    }
}
