/*
 * Holds three ints and copies them to and from a data stream as three 4-byte big-endian values in
 * the order first, second, third; the reader and the writer must agree on that order.
 */
package com.obmevia.cribbageclubfree;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class ScoreRecord {
    public int first;
    public int second;
    public int third;

    public ScoreRecord() {
    }

    /**
     * Parameters are in the order (third, first, second). new ScoreRecord(3, 1, 2) sets first=1,
     * second=2, third=3.
     */
    public ScoreRecord(int third, int first, int second) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public void read(DataInputStream dataInputStream) {
        try {
            this.first = dataInputStream.readInt();
            this.second = dataInputStream.readInt();
            this.third = dataInputStream.readInt();
        } catch (Exception e) {
            // A failed read is printed, not thrown: fields read before the failure keep their new
            // values and the rest stay unchanged.
            e.printStackTrace();
        }
    }

    public void writeTo(DataOutputStream dataOutputStream) {
        try {
            dataOutputStream.writeInt(this.first);
            dataOutputStream.writeInt(this.second);
            dataOutputStream.writeInt(this.third);
        } catch (Exception e) {
            // A failed write is rethrown unchecked, so callers see it, unlike a failed read.
            throw new RuntimeException(e);
        }
    }
}
