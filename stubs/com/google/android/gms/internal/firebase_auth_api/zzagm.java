// Stand-in for Firebase Auth's reCAPTCHA config response (obfuscated library class): the site-key path.
package com.google.android.gms.internal.firebase_auth_api;

public class zzagm {
    public String siteKeyPath;

    public String zza() {
        return siteKeyPath;
    }
}
