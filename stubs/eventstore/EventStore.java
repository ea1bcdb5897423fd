// Stand-in for datatransport's SQLiteEventStore (renamed library class): its clocks, config and schema.
package eventstore;

import functions.LazyValue;
import time.Clock;

public class EventStore {
    public final Object wallClock;
    public final Clock uptimeClock;
    public final StoreConfig config;
    public final SchemaHelper schema;
    public final LazyValue packageName;

    public EventStore(Object wallClock, Clock uptimeClock, StoreConfig config, SchemaHelper schema, LazyValue packageName) {
        this.wallClock = wallClock;
        this.uptimeClock = uptimeClock;
        this.config = config;
        this.schema = schema;
        this.packageName = packageName;
    }
}
