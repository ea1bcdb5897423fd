// Stand-in for datatransport's WallTimeClock (an R8-merged library class, named Shrink here) that
// ActionDispatcher hands to the event store as its wall clock.
package ads.util;

public final class Shrink {
    public final int kind;

    public Shrink(int kind) {
        this.kind = kind;
    }
}
