// Stand-in for the Mobile Ads SDK signal sender (obfuscated library class): this build sends nothing.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class zzaus {
    public final zzarg message;

    public zzaus(zzarg message) {
        this.message = message;
    }

    public static zzaus zza(Context context, zzarg message, boolean flag) {
        return new zzaus(message);
    }

    public void zzp() {
    }
}
