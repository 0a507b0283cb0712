/*
 * Checks HTTP helper rules against fake messages. msg builds a dynamic proxy for any message
 * interface, answering method, code and header lookups from plain strings. Small wrappers make
 * each assertion read as input and expected result. The cases cover content length, keep-alive,
 * default ports, route text, and the calls the EOF-sensing stream makes to its watcher.
 */
package app.connection;

import static org.apache.hc.core5.http.HttpVersion.HTTP_1_0;
import static org.apache.hc.core5.http.HttpVersion.HTTP_1_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.sdk.http.EofSensingInputStream;
import app.sdk.http.EofSensorWatcher;

import net.jalvovia.Header;
import net.jalvovia.HttpMessage;
import net.jalvovia.HttpRequest;
import net.jalvovia.HttpResponse;

import org.apache.hc.core5.http.HttpHost;
import org.apache.hc.core5.http.NotImplementedException;
import org.apache.hc.core5.http.ProtocolException;
import org.apache.hc.core5.http.ProtocolVersion;
import org.apache.hc.core5.http.protocol.HttpCoreContext;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class HttpHelpersTest {
    /**
     * The components are named getName and getValue, so the generated accessors implement Header
     * directly.
     */
    record H(String getName, String getValue) implements Header {
    }

    /** A message with the given method, status and "Name: value" headers, answering what the helpers ask. */
    static <T> T msg(Class<T> type, String method, int code, String... headers) {
        // Each header string is split at ": ", so "Content-Length: 42" gives name Content-Length
        // and value 42; a string without ": " throws.
        List<Header> all = Arrays.stream(headers).map(h -> h.split(": ")).map(nv -> new H(nv[0], nv[1])).collect(Collectors.toList());
        // One handler serves whatever interface is passed in, so the same helper builds
        // HttpMessage, HttpRequest and HttpResponse objects.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getName().equals("getMethod")) {
                return method;
            }
            if (m.getName().equals("getCode")) {
                return code;
            }
            // Every other call is taken to pass a header name as its first argument. Names match
            // ignoring case, as HTTP header names do, and any method not listed below throws.
            List<Header> named = all.stream().filter(h -> h.getName().equalsIgnoreCase((String) a[0])).collect(Collectors.toList());
            switch (m.getName()) {
                case "countHeaders": return named.size();
                case "containsHeader": return !named.isEmpty();
                case "getLastHeader": return named.isEmpty() ? null : named.get(named.size() - 1);
                case "headerIteratorByName": return named.iterator();
                default: throw new UnsupportedOperationException(m.getName());
            }
        }));
    }

    static long length(String... headers) {
        return DefaultContentLengthStrategy.INSTANCE.determineLength(msg(HttpMessage.class, null, 0, headers));
    }

    static Class<?> refusal(String... headers) {
        // Returns the exact thrown class, so assertEquals fails on a subclass that assertThrows
        // alone would accept.
        return assertThrows(Exception.class, () -> length(headers)).getClass();
    }

    @Test
    public void contentLength() {
        // Chunked gives -1, a valid Content-Length gives its value, and no header gives
        // -Long.MAX_VALUE. Other transfer codings are not implemented. A repeated, negative or
        // non-numeric Content-Length is a protocol error, even when the repeated copies agree.
        assertEquals(-1, length("Transfer-Encoding: chunked"));
        assertEquals(42, length("Content-Length: 42"));
        assertEquals(-Long.MAX_VALUE, length());
        assertEquals(NotImplementedException.class, refusal("Transfer-Encoding: gzip"));
        assertEquals(ProtocolException.class, refusal("Content-Length: 4", "Content-Length: 4"));
        assertEquals(ProtocolException.class, refusal("Content-Length: -5"));
        assertEquals(ProtocolException.class, refusal("Content-Length: abc"));
    }

    /**
     * The protocol version reaches the strategy only through the context.
     */
    static boolean keepAlive(ProtocolVersion version, HttpRequest request, int code, String... headers) {
        HttpCoreContext context = HttpCoreContext.create();
        context.setProtocolVersion(version);
        return DefaultKeepAliveStrategy.INSTANCE.keepAlive(request, msg(HttpResponse.class, null, code, headers), context);
    }

    @Test
    public void keepAliveDecision() {
        HttpRequest get = msg(HttpRequest.class, "GET", 0);
        // HTTP 1.1 keeps connections open by default, and 1.0 closes them unless keep-alive is
        // sent. Connection: close on either side closes, and so does a 204 that carries a length.
        // A 200 with no length has no end but the close, while an answer to HEAD needs no length
        // and stays open.
        assertTrue(keepAlive(HTTP_1_1, get, 200, "Content-Length: 5"));
        assertFalse(keepAlive(HTTP_1_1, msg(HttpRequest.class, "GET", 0, "Connection: close"), 200, "Content-Length: 5"));
        assertFalse(keepAlive(HTTP_1_1, get, 200, "Content-Length: 5", "Connection: close"));
        assertFalse(keepAlive(HTTP_1_0, get, 200, "Content-Length: 5"));
        assertTrue(keepAlive(HTTP_1_0, get, 200, "Content-Length: 5", "Connection: keep-alive"));
        assertFalse(keepAlive(HTTP_1_1, get, 204, "Content-Length: 5"));
        assertFalse(keepAlive(HTTP_1_1, get, 200));
        assertTrue(keepAlive(HTTP_1_1, msg(HttpRequest.class, "HEAD", 0), 200));
    }

    static int port(String scheme, int port) {
        // Port -1 means unset, so resolution fills in the scheme default, 80 for http and 443 for
        // https; an explicit port is kept.
        return ((InetSocketAddress) HostAddressResolver.INSTANCE.resolve(new HttpHost(scheme, "localhost", port))).getPort();
    }

    @Test
    public void addressesAndRoutes() {
        assertEquals(80, port("http", -1));
        assertEquals(443, port("https", -1));
        assertEquals(8080, port("https", 8080));
        // The second constructor address prints first; each is shown as host:port, joined by <->.
        assertEquals("127.0.0.1:5000<->10.0.0.2:443", new SocketRoute(new InetSocketAddress("10.0.0.2", 443),
                new InetSocketAddress("127.0.0.1", 5000), null, null).toString());
    }

    @Test
    public void eofSensingStream() throws IOException {
        List<String> told = new ArrayList<>();
        EofSensorWatcher watcher = new EofSensorWatcher() {
            public boolean eofDetected(InputStream wrapped) {
                return told.add("eof");
            }

            public boolean streamClosed(InputStream wrapped) {
                return told.add("closed");
            }

            public boolean streamAbort(InputStream wrapped) {
                return told.add("abort");
            }
        };
        EofSensingInputStream read = new EofSensingInputStream(new ByteArrayInputStream(new byte[]{7}), watcher);
        // Reads the single byte 7, then end of stream; the later array read stays at -1 without a
        // second eof report.
        assertEquals(7, read.read());
        assertEquals(-1, read.read());
        assertEquals(-1, read.read(new byte[4]));
        EofSensingInputStream closed = new EofSensingInputStream(new ByteArrayInputStream(new byte[]{7}), watcher);
        closed.close();
        // Reading after close throws, while reading after abortStream reports end of stream.
        assertThrows(IOException.class, closed::read);
        EofSensingInputStream aborted = new EofSensingInputStream(new ByteArrayInputStream(new byte[]{7}), watcher);
        aborted.abortStream();
        assertEquals(-1, aborted.read());
        // Each event reaches the watcher exactly once, in this order.
        assertEquals(Arrays.asList("eof", "closed", "abort"), told);
    }
}
