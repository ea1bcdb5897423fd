// Stand-in for Firebase measurement's logger (renamed library class): debug and warning channels.
package measurement;

import android.util.Log;

public class MeasurementLogger {
    /** One log level of the measurement logger. */
    public static class Channel {
        public final int priority;

        public Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message, Object value) {
            Log.println(priority, "FA", message + " " + value);
        }

        public void logValues(Object first, String message, Object second) {
            Log.println(priority, "FA", message + ": " + first + ", " + second);
        }
    }

    public final Channel debugLog = new Channel(Log.DEBUG);
    public final Channel warnLog = new Channel(Log.WARN);
}
