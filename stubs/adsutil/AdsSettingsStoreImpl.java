// Stand-in for the Mobile Ads SDK settings store (renamed library class): the debug-signals state.
package adsutil;

public class AdsSettingsStoreImpl implements AdsSettingsStore {
    public boolean debugMode;
    public String linkedAdUnit = "";

    public void storeDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void storeLinkedAdUnit(String adUnit) {
        this.linkedAdUnit = adUnit;
    }
}
