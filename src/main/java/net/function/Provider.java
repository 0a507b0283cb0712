package net.function;

/**
 * Supplies a value of type T.
 */
public interface Provider<T> {
}
