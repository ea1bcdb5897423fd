// Stand-in for com.google.firebase.auth.internal.RecaptchaActivity: the Firebase Auth activity
// that opens the reCAPTCHA page in a browser.
package com.google.firebase.auth.internal;

import android.app.Activity;

public class RecaptchaActivity extends Activity {
}
