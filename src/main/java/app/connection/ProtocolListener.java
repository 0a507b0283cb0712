/*
 * Receives request and response events together with the HttpConnection they occurred on.
 */
package app.connection;

import app.sdk.http.HttpConnection;
import net.jalvovia.HttpRequest;
import net.jalvovia.HttpResponse;

public interface ProtocolListener {
    void onRequestEvent(HttpConnection conn, HttpRequest request);

    void onResponseEvent(HttpConnection conn, HttpResponse response);
}
