package com.obmevia.cribbageclubfree;

/**
 * A peg to draw: its slot index (which picks the peg style) and its top-left drawing origin.
 */
public final class PegPosition {
    public final int index;
    public final int x;
    public final int y;

    public PegPosition(int index, int x, int y) {
        this.index = index;
        this.x = x;
        this.y = y;
    }
}
