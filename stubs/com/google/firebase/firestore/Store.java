// Stand-in for the Firestore backend: ONE in-memory database per process, shared by every
// FirebaseFirestore client. Writes apply at once; snapshot listeners get their events on the main
// looper, first the current state, then one event per change that alters what they watch.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

final class Store {
    /** Document path ("collection/id") to its fields; field maps are replaced, never changed in place. */
    private static final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private static final List<Watch> watches = new ArrayList<>();
    private static final Random random = new Random();

    private Store() {
    }

    static synchronized void clear() {
        documents.clear();
        watches.clear();
    }

    static String newId() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static synchronized DocumentSnapshot snapshot(FirebaseFirestore client, String path) {
        return new DocumentSnapshot(client, path, documents.get(path), new SnapshotMetadata(false));
    }

    /** set(): replaces the document, or with merge folds the fields into it. */
    static synchronized void set(FirebaseFirestore writer, String path, Map<String, Object> fields, boolean merge, boolean notify) {
        documents.put(path, apply(merge ? documents.get(path) : null, fields, merge));
        if (notify) {
            changed(writer);
        }
    }

    /** update(): changes the named fields of an existing document. */
    static synchronized void update(FirebaseFirestore writer, String path, Map<String, Object> fields, boolean notify)
            throws FirebaseFirestoreException {
        Map<String, Object> old = documents.get(path);
        if (old == null) {
            throw new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path);
        }
        Map<String, Object> out = new LinkedHashMap<>(old);
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            // Each key is stored literally in this stub, unlike Firestore's update(), which reads
            // a dotted name such as "a.b" as a path and changes only that nested field.
            out.put(e.getKey(), resolve(e.getValue(), old.get(e.getKey())));
        }
        documents.put(path, out);
        if (notify) {
            changed(writer);
        }
    }

    static synchronized void delete(FirebaseFirestore writer, String path, boolean notify) {
        documents.remove(path);
        if (notify) {
            changed(writer);
        }
    }

    /** Builds a field map from base and fields; merge folds nested maps too. */
    private static Map<String, Object> apply(Map<String, Object> base, Map<String, Object> fields, boolean merge) {
        Map<String, Object> out = base != null ? new LinkedHashMap<>(base) : new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            String key = String.valueOf(e.getKey());
            Object value = e.getValue();
            Object old = out.get(key);
            if (merge && value instanceof Map && old instanceof Map) {
                out.put(key, apply(castMap(old), castMap(value), true));
            } else {
                out.put(key, resolve(value, old));
            }
        }
        return out;
    }

    /** Stores values the way Firestore does: integers as Long, floats as Double, Date as Timestamp. */
    private static Object resolve(Object value, Object old) {
        if (value instanceof FieldValue) {
            FieldValue fv = (FieldValue) value;
            if (fv.kind == FieldValue.SERVER_TIMESTAMP) {
                // This stub stores the write time at once, so every reader, the writer's own
                // listener included, sees a Timestamp; a Firestore client sees null for the field
                // in its own pending snapshot until the server sets the value.
                return Timestamp.now();
            }
            if (old instanceof Long && fv.operand instanceof Long) {
                return (Long) old + (Long) fv.operand;
            }
            if (old instanceof Number) {
                return ((Number) old).doubleValue() + fv.operand.doubleValue();
            }
            return fv.operand;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof Map) {
            return apply(null, castMap(value), false);
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) value) {
                out.add(resolve(o, null));
            }
            return out;
        }
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long
                || value instanceof Double || value instanceof Timestamp || value instanceof Blob) {
            return value;
        }
        // This stub throws for values Firestore stores, such as GeoPoint, DocumentReference or
        // plain Java objects.
        throw new IllegalArgumentException("Unsupported Firestore value type: " + value.getClass().getName());
    }

    /** The fields of a set()/add() argument; only maps are supported. */
    static Map<String, Object> fieldsOf(Object data) {
        // This stub accepts only maps, unlike Firestore, which also maps plain Java objects by
        // their getters and public fields.
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("Only Map documents are supported: " + data);
        }
        return castMap(data);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    static Object normalize(Object value) {
        return resolve(value, null);
    }

    /** The documents of the query's collection that pass its filters, in its order, within its limit. */
    static synchronized LinkedHashMap<String, Map<String, Object>> match(Query query) {
        String prefix = query.collectionPath + "/";
        List<Map.Entry<String, Map<String, Object>>> rows = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : documents.subMap(prefix, prefix + Character.MAX_VALUE).entrySet()) {
            if (e.getKey().indexOf('/', prefix.length()) >= 0) {
                continue;
            }
            boolean pass = true;
            for (Object[] f : query.filters) {
                Map<String, Object> fields = e.getValue();
                if (!fields.containsKey((String) f[0]) || compare(fields.get((String) f[0]), f[1]) != 0) {
                    pass = false;
                }
            }
            for (Object[] o : query.orders) {
                if (!e.getValue().containsKey((String) o[0])) {
                    pass = false;
                }
            }
            if (pass) {
                rows.add(e);
            }
        }
        // This stub keeps the store's path order for ties, which is ascending by document id
        // whatever the direction; Firestore breaks ties by document id in the direction of the
        // last orderBy.
        for (int i = query.orders.size() - 1; i >= 0; i--) {
            final String field = (String) query.orders.get(i)[0];
            final boolean descending = query.orders.get(i)[1] == Query.Direction.DESCENDING;
            Collections.sort(rows, new Comparator<Map.Entry<String, Map<String, Object>>>() {
                public int compare(Map.Entry<String, Map<String, Object>> a, Map.Entry<String, Map<String, Object>> b) {
                    int c = Store.compare(a.getValue().get(field), b.getValue().get(field));
                    return descending ? -c : c;
                }
            });
        }
        LinkedHashMap<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Object>> e : rows) {
            if (query.limit >= 0 && out.size() >= query.limit) {
                break;
            }
            out.put(e.getKey(), e.getValue());
        }
        return out;
    }

    /** Firestore value order: null, booleans, numbers, timestamps, strings, then the rest. */
    static int compare(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        if (a instanceof Number) {
            // Firestore sorts NaN before all other numbers and compares two integers exactly; here
            // Double.compare puts NaN after every number, and two integers above 2^53 that differ
            // can compare as equal.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Timestamp) {
            return ((Timestamp) a).compareTo((Timestamp) b);
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        // This stub compares lists, maps and blobs only as equal or not, while Firestore orders
        // them; an unequal pair gives 1 whichever way round it is passed.
        return Objects.equals(a, b) ? 0 : 1;
    }

    private static int rank(Object v) {
        if (v == null) {
            return 0;
        }
        if (v instanceof Boolean) {
            return 1;
        }
        if (v instanceof Number) {
            return 2;
        }
        if (v instanceof Timestamp) {
            return 3;
        }
        if (v instanceof String) {
            return 4;
        }
        return 5;
    }

    static synchronized QuerySnapshot querySnapshot(FirebaseFirestore client, Query query) {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        List<DocumentChange> changes = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : match(query).entrySet()) {
            QueryDocumentSnapshot doc = new QueryDocumentSnapshot(client, e.getKey(), e.getValue(), new SnapshotMetadata(false));
            docs.add(doc);
            changes.add(new DocumentChange(DocumentChange.Type.ADDED, doc));
        }
        return new QuerySnapshot(docs, changes);
    }

    /** A snapshot listener on one document (docPath) or on a query. */
    static final class Watch implements ListenerRegistration {
        final FirebaseFirestore client;
        final String docPath;
        final Query query;
        final EventListener<Object> listener;
        boolean started;
        Map<String, Object> lastDoc;
        LinkedHashMap<String, Map<String, Object>> lastDocs = new LinkedHashMap<>();
        volatile boolean removed;

        Watch(FirebaseFirestore client, String docPath, Query query, EventListener<Object> listener) {
            this.client = client;
            this.docPath = docPath;
            this.query = query;
            this.listener = listener;
        }

        @Override
        public void remove() {
            synchronized (Store.class) {
                removed = true;
                watches.remove(this);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static synchronized ListenerRegistration watch(FirebaseFirestore client, String docPath, Query query, EventListener<?> listener) {
        Watch w = new Watch(client, docPath, query, (EventListener<Object>) listener);
        watches.add(w);
        fire(w, null);
        return w;
    }

    /** After a write: every listener whose view changed gets an event. */
    static synchronized void changed(FirebaseFirestore writer) {
        for (Watch w : new ArrayList<>(watches)) {
            fire(w, writer);
        }
    }

    private static void fire(final Watch w, FirebaseFirestore writer) {
        SnapshotMetadata meta = new SnapshotMetadata(writer != null && writer == w.client);
        final Object event;
        if (w.docPath != null) {
            Map<String, Object> now = documents.get(w.docPath);
            if (w.started && Objects.equals(now, w.lastDoc)) {
                return;
            }
            w.lastDoc = now;
            event = new DocumentSnapshot(w.client, w.docPath, now, meta);
        } else {
            LinkedHashMap<String, Map<String, Object>> now = match(w.query);
            if (w.started && now.equals(w.lastDocs) && new ArrayList<>(now.keySet()).equals(new ArrayList<>(w.lastDocs.keySet()))) {
                return;
            }
            List<QueryDocumentSnapshot> docs = new ArrayList<>();
            List<DocumentChange> changes = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> e : w.lastDocs.entrySet()) {
                if (!now.containsKey(e.getKey())) {
                    changes.add(new DocumentChange(DocumentChange.Type.REMOVED,
                            new QueryDocumentSnapshot(w.client, e.getKey(), e.getValue(), meta)));
                }
            }
            for (Map.Entry<String, Map<String, Object>> e : now.entrySet()) {
                QueryDocumentSnapshot doc = new QueryDocumentSnapshot(w.client, e.getKey(), e.getValue(), meta);
                docs.add(doc);
                Map<String, Object> before = w.lastDocs.get(e.getKey());
                if (before == null) {
                    changes.add(new DocumentChange(DocumentChange.Type.ADDED, doc));
                } else if (!before.equals(e.getValue())) {
                    changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, doc));
                }
            }
            w.lastDocs = now;
            event = new QuerySnapshot(docs, changes);
        }
        w.started = true;
        post(new Runnable() {
            public void run() {
                if (!w.removed) {
                    w.listener.onEvent(event, null);
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
