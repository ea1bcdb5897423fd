/*
 * Builds one JSON object of app signals (version code and name, package name, the configured ids
 * that also appear in the supplied list, and a version string), then replaces every value with its
 * Base64 text. Collection is lazy: the first getSignals call runs collectSignals, and the atomic
 * flag lets that work happen at most once. Afterwards the same JSONObject instance is returned on
 * every call.
 */
package app.signal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import ads.AdRuntime;

import com.google.android.gms.internal.ads.zzbcc;
import com.google.android.gms.internal.ads.zzbcl;

import config.AdConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import packages.PackageInfoLookup;
import version.VersionInfo;

public final class AppSignalGenerator {

    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public final ApplicationInfo applicationInfo;

    public final Context context;

    /**
     * Filled in place by collectSignals and handed out directly by getSignals, so callers see the
     * encoded values.
     */
    public final JSONObject signals = new JSONObject();

    public final List idList;

    public final VersionInfo jsConfig;

    public AppSignalGenerator(Context context, List idList, VersionInfo jsConfig) {
        this.context = context;
        this.applicationInfo = context.getApplicationInfo();
        this.idList = idList;
        this.jsConfig = jsConfig;
    }

    public final JSONObject getSignals() {
        if (!initialized.get()) {
            collectSignals();
        }
        return signals;
    }

    public final void collectSignals() {
        VersionInfo versionInfo;
        ApplicationInfo applicationInfo = this.applicationInfo;
        // getAndSet lets only the first caller past. The flag stays true even if a JSONException
        // cuts collection short, so later calls return the partly filled object and never retry.
        if (initialized.getAndSet(true)) return;
        PackageInfo pi = null;
        if (applicationInfo != null) {
            try {
                // If the package is not found, pi stays null and the vc and vnm keys are simply
                // left out.
                pi = PackageInfoLookup.forContext(context).getPackageInfo(0, applicationInfo.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // package info stays unset
            }
        }
        JSONObject s = signals;
        try {
            if (pi != null) {
                s.put("vc", pi.versionCode);
                s.put("vnm", pi.versionName);
            }
            if (applicationInfo != null) {
                s.put("pn", applicationInfo.packageName);
            }

            // keep only the configured ids that are present in idList
            List list = idList;
            ArrayList arrayList = new ArrayList();
            zzbcc idsFlag = zzbcl.zzjG;
            // The limit of -1 keeps trailing empty entries. Example: a flag of "a,b,c" with idList
            // [b, c, d] gives eid [b, c], in flag order; an id repeated in the flag is kept twice.
            String[] idListSplit = ((String) AdConfig.instance.flagStore.zza(idsFlag)).split(",", -1);
            for (String split : idListSplit) {
                if (list.contains(split)) {
                    arrayList.add(split);
                }
            }
            s.put("eid", arrayList);
            versionInfo = this.jsConfig;
            s.put("js", versionInfo.version);

            // Base64-encode every collected value
            for (Iterator<String> it = s.keys(); it.hasNext(); ) {
                String key = it.next();
                Object o = s.get(key);
                if (o != null) {
                    // Values are turned into text with toString and encoded with the platform
                    // default charset. Only existing keys are overwritten, so the key set does not
                    // change during the loop.
                    byte[] bytes = o.toString().getBytes();
                    int flags = 2;
                    String encoded = Base64.encodeToString(bytes, flags);
                    s.put(key, encoded);
                }
            }
        } catch (JSONException e) {
            // The exception is reported under this label instead of being rethrown.
            AdRuntime.instance.errorReporter.zzw(e, "PawAppSignalGenerator.initialize");
        }
    }
}
