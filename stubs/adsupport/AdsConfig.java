// Stand-in for the Mobile Ads SDK flag access point as CallbackHub names it (renamed library class).
package adsupport;

import adsflags.FlagRegistry;

public final class AdsConfig {
    public static final AdsConfig settings = new AdsConfig();
    public final FlagRegistry flags = new FlagRegistry();
}
