package net.jalvovia;

import org.apache.hc.core5.http.protocol.HttpContext;

/**
 * Decides from request, response and execution context whether another attempt is made.
 */
public interface RetryStrategy {
    boolean retry(HttpRequest request, HttpResponse response, HttpContext executionContext);
}
