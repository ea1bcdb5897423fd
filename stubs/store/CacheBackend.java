// Stand-in for the Firestore LRU garbage collector's scheduler backend (renamed library class,
// held by ads.util.CacheTimeouts as its service).
package store;

public class CacheBackend {
}
