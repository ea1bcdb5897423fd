// Stand-in for Firebase Performance's FragmentStateMonitor (renamed library class): the traces
// of resumed fragments and what a new trace needs.
package perfmonitor;

import java.util.WeakHashMap;

public class FragmentTraceMonitor {
    public static final PerfLog LOG = new PerfLog();
    public final WeakHashMap<Object, Object> fragmentTraces = new WeakHashMap<>();
    public FrameRecorder frameRecorder = new FrameRecorder();
    public Object transportManager;
    public Object clock;
    public Object appStateMonitor;
}
