// Stand-in for the Mobile Ads SDK's version-info provider (obfuscated library interface).
package com.google.android.gms.internal.ads;

import version.VersionInfo;

public interface zzchs extends zzhfa {
    VersionInfo zza();
}
