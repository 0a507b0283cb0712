package net.util;

/**
 * Iterates over elements of type T.
 */
public interface ElementIterator<T> {
    boolean hasNext();

    T next();
}
