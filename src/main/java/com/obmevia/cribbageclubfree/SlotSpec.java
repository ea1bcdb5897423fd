package com.obmevia.cribbageclubfree;

/**
 * One peg to draw at (x, y). kind tells whose peg it is (0 and 1 the first player's front and
 * back peg, 2 and 3 the second player's), so the colour survives when the pegs are sorted into
 * drawing order.
 */
public final class SlotSpec {
    public final int kind;
    public final int x;
    public final int y;

    public SlotSpec(int kind, int x, int y) {
        this.kind = kind;
        this.x = x;
        this.y = y;
    }
}
