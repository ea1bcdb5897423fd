// Stand-in for Firebase Performance's AndroidLogger (renamed library class).
package perfmonitor;

import android.util.Log;

/**
 * Always writes to logcat, unlike AndroidLogger, which logs only when logging is enabled.
 */
public class PerfLog {
    public void debug(String format, Object... args) {
        Log.d("FirebasePerformance", String.format(format, args));
    }

    public void note(String message) {
        Log.i("FirebasePerformance", message);
    }

    public void warn(String format, Object... args) {
        Log.w("FirebasePerformance", String.format(format, args));
    }
}
