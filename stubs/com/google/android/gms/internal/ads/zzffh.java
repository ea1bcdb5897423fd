// Stand-in for the Mobile Ads SDK's executor provider (obfuscated library class): runs work at once.
package com.google.android.gms.internal.ads;

public final class zzffh {
    public static zzgcs zzc() {
        return new zzgcs() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
    }
}
