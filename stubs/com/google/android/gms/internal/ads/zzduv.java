// Stand-in for the Mobile Ads SDK debug menu (obfuscated library class): its entries and debug flag.
package com.google.android.gms.internal.ads;

import java.util.EnumMap;

public class zzduv {
    public final EnumMap<zzduu, Runnable> entries = new EnumMap<>(zzduu.class);
    public boolean debugMode;

    public void zzh(Runnable action, zzduu kind) {
        entries.put(kind, action);
    }

    public void zzl(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
