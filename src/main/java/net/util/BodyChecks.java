/*
 * Decides from the request method and the status code whether a response carries a body.
 */
package net.util;

import net.jalvovia.HttpResponse;

public final class BodyChecks {
    /**
     * A response has no body for a HEAD request, or with status 1xx, 204 or 304.
     */
    public static boolean hasBody(String method, HttpResponse response) {
        int code = response.getCode();
        // Examples: GET with 200 gives true; HEAD with 200 gives false, and any method with 101,
        // 204 or 304 gives false.
        return !"HEAD".equalsIgnoreCase(method) && code >= 200 && code != 204 && code != 304;
    }
}
