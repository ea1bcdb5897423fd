/*
 * Implements r1.d_2 with an a method that ignores the status it receives.
 */
package com.obmevia.cribbageclubfree;

public final class NoOpListener implements r1.d_2 {
    @Override
    public void a(r1.c_2 status) {
    }
}
