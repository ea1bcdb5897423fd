// Stand-in for the Mobile Ads SDK activity launcher utility (renamed library class).
package launcher;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.internal.ads.zzdrw;

public class Card {
    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /** The report of the start is not kept in this build. */
    public static void startActivityWithReport(Context context, Intent intent, zzdrw reporter, String url) {
        context.startActivity(intent);
    }
}
