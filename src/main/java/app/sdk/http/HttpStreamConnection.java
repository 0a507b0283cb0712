/*
 * Adds to the connection contract sending and receiving requests and responses through
 * HttpExchange and CloseableResponse, plus response access.
 */
package app.sdk.http;

import net.jalvovia.CloseableResponse;
import net.jalvovia.HttpExchange;

public interface HttpStreamConnection extends HttpConnection {

    CloseableResponse getResponse();

    boolean hasResponse();

    void sendRequest(HttpExchange request);

    void sendResponse(CloseableResponse response);

    void receiveRequest(HttpExchange exchange);

    void receiveResponse(HttpExchange exchange);

}
