// Stand-in for androidx.work's Data holder constants (renamed library class): its log tag.
package defaults;

public final class Defaults {
    public static final String TAG = "Data";
}
