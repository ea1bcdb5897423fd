/*
 * Holds two durations, one minute and five minutes, converted to milliseconds once at class load
 * (60000 and 300000), plus the cache backend and CallbackHub given to the constructor.
 */
package ads.util;

import store.CacheBackend;

import java.util.concurrent.TimeUnit;

public final class CacheTimeouts {
    public static final long ONE_MINUTE_MILLIS;
    public static final long FIVE_MINUTES_MILLIS;
    public final Object service;
    public final CallbackHub owner;

    static {
        TimeUnit timeUnit = TimeUnit.MINUTES;
        ONE_MINUTE_MILLIS = TimeUnit.MILLISECONDS.convert(1, timeUnit);
        FIVE_MINUTES_MILLIS = TimeUnit.MILLISECONDS.convert(5, timeUnit);
    }

    public CacheTimeouts(CacheBackend cacheBackend, CallbackHub op) {
        this.service = cacheBackend;
        this.owner = op;
    }
}
