// Stand-in for the Mobile Ads SDK AdClickListener (renamed library class).
package adsupport;

public interface AdClickListener {
    void onAdClicked();
}
