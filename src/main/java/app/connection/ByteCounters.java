package app.connection;

import net.jalvovia.ConnectionInfo;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds running inbound and outbound byte totals: those of the given counters, or, where none
 * is given, a fresh one starting at zero.
 */
public final class ByteCounters implements ConnectionInfo {
    public final AtomicLong bytesIn;
    public final AtomicLong bytesOut;

    public ByteCounters(final ByteCounter in, final ByteCounter out) {
        this.bytesIn = in != null ? in.bytes : new AtomicLong(0);
        this.bytesOut = out != null ? out.bytes : new AtomicLong(0);
    }
}
