// Stand-in for the Mobile Ads SDK signal cache (library class in app.signal): EvictingMap's size cap
// and the record of evicted keys and timestamps.
package app.signal;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class SignalCache {
    public int maxSize;
    public final List<Pair<String, Long>> evicted = new ArrayList<>();
}
