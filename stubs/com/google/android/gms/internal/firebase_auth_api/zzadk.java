// Stand-in for Firebase Auth's web-flow error reporter (obfuscated library class): it ends the
// sign-in activity when no browser can open the flow.
package com.google.android.gms.internal.firebase_auth_api;

import android.app.Activity;
import android.util.Log;

public final class zzadk {
    public static void zzb(Activity activity, String callingPackage) {
        Log.e("FirebaseAuth", "No browser for the web sign-in flow of " + callingPackage);
        activity.finish();
    }
}
