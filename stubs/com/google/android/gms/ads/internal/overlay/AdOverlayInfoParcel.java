// Stand-in for com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel (Mobile Ads SDK):
// the fields CallbackHub.openAdOverlay reads, under their obfuscated names.
package com.google.android.gms.ads.internal.overlay;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import adsupport.AdClickListener;
import com.google.android.gms.internal.ads.zzdds;
import overlay.AdPolicy;

public class AdOverlayInfoParcel implements Parcelable {
    /** The ad view hosting the overlay. */
    public interface Host {
        Activity zzi();
    }

    /** The SDK version of the overlay. */
    public static class Version {
        public boolean d;
    }

    public AdPolicy a_3;
    public AdClickListener b;
    public Object c;
    public Host d;
    public Object p;
    public int r;
    public Version t = new Version();
    public String x;
    public zzdds B;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(r);
        dest.writeString(x);
    }
}
