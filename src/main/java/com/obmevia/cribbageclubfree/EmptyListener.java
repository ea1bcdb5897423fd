/*
 * Consent form listener whose dismiss callback ignores the FormError and does nothing.
 */
package com.obmevia.cribbageclubfree;

import com.google.android.ump.FormError;

import consent.ConsentFormListener;

public final class EmptyListener implements ConsentFormListener {
    @Override
    public final void onFormDismissed(FormError result) {
    }
}
