// Stand-in for com.google.firebase.firestore.SetOptions: set() either replaces the document or
// merges the given fields into it.
package com.google.firebase.firestore;

public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions();

    private SetOptions() {
    }

    public static SetOptions merge() {
        return MERGE;
    }
}
