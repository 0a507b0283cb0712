/*
 * Builds a connection of type T from a given Socket.
 */
package app.sdk.http;

import java.net.Socket;

public interface ConnectionFactory<T extends HttpConnection> {

    T create(Socket socket);

}
