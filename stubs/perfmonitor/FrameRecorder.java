// Stand-in for Firebase Performance's FrameMetricsRecorder (renamed library class): this build
// records no frames, so snapshots are never available.
package perfmonitor;

import java.util.HashMap;

import perfmetrics.FrameCounts;
import perfutil.Maybe;

public class FrameRecorder {
    public static final PerfLog LOG = new PerfLog();
    public boolean recording;
    public final HashMap<Object, FrameCounts> fragmentSnapshots = new HashMap<>();

    public Maybe<FrameCounts> snapshot() {
        return new Maybe<>();
    }
}
