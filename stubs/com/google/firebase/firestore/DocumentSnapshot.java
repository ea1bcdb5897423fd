// Stand-in for com.google.firebase.firestore.DocumentSnapshot: the fields of one document at one
// moment (no fields when the document does not exist). Integers read back as Long, as in Firestore.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentSnapshot {
    private final FirebaseFirestore firestore;
    private final String path;
    private final Map<String, Object> data;
    private final SnapshotMetadata metadata;

    DocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data, SnapshotMetadata metadata) {
        this.firestore = firestore;
        this.path = path;
        this.data = data;
        this.metadata = metadata;
    }

    Map<String, Object> data() {
        return data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public DocumentReference getReference() {
        return new DocumentReference(firestore, path);
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    public Map<String, Object> getData() {
        return data == null ? null : new LinkedHashMap<>(data);
    }

    public boolean contains(String field) {
        return data != null && data.containsKey(field);
    }

    /**
     * In this stub a field name is looked up only as a top-level key, unlike Firestore, which
     * reads a dotted name such as "a.b" as a path into nested maps.
     */
    public Object get(String field) {
        return data == null ? null : data.get(field);
    }

    public <T> T get(String field, Class<T> valueType) {
        return valueType.cast(get(field));
    }

    public Long getLong(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.longValue();
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    public Timestamp getTimestamp(String field) {
        return (Timestamp) get(field);
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{" + path + "=" + data + "}";
    }
}
