package app.sdk.http;

import java.io.IOException;
import java.io.InputStream;

import org.apache.hc.core5.util.Args;

/**
 * Wraps a stream and tells the watcher about EOF, close or abort. After EOF or abort, reads return
 * -1 and available() returns 0. After close(), they throw IOException.
 */
public class EofSensingInputStream extends InputStream {

    public final EofSensorWatcher eofWatcher;
    public InputStream wrapped;
    public boolean closed;

    /**
     * Creates a new EOF sensing stream that wraps the given stream.
     *
     * @param wrapped    the wrapped stream
     * @param eofWatcher the object to notify on close or abort or EOF
     *                   on the wrapped stream; it decides whether the
     *                   wrapped stream gets closed
     */
    public EofSensingInputStream(InputStream wrapped, EofSensorWatcher eofWatcher) {
        Args.notNull(wrapped, "Wrapped stream");
        this.wrapped = wrapped;
        this.closed = false;
        this.eofWatcher = eofWatcher;
    }

    /**
     * Checks for EOF on the wrapped stream. On EOF the watcher is notified,
     * the wrapped stream is closed if the watcher agrees, and it is released.
     *
     * @param eof the result of the read operation on the wrapped stream.
     */
    public final void checkEof(int eof) throws IOException {
        // Only a negative read result counts as EOF, so a read of 0 bytes leaves the stream
        // attached.
        if ((wrapped != null) && (eof < 0)) {
            // Without a watcher, the wrapped stream is always closed.
            boolean closeWrapped = true;
            try {
                if (eofWatcher != null) {
                    closeWrapped = eofWatcher.eofDetected(wrapped);
                }
                if (closeWrapped) {
                    wrapped.close();
                }
            } finally {
                // Released in finally so the watcher is never notified twice, even if it or
                // close() throws.
                wrapped = null;
            }
        }
    }

    /**
     * Obtains the number of bytes available for reading.
     * Returns 0 if the wrapped stream has already been released.
     * An I/O error aborts this stream and is rethrown.
     *
     * @return number of available bytes before blocking
     */
    @Override
    public int available() throws IOException {
        int a = 0;
        if (ensureOpen()) {
            try {
                a = wrapped.available();
            } catch (IOException ex) {
                // Abort before rethrowing so the watcher learns of the failure and the wrapped
                // stream is released.
                abortStream();
                throw ex;
            }
        }
        return a;
    }

    /**
     * Checks whether the underlying stream is open.
     *
     * @return {@code true} if the wrapped stream is still present, {@code false} otherwise
     * @throws IOException if this stream is closed
     */
    public final boolean ensureOpen() throws IOException {
        if (closed) {
            throw new IOException("Attempted read on closed stream.");
        }
        return (wrapped != null);
    }

    /**
     * Closes this stream. The watcher is notified and decides
     * whether the wrapped stream gets closed.
     */
    @Override
    public void close() throws IOException {
        // Set first: even if the watcher or close() throws, later reads fail with IOException.
        closed = true;
        if (wrapped != null) {
            boolean closeWrapped = true;
            try {
                if (eofWatcher != null) {
                    closeWrapped = eofWatcher.streamClosed(wrapped);
                }
                if (closeWrapped) {
                    wrapped.close();
                }
            } finally {
                wrapped = null;
            }
        }
    }

    /**
     * Reads the next byte of data from this stream.
     * An I/O error aborts this stream and is rethrown.
     *
     * @return the byte read, or -1 if the end of the stream has been reached
     */
    @Override
    public int read() throws IOException {
        int l = -1;
        if (ensureOpen()) {
            try {
                l = wrapped.read();
                checkEof(l);
            } catch (IOException ex) {
                // If closing at EOF threw, wrapped is already null, so this abort does nothing and
                // only the exception propagates.
                abortStream();
                throw ex;
            }
        }
        return l;
    }

    /**
     * Reads bytes from this stream.
     * An I/O error aborts this stream and is rethrown.
     *
     * @return the number of bytes read, or -1 if the end of the stream
     * has been reached
     */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int l = -1;
        if (ensureOpen()) {
            try {
                l = wrapped.read(b, off, len);
                checkEof(l);
            } catch (IOException ex) {
                abortStream();
                throw ex;
            }
        }
        return l;
    }

    /**
     * Aborts this stream. The watcher is notified of the abort
     * and decides whether the wrapped stream gets closed.
     */
    public final void abortStream() throws IOException {
        // we only have a watcher if we still have a stream
        if (wrapped != null) {
            boolean closeWrapped = true;
            try {
                if (eofWatcher != null) {
                    closeWrapped = eofWatcher.streamAbort(wrapped);
                }
                if (closeWrapped) {
                    wrapped.close();
                }
            } finally {
                wrapped = null;
            }
        }
    }

    /**
     * Reads bytes from this stream into the whole buffer.
     *
     * @return the number of bytes read, or -1 if the end of the stream
     * has been reached
     */
    @Override
    public int read(byte[] b) throws IOException {
        // A null buffer throws NullPointerException here, before the open check.
        return read(b, 0, b.length);
    }

}
