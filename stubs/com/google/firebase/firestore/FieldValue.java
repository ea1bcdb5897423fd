// Stand-in for com.google.firebase.firestore.FieldValue: sentinels the store resolves on write.
package com.google.firebase.firestore;

/**
 * Only server timestamps and long increments exist here, unlike the real class.
 */
public final class FieldValue {
    static final int SERVER_TIMESTAMP = 0;
    static final int INCREMENT = 1;

    final int kind;
    final Number operand;

    private FieldValue(int kind, Number operand) {
        this.kind = kind;
        this.operand = operand;
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue(SERVER_TIMESTAMP, null);
    }

    public static FieldValue increment(long l) {
        return new FieldValue(INCREMENT, l);
    }
}
