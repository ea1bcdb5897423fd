// Stand-in for the Mobile Ads SDK flag key (obfuscated library class): a flag and its default value.
package com.google.android.gms.internal.ads;

public class zzbcc {
    public final Object defaultValue;

    public zzbcc(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
