/*
 * Hook given a response, its entity info and the execution context.
 */
package net.jalvovia;

import org.apache.hc.core5.http.protocol.HttpContext;

public interface ResponseHandler {
    void process(HttpResponse response, EntityInfo entityInfo, HttpContext executionContext);
}
