/*
 * Receives one outcome: either an error code with a message, or a typed result.
 */
package app.payment;

public interface ResultCallback<T> {
    void onFailure(int errorCode, String msg);

    void onSuccess(T result);

}
