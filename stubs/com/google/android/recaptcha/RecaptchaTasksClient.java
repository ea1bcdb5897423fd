// Stand-in for com.google.android.recaptcha.RecaptchaTasksClient: a reCAPTCHA Enterprise client.
package com.google.android.recaptcha;

public interface RecaptchaTasksClient {
}
