/*
 * Connection contract with timeout support. It offers close, open checks and flush, a wait for
 * readable data bounded by a Timeout, and access to the SSL session, the route and a secure flag.
 */
package app.sdk.http;

import app.connection.SocketRoute;

import net.jalvovia.TimeoutAware;

import javax.net.ssl.SSLSession;

import org.apache.hc.core5.util.Timeout;

public interface HttpConnection extends TimeoutAware {

    @Override
    void close();

    boolean isOpen();

    void flush();

    boolean isDataAvailable(Timeout timeout);

    /**
     * Returns the SSL session of the connection.
     */
    SSLSession getSslSession();

    SocketRoute getRoute();

    boolean isSecure();

}
