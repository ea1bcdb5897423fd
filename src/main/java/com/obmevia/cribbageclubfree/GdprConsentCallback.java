package com.obmevia.cribbageclubfree;

import android.util.Log;

import com.google.android.gms.internal.consent_sdk.zzj;

import consent.ConsentError;
import consent.ConsentFormListener;
import app.handlers.ActionDispatcher;

public final class GdprConsentCallback implements ConsentFormListener {

    public final ActionDispatcher consentHolder;


    public GdprConsentCallback(ActionDispatcher override) {

        this.consentHolder = override;
    }

    @Override
    public final void onFormDismissed(ConsentError formError) {

        ActionDispatcher override = this.consentHolder;

        if (formError != null) {
            Log.w("AppGDPR", "!!!!loadAndShowConsentFormIfRequired ERROR: " + formError.errorCode + ": " + formError.message);
        }
        // Checked even after a form error, so consent stored earlier can still enable ads. The SDK
        // is started before ads are marked allowed.
        if (((zzj) override.second).canRequestAds()) {
            ((MainActivity) override.first).initMobileAds();
            GameUtils.setAdsAllowed(true);
        } else {
            // Ads are explicitly switched off when consent is missing.
            GameUtils.setAdsAllowed(false);
        }
    }


}
