// Stand-in for the Mobile Ads SDK troubleshooting-signals upload (renamed library class): a GET of
// the prepared URL with the SDK user agent.
package adsutil;

import android.content.Context;

import java.util.HashMap;

import adsruntime.AdsRuntime;

public class DebugSignalUpload {
    public final Context context;
    public final String versionInfo;
    public final String url;

    public DebugSignalUpload(Context context, String versionInfo, String url, Object body) {
        this.context = context;
        this.versionInfo = versionInfo;
        this.url = url;
    }

    public void zzb() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", AdsRuntime.instance.utils.getUserAgent(context, versionInfo));
        AdsHttpClient.request(0, url, headers, null);
    }
}
