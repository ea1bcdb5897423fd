// Stand-in for the Mobile Ads SDK ad-click listener (obfuscated library class).
package com.google.android.gms.internal.ads;

public interface zzdds {
    void zzdd();
}
