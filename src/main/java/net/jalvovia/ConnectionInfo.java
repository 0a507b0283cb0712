package net.jalvovia;

/**
 * Describes a connection.
 */
public interface ConnectionInfo {
}
