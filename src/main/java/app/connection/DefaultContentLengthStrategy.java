/*
 * Works out a message body's length from its headers. Transfer-Encoding takes precedence over
 * Content-Length. The result is a byte count, -1 for chunked coding, or -Long.MAX_VALUE when
 * neither header is present.
 */
package app.connection;

import net.jalvovia.ContentLengthStrategy;
import net.jalvovia.HttpMessage;
import net.jalvovia.NameValuePair;

import lombok.SneakyThrows;

import org.apache.hc.core5.http.NotImplementedException;
import org.apache.hc.core5.http.ProtocolException;

public class DefaultContentLengthStrategy implements ContentLengthStrategy {
    public static final DefaultContentLengthStrategy INSTANCE = new DefaultContentLengthStrategy();

    @SneakyThrows
    @Override
    public long determineLength(final HttpMessage message) {
        // Only the last Transfer-Encoding header is read. Any value other than chunked, compared
        // case-insensitively (for example gzip), is rejected.
        final NameValuePair lastHeader = message.getLastHeader("Transfer-Encoding");
        if (lastHeader != null) {
            final String value = lastHeader.getValue();
            if (!"chunked".equalsIgnoreCase(value)) {
                throw new NotImplementedException("Unsupported transfer encoding: " + value);
            }
            // A chunked body has no length known in advance, so -1 is returned.
            return -1L;
        }
        else {
            // Two Content-Length headers are rejected even when their values are equal.
            if (message.countHeaders("Content-Length") > 1) {
                throw new ProtocolException("Multiple Content-Length headers");
            }
            final NameValuePair contentLengthHeader = message.getLastHeader("Content-Length");
            if (contentLengthHeader != null) {
                final String contentLengthValue = contentLengthHeader.getValue();
                try {
                    // A non-numeric value such as 12abc fails parsing and becomes a
                    // ProtocolException. A value of 0 is accepted as an empty body.
                    final long length = Long.parseLong(contentLengthValue);
                    if (length < 0L) {
                        throw new ProtocolException("Negative content length: " + contentLengthValue);
                    }
                    return length;
                }
                catch (NumberFormatException ex) {
                    throw new ProtocolException("Invalid content length: " + contentLengthValue);
                }
            }
            // This value is kept distinct from the chunked -1.
            return -Long.MAX_VALUE;
        }
    }
}
