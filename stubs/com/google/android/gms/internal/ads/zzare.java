// Stand-in for the builder of the Mobile Ads SDK signal message zzarg (obfuscated library class).
package com.google.android.gms.internal.ads;

public class zzare {
    private final zzarg message = new zzarg();

    public zzare zza(boolean enabled) {
        message.enabled = enabled;
        return this;
    }

    public zzare zzb(String version) {
        message.version = version;
        return this;
    }

    public Object zzbn() {
        return message;
    }
}
