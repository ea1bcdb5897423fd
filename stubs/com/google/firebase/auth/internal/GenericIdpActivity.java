// Stand-in for com.google.firebase.auth.internal.GenericIdpActivity: the Firebase Auth activity
// that opens an identity provider's sign-in page in a browser.
package com.google.firebase.auth.internal;

import android.app.Activity;

public class GenericIdpActivity extends Activity {
}
