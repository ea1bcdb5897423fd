package com.obmevia.cribbageclubfree;

/**
 * a() and b() both perform the action for index and then call g() on the owner. c() clears d on
 * the owner.
 */
public final class AdCallback extends l1.l_2 {
    public final A0.b_2 owner;
    public final int index;

    public AdCallback(A0.b_2 owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void a() {
        A0.b_2 manager = this.owner;
        // performAction runs first, so if it throws, g() is skipped.
        try {
            ((MainActivity) manager.c).performAction(index);
            manager.g();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b() {
        A0.b_2 manager = this.owner;
        try {
            ((MainActivity) manager.c).performAction(index);
            manager.g();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c() {
        A0.b_2 manager = this.owner;
        try {
            manager.d = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
