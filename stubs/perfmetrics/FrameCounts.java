// Stand-in for Firebase Performance's PerfFrameMetrics (renamed library class).
package perfmetrics;

public class FrameCounts {
    public final int totalFrames;
    public final int slowFrames;
    public final int frozenFrames;

    public FrameCounts(int totalFrames, int slowFrames, int frozenFrames) {
        this.totalFrames = totalFrames;
        this.slowFrames = slowFrames;
        this.frozenFrames = frozenFrames;
    }
}
