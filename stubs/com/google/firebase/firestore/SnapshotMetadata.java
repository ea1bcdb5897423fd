// Stand-in for com.google.firebase.firestore.SnapshotMetadata. An event caused by the listening
// client's own write has pending writes, as with a real client before the server confirms.
package com.google.firebase.firestore;

public final class SnapshotMetadata {
    private final boolean pendingWrites;

    SnapshotMetadata(boolean pendingWrites) {
        this.pendingWrites = pendingWrites;
    }

    public boolean hasPendingWrites() {
        return pendingWrites;
    }
}
