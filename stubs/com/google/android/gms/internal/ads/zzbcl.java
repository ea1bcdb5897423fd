// Stand-in for the Mobile Ads SDK flag table (obfuscated library class): only the flags the
// decompiled pieces read, each with a neutral default (features off, empty URLs and id lists).
package com.google.android.gms.internal.ads;

public final class zzbcl {
    /** Debug-signals feature switch. */
    public static final zzbcc zzjc = new zzbcc(Boolean.FALSE);
    /** Debug-signals flag URLs. */
    public static final zzbcc zzeK = new zzbcc("");
    public static final zzbcc zzeM = new zzbcc("");
    public static final zzbcc zzeN = new zzbcc("");
    /** Timeout in milliseconds for a flag-URL fetch. */
    public static final zzbcc zzeO = new zzbcc(Integer.valueOf(10000));
    /** Comma-separated experiment ids for the app signals. */
    public static final zzbcc zzjG = new zzbcc("");
    /** JavaScript format that receives the app signals. */
    public static final zzbcc zzjF = new zzbcc("");
    /** Whether an ad activity start is reported. */
    public static final zzbcc zzmU = new zzbcc(Boolean.FALSE);
}
