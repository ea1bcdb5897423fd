// Stand-in for com.google.android.gms.internal.play_billing.zze (the billing library's logger);
// zzl logs a warning.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class zze {
    public static void zzl(String tag, String message) {
        Log.w(tag, message);
    }
}
