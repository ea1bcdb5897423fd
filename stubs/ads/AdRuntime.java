// Stand-in for the Mobile Ads SDK runtime singleton (renamed library class): its error reporter.
package ads;

import android.util.Log;

public final class AdRuntime {
    /** Reports SDK-internal errors; this build only logs them. */
    public static class ErrorReporter {
        public void zzw(Throwable error, String where) {
            Log.w("Ads", where, error);
        }
    }

    public static final AdRuntime instance = new AdRuntime();
    public final ErrorReporter errorReporter = new ErrorReporter();
}
