/*
 * A single close method, for objects that their owner must release when done.
 */
package net.io;

/**
 * A resource that is closed when no longer needed.
 */
public interface ManagedResource {
    void close();
}
