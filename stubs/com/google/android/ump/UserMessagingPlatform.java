// Stand-in for com.google.android.ump.UserMessagingPlatform: one consent information per process;
// no form is required, so the consent form and the privacy-options form close at once (on the
// main looper) with no error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import consent.ConsentFormListener;

public class UserMessagingPlatform {
    private static final ConsentInformation consentInformation = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentFormListener listener) {
        dismiss(listener);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentFormListener listener) {
        dismiss(listener);
    }

    private static void dismiss(final ConsentFormListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFormDismissed(null);
            }
        });
    }
}
