// Stand-in for com.google.firebase.firestore.Transaction: reads see the store, writes are kept and
// applied together when the function returns (the store lock is held throughout).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private interface Write {
        void run() throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore firestore;
    private final List<Write> writes = new ArrayList<>();

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    /**
     * This stub allows reads after a write, unlike Firestore, which requires every read in a
     * transaction to come before any write; the function also runs once here, never retried on
     * contention.
     */
    public DocumentSnapshot get(DocumentReference ref) throws FirebaseFirestoreException {
        return Store.snapshot(firestore, ref.path);
    }

    public Transaction set(final DocumentReference ref, Object data) {
        final Map<String, Object> fields = Store.fieldsOf(data);
        writes.add(new Write() {
            public void run() {
                Store.set(firestore, ref.path, fields, false, false);
            }
        });
        return this;
    }

    public Transaction update(final DocumentReference ref, String field, Object value, Object... moreFieldsAndValues) {
        final Map<String, Object> fields = DocumentReference.fields(field, value, moreFieldsAndValues);
        writes.add(new Write() {
            public void run() throws FirebaseFirestoreException {
                Store.update(firestore, ref.path, fields, false);
            }
        });
        return this;
    }

    public Transaction delete(final DocumentReference ref) {
        writes.add(new Write() {
            public void run() {
                Store.delete(firestore, ref.path, false);
            }
        });
        return this;
    }

    void commit() throws FirebaseFirestoreException {
        for (Write w : writes) {
            w.run();
        }
        Store.changed(firestore);
    }
}
