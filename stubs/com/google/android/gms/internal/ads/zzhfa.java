// Stand-in for the Mobile Ads SDK's dagger Provider (obfuscated library interface).
package com.google.android.gms.internal.ads;

public interface zzhfa {
    Object zzb();
}
