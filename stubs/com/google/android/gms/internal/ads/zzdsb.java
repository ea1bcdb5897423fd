// Stand-in for a Mobile Ads SDK dependency bundle of CardPile (obfuscated library class).
package com.google.android.gms.internal.ads;

public class zzdsb {
}
