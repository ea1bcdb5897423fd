// Stand-in for the Mobile Ads SDK runtime singleton as DebugSignals names it (renamed library class).
package adsruntime;

import adsutil.AdsSettingsStore;
import adsutil.AdsSettingsStoreImpl;
import adsutil.AdsUtils;

public final class AdsRuntime {
    /** Hands out the one settings store. */
    public static class SettingsProvider {
        private final AdsSettingsStoreImpl store = new AdsSettingsStoreImpl();

        public AdsSettingsStore zzi() {
            return store;
        }
    }

    public static final AdsRuntime instance = new AdsRuntime();
    public final AdsUtils utils = new AdsUtils();
    public final SettingsProvider settingsProvider = new SettingsProvider();
}
