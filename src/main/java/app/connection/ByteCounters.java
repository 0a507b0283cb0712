package app.connection;

import net.jalvovia.ConnectionInfo;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds running inbound and outbound byte totals, each starting at zero.
 */
public final class ByteCounters implements ConnectionInfo {
    public final AtomicLong bytesIn = new AtomicLong(0);
    public final AtomicLong bytesOut = new AtomicLong(0);

    public ByteCounters(final ByteCounter in, final ByteCounter out) {
    }
}
