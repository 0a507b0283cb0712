/*
 * Decides whether a connection may be reused after a response. It first rules reuse out in three
 * cases: the request asked for close, a 204 carries a positive Content-Length or any
 * Transfer-Encoding, or the response body's end cannot be determined. It then reads the response's
 * Connection tokens, or Proxy-Connection when no Connection header exists. Without either header,
 * it falls back to the protocol version's default.
 */
package app.connection;

import net.jalvovia.HttpRequest;
import net.jalvovia.HttpResponse;
import net.jalvovia.Header;
import net.jalvovia.NameValuePair;
import net.jalvovia.RetryStrategy;
import net.util.BodyChecks;
import net.util.ElementIterator;
import net.util.TokenIterator;

import java.util.Iterator;

import org.apache.hc.core5.http.HttpVersion;
import org.apache.hc.core5.http.ProtocolVersion;
import org.apache.hc.core5.http.protocol.HttpContext;
import org.apache.hc.core5.util.Args;

public class DefaultKeepAliveStrategy implements RetryStrategy {
    public static final DefaultKeepAliveStrategy INSTANCE = new DefaultKeepAliveStrategy();

    @Override
    public boolean keepAlive(HttpRequest request, HttpResponse response, HttpContext context) {
        // A response is required. The request may be null, in which case its Connection header and
        // method are not consulted.
        Args.notNull(response, "HTTP response");
        if (request != null) {
            // Every token of the request's Connection headers is checked, and any close token ends
            // reuse at once.
            final ElementIterator<String> it = new TokenIterator(request.headerIteratorByName("Connection"));
            while (it.hasNext()) {
                if ("close".equalsIgnoreCase(it.next())) {
                    return false;
                }
            }
        }
        if (response.getCode() == 204) {
            NameValuePair lastHeader = response.getLastHeader("Content-Length");
            if (lastHeader != null) {
                // An unparseable Content-Length on a 204 is ignored here rather than refusing
                // reuse.
                try {
                    if (Long.parseLong(lastHeader.getValue()) > 0L) {
                        return false;
                    }
                } catch (NumberFormatException ex) {}
            }
            if (response.containsHeader("Transfer-Encoding")) {
                return false;
            }
        }
        // A non-chunked Transfer-Encoding leaves the body's end unknown, so the connection cannot
        // be safely reused.
        NameValuePair transferEncoding = response.getLastHeader("Transfer-Encoding");
        if (transferEncoding != null) {
            if (!"chunked".equalsIgnoreCase(transferEncoding.getValue())) {
                return false;
            }
        } else if (BodyChecks.hasBody((request != null) ? request.getMethod() : null, response) && response.countHeaders("Content-Length") != 1) {
            // This is reached when there is no Transfer-Encoding and a body is expected, but
            // Content-Length appears zero times or more than once.
            return false;
        }
        // Proxy-Connection is consulted only when the response has no Connection header at all.
        Iterator<Header> headerIterator = response.headerIteratorByName("Connection");
        if (!headerIterator.hasNext()) {
            headerIterator = response.headerIteratorByName("Proxy-Connection");
        }
        // The version comes from the context, not the response. The context is dereferenced
        // without a null check.
        ProtocolVersion protocolVersion = context.getProtocolVersion();
        if (headerIterator.hasNext()) {
            // If the version is HTTP/1.1 or later, the default is keep-alive unless a
            // "close" token appears. Otherwise the default is close unless "keep-alive" appears.
            if (protocolVersion.greaterEquals(HttpVersion.HTTP_1_1)) {
                ElementIterator<String> tokens = new TokenIterator(headerIterator);
                while (tokens.hasNext()) {
                    if ("close".equalsIgnoreCase(tokens.next())) {
                        return false;
                    }
                }
                return true;
            }
            // Below HTTP/1.1, for example HTTP/1.0, only an explicit keep-alive token allows
            // reuse.
            ElementIterator<String> tokens = new TokenIterator(headerIterator);
            while (tokens.hasNext()) {
                if ("keep-alive".equalsIgnoreCase(tokens.next())) {
                    return true;
                }
            }
            return false;
        }
        // Without any connection header, HTTP/1.1 and later default to reuse, and HTTP/1.0
        // defaults to close.
        return protocolVersion.greaterEquals(HttpVersion.HTTP_1_1);
    }
}
