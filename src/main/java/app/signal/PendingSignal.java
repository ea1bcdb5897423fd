/*
 * An immutable record of a signal's source, key, timestamp and rank. The only mutable part is the
 * consumed flag, which starts false.
 */
package app.signal;

import java.util.concurrent.atomic.AtomicBoolean;

import source.SignalSource;

public final class PendingSignal {

    public final String key;
    public final long timestamp;
    public final int rank;
    public final SignalSource source;
    public final AtomicBoolean consumed = new AtomicBoolean(false);

    public PendingSignal(SignalSource config, String signal, long timestamp, int rank) {
        this.source = config;
        this.key = signal;
        this.timestamp = timestamp;
        this.rank = rank;
    }
}
