package com.obmevia.cribbageclubfree;

/**
 * A pending swap of two hand positions, queued while a dragged card passes its neighbour and
 * applied by CardHand.applyPendingMove once the card arrives.
 */
public final class MoveRecord {
    public final int first;
    public final int second;

    public MoveRecord(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
