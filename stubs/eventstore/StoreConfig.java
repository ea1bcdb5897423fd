// Stand-in for datatransport's EventStoreConfig (renamed library class).
package eventstore;

public class StoreConfig {
    public static final StoreConfig DEFAULT = new StoreConfig();
}
