// Stand-in for a Mobile Ads SDK dagger module check (obfuscated library class).
package com.google.android.gms.internal.ads;

public final class zzcki {
    public static void zza() {
    }
}
