// Stand-in for androidx.fragment's registered lifecycle callbacks (renamed library class); here
// the callbacks are Firebase Performance's fragment monitor.
package fragments;

import perfmonitor.FragmentTraceMonitor;

public class CallbackEntry {
    public FragmentTraceMonitor callbacks;
}
