// Stand-in for the Mobile Ads SDK click-through launcher (renamed library class).
package ads.util;

import android.content.Context;

import com.google.android.gms.internal.ads.zzdrw;
import overlay.AdPolicy;

public class ButtonListener {
    /** No ad is ever clicked through in this build; nothing is launched. */
    public static boolean launch(Context context, AdPolicy policy, Object target, Object tracking, zzdrw reporter, String url) {
        return false;
    }
}
