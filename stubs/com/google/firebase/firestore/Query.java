// Stand-in for com.google.firebase.firestore.Query: equality filters, ordering and a limit over
// one collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String collectionPath;
    final List<Object[]> filters;
    final List<Object[]> orders;
    final long limit;

    Query(FirebaseFirestore firestore, String collectionPath, List<Object[]> filters, List<Object[]> orders, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[]{field, Store.normalize(value)});
        return new Query(firestore, collectionPath, more, orders, limit);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> more = new ArrayList<>(orders);
        more.add(new Object[]{field, direction});
        return new Query(firestore, collectionPath, filters, more, limit);
    }

    /**
     * This stub accepts any value, unlike Firestore, which throws for a limit below one; here zero
     * gives no documents and a negative value gives no limit.
     */
    public Query limit(long limit) {
        return new Query(firestore, collectionPath, filters, orders, limit);
    }

    /** Offline, a query answers from the local cache, which the stand-in does not keep: no documents. */
    public Task<QuerySnapshot> get() {
        if (!FirebaseFirestore.online()) {
            return Tasks.forResult(new QuerySnapshot(new ArrayList<QueryDocumentSnapshot>(), new ArrayList<DocumentChange>()));
        }
        return Tasks.forResult(Store.querySnapshot(firestore, this));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return Store.watch(firestore, null, this, listener);
    }
}
