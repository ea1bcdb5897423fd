// Stand-in for com.google.firebase.firestore.DocumentReference: one document path in the store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Offline, a document the local cache lacks (the stand-in keeps none) fails with UNAVAILABLE. */
    public Task<DocumentSnapshot> get() {
        if (!FirebaseFirestore.online()) {
            return Tasks.forException(new FirebaseFirestoreException("UNAVAILABLE: Failed to get document because the client is offline."));
        }
        return Tasks.forResult(Store.snapshot(firestore, path));
    }

    public Task<Void> set(Object data) {
        Store.set(firestore, path, Store.fieldsOf(data), false, true);
        return Tasks.forResult(null);
    }

    public Task<Void> set(Object data, SetOptions options) {
        Store.set(firestore, path, Store.fieldsOf(data), options != null, true);
        return Tasks.forResult(null);
    }

    /** Fails with NOT_FOUND when the document does not exist. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        try {
            Store.update(firestore, path, fields(field, value, moreFieldsAndValues), true);
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }

    static Map<String, Object> fields(String field, Object value, Object... more) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put(field, value);
        // Unlike the real API, which rejects an odd-length list with IllegalArgumentException, a
        // trailing unpaired name is silently dropped here; e.g. more = {"a", 1, "b"} stores only
        // field and "a".
        for (int i = 0; i + 1 < more.length; i += 2) {
            fields.put((String) more[i], more[i + 1]);
        }
        return fields;
    }

    public Task<Void> delete() {
        Store.delete(firestore, path, true);
        return Tasks.forResult(null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return Store.watch(firestore, path, null, listener);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && path.equals(((DocumentReference) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
