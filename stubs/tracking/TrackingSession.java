// Stand-in for a renamed library auto-tracking session (DeferredAction's default mode).
package tracking;

import timing.RepeatingTimer;

public class TrackingSession {
    public boolean active;
    public long interval;
    public RepeatingTimer timer = new RepeatingTimer();
    public boolean pending;
}
