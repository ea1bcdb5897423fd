package com.obmevia.cribbageclubfree;

/**
 * Callback that ignores its result.
 */
public final class EmptyListener implements J2.b_2 {
    @Override
    public final void a(J2.h_2 result) {
    }
}
