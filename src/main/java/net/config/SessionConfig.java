package net.config;

/**
 * Settings of a session buffer.
 */
public interface SessionConfig {
}
