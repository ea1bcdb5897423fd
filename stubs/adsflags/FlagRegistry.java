// Stand-in for the Mobile Ads SDK flag registry (renamed library class): every flag reads as its default.
package adsflags;

import com.google.android.gms.internal.ads.zzbcc;

public class FlagRegistry {
    public Object zza(zzbcc flag) {
        return flag.defaultValue;
    }
}
