// Stand-in for com.google.android.recaptcha.Recaptcha (reCAPTCHA Enterprise, used by Firebase Auth):
// gives a client for the site key; there is no reCAPTCHA service behind it.
package com.google.android.recaptcha;

import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class Recaptcha {
    private Recaptcha() {
    }

    public static Task<RecaptchaTasksClient> getTasksClient(Application application, String siteKey) {
        return Tasks.forResult((RecaptchaTasksClient) new RecaptchaTasksClient() {
        });
    }
}
