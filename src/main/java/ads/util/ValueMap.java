/*
 * Wraps one HashMap that two methods fill in different shapes. addUniqueEntry groups parent paths
 * into HashSets keyed by a collection path's last segment. copyValues copies key/value pairs after
 * checking each value's type and boxing primitive arrays. The constructor's kind has no effect,
 * since every kind gets an empty HashMap, and using both methods on one instance would mix sets
 * and plain values under string keys.
 */
package ads.util;

import paths.PathRef;

import base.Preconditions;

import defaults.Defaults;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ValueMap {

    public final HashMap values;

    public ValueMap(int kind) {
        HashMap hashMap;
        switch (kind) {
            default:
                hashMap = new HashMap();
                break;
        }
        this.values = hashMap;
    }

    public boolean addUniqueEntry(PathRef path) {
        // Odd segment counts mark collection paths: for a/b/c the key is c and the stored value is
        // the parent path a/b.
        Preconditions.checkArgument(path.segments.size() % 2 == 1, "Expected a collection path.");
        String collectionPath = path.lastSegment();
        PathRef documentPah = (PathRef)path.parent();
        HashMap map = this.values;
        HashSet paths = (HashSet)map.get(collectionPath);
        // Creates the set the first time a collection id is seen.
        if (paths == null) {
            paths = new HashSet();
            map.put(collectionPath, paths);
        }
        // Returns false when this parent path was already recorded under that collection id.
        return paths.add(documentPah);
    }

    public void copyValues(HashMap hashMap) {
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            String key = (String)entry.getKey();
            Object value = entry.getValue();
            HashMap map = this.values;
            // Null values are kept as explicit null entries.
            if (value == null) {
                map.put(key, null);
                continue;
            }
            Class<?> clazz2 = value.getClass();
            // Boxed scalars, strings and their boxed arrays are stored as given; anything else
            // must be a primitive array or the call throws.
            if (!clazz2.equals(Boolean.class) && !clazz2.equals(Byte.class) && !clazz2.equals(Integer.class) && !clazz2.equals(Long.class) && !clazz2.equals(Float.class) && !clazz2.equals(Double.class) && !clazz2.equals(String.class) && !clazz2.equals(Boolean[].class) && !clazz2.equals(Byte[].class) && !clazz2.equals(Integer[].class) && !clazz2.equals(Long[].class) && !clazz2.equals(Float[].class) && !clazz2.equals(Double[].class) && !clazz2.equals(String[].class)) {
                if (clazz2.equals((Class<?>) boolean[].class)) {
                    boolean[] booleans = (boolean[]) value;
                    String tag = Defaults.TAG;
                    // Each primitive array is copied into a new boxed array of the same length, so
                    // later writes to the caller's array do not reach the map; for example,
                    // int[]{1, 2} becomes Integer[]{1, 2}.
                    Boolean[] boxed = new Boolean[booleans.length];
                    for (int i = 0; i < booleans.length; i++) {
                        boxed[i] = Boolean.valueOf(booleans[i]);
                    }
                    map.put(key, boxed);
                    continue;
                }
                if (clazz2.equals((Class<?>) byte[].class)) {
                    byte[] bytes = (byte[]) value;
                    String tag = Defaults.TAG;
                    Byte[] boxed = new Byte[bytes.length];
                    for (int i = 0; i < bytes.length; i++) {
                        boxed[i] = Byte.valueOf(bytes[i]);
                    }
                    map.put(key, boxed);
                    continue;
                }
                if (clazz2.equals((Class<?>) int[].class)) {
                    int[] ints = (int[]) value;
                    String tag = Defaults.TAG;
                    Integer[] boxed = new Integer[ints.length];
                    for (int i = 0; i < ints.length; i++) {
                        boxed[i] = Integer.valueOf(ints[i]);
                    }
                    map.put(key, boxed);
                    continue;
                }
                if (clazz2.equals((Class<?>) long[].class)) {
                    long[] longs = (long[]) value;
                    String tag = Defaults.TAG;
                    Long[] boxed = new Long[longs.length];
                    for (int i = 0; i < longs.length; i++) {
                        boxed[i] = Long.valueOf(longs[i]);
                    }
                    map.put(key, boxed);
                    continue;
                }
                if (clazz2.equals((Class<?>) float[].class)) {
                    float[] floats = (float[]) value;
                    String tag = Defaults.TAG;
                    Float[] boxed = new Float[floats.length];
                    for (int i = 0; i < floats.length; i++) {
                        boxed[i] = Float.valueOf(floats[i]);
                    }
                    map.put(key, boxed);
                    continue;
                }
                if (!clazz2.equals((Class<?>) double[].class)) {
                    // An unsupported type, such as a Short or a List, stops the copy with
                    // IllegalArgumentException, and entries copied before it stay in the map.
                    throw new IllegalArgumentException("Key " + key + " has invalid type " + clazz2);
                }
                double[] doubles = (double[]) value;
                String tag = Defaults.TAG;
                Double[] boxed = new Double[doubles.length];
                for (int i = 0; i < doubles.length; i++) {
                    boxed[i] = Double.valueOf(doubles[i]);
                }
                map.put(key, boxed);
                continue;
            }
            map.put(key, value);
        }
    }
}
