// Stand-in for com.google.firebase.firestore.CollectionReference.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, new ArrayList<Object[]>(), new ArrayList<Object[]>(), -1);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(firestore, collectionPath + "/" + id);
    }

    /** Writes a new document under a generated id. */
    public Task<DocumentReference> add(Object data) {
        // Returns an already completed task, whereas the real add completes only once the server
        // acknowledges the write.
        DocumentReference ref = document(Store.newId());
        Store.set(firestore, ref.path, Store.fieldsOf(data), false, true);
        return Tasks.forResult(ref);
    }
}
