// Stand-in for com.google.android.ump.UserMessagingPlatform: one consent information per process;
// no consent form is required, so it closes at once (on the main looper) with no error; the
// privacy-options form is a plain dialog whose close button dismisses it.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

    public static void showPrivacyOptionsForm(Activity activity, final ConsentFormListener listener) {
        new AlertDialog.Builder(activity).setTitle("Privacy options")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss(listener);
                    }
                }).show();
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
