package app.sdk.http;

import java.io.InputStream;

/**
 * Callbacks from EofSensingInputStream. At most one is called per wrapped stream, because the
 * stream drops it afterwards. Returning false leaves closing it to the watcher.
 */
public interface EofSensorWatcher {

    /**
     * Indicates that EOF is detected on the wrapped stream.
     *
     * @param wrapped the underlying stream which has reached EOF
     * @return {@literal true} if <code>wrapped</code> should be closed,
     * {@literal false} if it should be left alone
     */
    boolean eofDetected(InputStream wrapped);

    /**
     * Indicates that the {@link EofSensingInputStream stream}
     * is closed.
     *
     * @param wrapped the underlying stream
     * @return {@literal true} if <code>wrapped</code> should be closed,
     * {@literal false} if it should be left alone
     */
    boolean streamClosed(InputStream wrapped);

    /**
     * Indicates that the {@link EofSensingInputStream stream}
     * is aborted.
     *
     * @param wrapped the underlying stream
     * @return {@literal true} if <code>wrapped</code> should be closed,
     * {@literal false} if it should be left alone
     */
    boolean streamAbort(InputStream wrapped);

}
