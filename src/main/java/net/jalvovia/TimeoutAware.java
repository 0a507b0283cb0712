/*
 * Managed resource whose HttpCore Timeout can be read and replaced.
 */
package net.jalvovia;

import net.io.ManagedResource;

import org.apache.hc.core5.util.Timeout;

public interface TimeoutAware extends ManagedResource {
    Timeout getTimeout();

    void setTimeout(Timeout timeout);
}
