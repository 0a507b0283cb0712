/*
 * Hook given a request, its entity info and the execution context.
 */
package net.jalvovia;

import org.apache.hc.core5.http.protocol.HttpContext;

public interface RequestHandler {
    void process(HttpRequest request, EntityInfo entityInfo, HttpContext executionContext);
}
