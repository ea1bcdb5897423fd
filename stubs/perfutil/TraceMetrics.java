// Stand-in for Firebase Performance's ScreenTraceUtil (renamed library class): frame counters on a trace.
package perfutil;

import com.google.firebase.perf.metrics.Trace;

import perfmetrics.FrameCounts;

public final class TraceMetrics {
    public static void putFrameCounters(Trace trace, FrameCounts counts) {
        trace.putAttribute("_fr_tot", String.valueOf(counts.totalFrames));
        trace.putAttribute("_fr_slo", String.valueOf(counts.slowFrames));
        trace.putAttribute("_fr_fzn", String.valueOf(counts.frozenFrames));
    }
}
