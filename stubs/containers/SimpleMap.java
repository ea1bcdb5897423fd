// Stand-in for androidx.collection.SimpleArrayMap (renamed library class).
package containers;

import java.util.HashMap;

public class SimpleMap<K, V> extends HashMap<K, V> {
}
