// Stand-in for a Mobile Ads SDK protobuf signal message (obfuscated library class).
package com.google.android.gms.internal.ads;

public class zzarg {
    public boolean enabled;
    public String version;

    public static zzare zza() {
        return new zzare();
    }
}
