// Stand-in for the Mobile Ads SDK flag access point as the app/signal pieces name it (renamed library class).
package config;

import adsflags.FlagRegistry;

public final class AdConfig {
    public static final AdConfig instance = new AdConfig();
    public final FlagRegistry flagStore = new FlagRegistry();
}
