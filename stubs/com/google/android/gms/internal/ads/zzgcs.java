// Stand-in for the Mobile Ads SDK's listening executor service (obfuscated library interface).
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public interface zzgcs extends Executor {
}
