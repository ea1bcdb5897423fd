/*
 * A LinkedHashMap in insertion order, capped at the owning SignalCache's maxSize. Before the
 * eldest entry is dropped, its key and its value's timestamp are recorded in the cache's evicted
 * list. Keys must be Strings and values PopupPanels, or the cast throws once an eviction happens.
 */
package app.signal;

import android.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EvictingMap extends LinkedHashMap {
    public final SignalCache cache;

    public EvictingMap(SignalCache cache) {
        super();
        this.cache = cache;
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        // LinkedHashMap calls this after each insert. The lock on cache guards the evicted list
        // for other code that locks the same object.
        synchronized (cache) {
            int currentSize = size();
            SignalCache local = cache;
            int maxSize = local.maxSize;
            // Example: with maxSize 3, the fourth put makes the size 4, so the eldest entry is
            // recorded and then removed.
            boolean needEvict = (currentSize > maxSize);
            if (needEvict) {
                // remember the evicted entry before it is dropped
                Object eldestKey = entry.getKey();
                Object eldestValue = entry.getValue();
                Pair p = new Pair<>((String) eldestKey, ((PopupPanel) eldestValue).timestamp);
                local.evicted.add(p);
                boolean shouldEvict = true;
                // Nothing has been removed yet, so this check gives the same answer as the one
                // above and the method returns true.
                int sizeAfter = size();
                int limit = cache.maxSize;
                if (sizeAfter > limit) {
                    return shouldEvict;
                }
                shouldEvict = false;
                return shouldEvict;
            }
            return false;
        }
    }
}
