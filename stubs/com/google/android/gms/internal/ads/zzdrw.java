// Stand-in for the Mobile Ads SDK click reporter handed to ad launches (obfuscated library class).
package com.google.android.gms.internal.ads;

public class zzdrw {
}
