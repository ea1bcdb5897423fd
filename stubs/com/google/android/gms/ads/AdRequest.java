// Stand-in for com.google.android.gms.ads.AdRequest: a request with no targeting; the ad
// stand-ins answer every request with an ad.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
