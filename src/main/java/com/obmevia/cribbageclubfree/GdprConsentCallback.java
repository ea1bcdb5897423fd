/*
 * Runs when the consent form closes: it logs any form error, then checks the dispatcher's consent
 * information. It starts mobile ads through the main activity and records that ads may be
 * requested, or records that they may not. The dispatcher's first slot must hold the MainActivity
 * and its second the ConsentInformation.
 */
package com.obmevia.cribbageclubfree;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import consent.ConsentFormListener;
import app.handlers.ActionDispatcher;

public final class GdprConsentCallback implements ConsentFormListener {

    public final ActionDispatcher consentHolder;


    public GdprConsentCallback(ActionDispatcher override) {

        this.consentHolder = override;
    }

    @Override
    public final void onFormDismissed(FormError formError) {

        ActionDispatcher override = this.consentHolder;

        // A null error means the form closed normally; after an error the ads check still runs.
        if (formError != null) {
            Log.w("AppGDPR", "!!!!loadAndShowConsentFormIfRequired ERROR: " + formError.getErrorCode() + ": " + formError.getMessage());
        }
        if (((ConsentInformation) override.second).canRequestAds()) {
            ((MainActivity) override.first).initMobileAds();
            GameUtils.setCanRequestAds(true);
        } else {
            GameUtils.setCanRequestAds(false);
        }
    }


}
