// Stand-in for the R8-merged Firestore LRU garbage-collector parameters object that
// ads.util.TopNTracker keeps as DEFAULT; the int picks the variant.
package ads.util;

public final class AnalyticsHelper {
    public final int kind;

    public AnalyticsHelper(int kind) {
        this.kind = kind;
    }
}
