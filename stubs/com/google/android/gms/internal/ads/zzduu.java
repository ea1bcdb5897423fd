// Stand-in for the Mobile Ads SDK debug-menu entry kinds (obfuscated library enum).
package com.google.android.gms.internal.ads;

public enum zzduu {
    DEBUG_MENU
}
