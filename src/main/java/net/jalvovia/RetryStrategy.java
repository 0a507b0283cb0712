package net.jalvovia;

import org.apache.hc.core5.http.protocol.HttpContext;

/**
 * Decides from request, response and execution context whether the connection is kept alive.
 */
public interface RetryStrategy {
    boolean keepAlive(HttpRequest request, HttpResponse response, HttpContext executionContext);
}
