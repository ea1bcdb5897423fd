// Stand-in for the Mobile Ads SDK utility singleton (renamed library class): the UI handler, the
// user agent and opening a Uri.
package adsutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;

public class AdsUtils {
    public static final Handler uiHandler = new Handler(Looper.getMainLooper());

    public String getUserAgent(Context context, String versionInfo) {
        return WebSettings.getDefaultUserAgent(context) + " (Mobile; " + versionInfo + ")";
    }

    public static void launchUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
