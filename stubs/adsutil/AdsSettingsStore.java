// Stand-in for the Mobile Ads SDK settings store interface (renamed library class).
package adsutil;

public interface AdsSettingsStore {
}
