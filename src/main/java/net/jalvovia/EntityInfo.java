package net.jalvovia;

/**
 * Describes an entity.
 */
public interface EntityInfo {
}
