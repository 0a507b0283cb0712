/*
 * Holds a single atomic byte count that starts at zero.
 */
package app.connection;

import java.util.concurrent.atomic.AtomicLong;

public class ByteCounter {
    public final AtomicLong bytes = new AtomicLong(0L);
}
