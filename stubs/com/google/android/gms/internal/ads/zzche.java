// Stand-in for the Mobile Ads SDK's context provider (obfuscated library interface).
package com.google.android.gms.internal.ads;

import android.content.Context;

public interface zzche {
    Context zza();
}
