// Stand-in for com.google.firebase.firestore.DocumentChange: one change in a query snapshot.
package com.google.firebase.firestore;

/**
 * Unlike the real class, a change here keeps no old or new index.
 */
public final class DocumentChange {
    public enum Type { ADDED, MODIFIED, REMOVED }

    private final Type type;
    private final QueryDocumentSnapshot document;

    DocumentChange(Type type, QueryDocumentSnapshot document) {
        this.type = type;
        this.document = document;
    }

    public Type getType() {
        return type;
    }

    public QueryDocumentSnapshot getDocument() {
        return document;
    }
}
