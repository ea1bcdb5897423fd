// Stand-in for a Mobile Ads SDK signal collector (renamed library class) that DeferredAction mode 3 reads.
package ads;

import android.content.Context;
import android.util.Log;

import version.VersionInfo;

public class SignalCollector {
    /** Reports the time a failed signal step took; this build only logs it. */
    public static class TimingReporter {
        public void zzc(int code, long elapsedMillis, Throwable error) {
            Log.w("Ads", "signal " + code + " failed after " + elapsedMillis + " ms", error);
        }
    }

    public Context context;
    public VersionInfo versionInfo;
    public boolean signalFlag;
    public final TimingReporter timingReporter = new TimingReporter();
}
