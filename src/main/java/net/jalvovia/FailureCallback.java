/*
 * Failure callback, with or without the HttpConnection involved.
 */
package net.jalvovia;

import app.sdk.http.HttpConnection;

public  interface FailureCallback {
    void fail(HttpConnection connection, Exception exception);

    void fail(Exception exception);
}
