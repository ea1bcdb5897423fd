// Stand-in for a Firebase Auth internal parse exception (obfuscated library class).
package com.google.android.gms.internal.firebase_auth_api;

public class zzzh extends RuntimeException {
}
