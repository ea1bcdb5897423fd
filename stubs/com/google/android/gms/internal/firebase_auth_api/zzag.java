// Stand-in for Firebase Auth's string helper (obfuscated library class).
package com.google.android.gms.internal.firebase_auth_api;

public final class zzag {
    /** True for null or empty. */
    public static boolean zzc(String s) {
        return s == null || s.isEmpty();
    }
}
