/*
 * One call maps a message's headers to its body length; HttpHelpersTest pins the values its
 * default version returns.
 */
package net.jalvovia;

/**
 * Decides the length of a message body from its headers.
 */
public interface ContentLengthStrategy {
    long determineLength(HttpMessage message);
}
