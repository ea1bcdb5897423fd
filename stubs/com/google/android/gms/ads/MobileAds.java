// Stand-in for com.google.android.gms.ads.MobileAds: initialising reports, on the main looper,
// the SDK itself ready (no mediation adapters are bundled).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class MobileAds {
    public static void initialize(Context context, final r1.d_2 listener) {
        final HashMap<String, r1.b_2> statuses = new HashMap<>();
        statuses.put("com.google.android.gms.ads.MobileAds", new r1.b_2(r1.a_2.READY, ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new r1.c_2(statuses));
            }
        });
    }
}
