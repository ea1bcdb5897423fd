// Stand-in for the Mobile Ads SDK AdapterStatus of the MobileAds entry (renamed library class).
package adsupport;

public class DialogCallback {
}
