// Stand-in for the Mobile Ads SDK's dagger Factory (obfuscated library interface).
package com.google.android.gms.internal.ads;

public interface zzher extends zzhfa {
}
