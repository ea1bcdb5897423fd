// Stand-in for the Mobile Ads SDK's experiment-id provider (obfuscated library class): no experiments.
package com.google.android.gms.internal.ads;

import java.util.Collections;

public final class zzepc {
    public static Object zzc() {
        return Collections.emptyList();
    }
}
