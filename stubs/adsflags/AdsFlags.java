// Stand-in for the Mobile Ads SDK flag access point (renamed library class).
package adsflags;

public final class AdsFlags {
    public static final AdsFlags shared = new AdsFlags();
    public final FlagRegistry registry = new FlagRegistry();
}
