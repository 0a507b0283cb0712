/*
 * Turns an HttpHost into an InetSocketAddress, filling in the scheme's default port when none is
 * set. A null host gives null.
 */
package app.connection;

import java.net.InetSocketAddress;

import org.apache.hc.core5.function.Resolver;
import org.apache.hc.core5.http.HttpHost;
import org.apache.hc.core5.http.URIScheme;

public final class HostAddressResolver implements Resolver {
    public static final HostAddressResolver INSTANCE = new HostAddressResolver();
    
    /**
     * For example, host example with port -1 and scheme https gives port 443, while an explicit
     * port such as 8080 is used as is.
     */
    @Override
    public final Object resolve(final Object host) {
        // Any argument that is not an HttpHost fails this cast with a ClassCastException.
        final HttpHost httpHost = (HttpHost)host;
        if (httpHost == null) {
            return null;
        }
        // A negative port falls back to the scheme's default port
        return new InetSocketAddress(httpHost.getHostName(), (httpHost.getPort() < 0) ? (URIScheme.HTTP.id.equalsIgnoreCase(httpHost.getSchemeName()) ? 80 : URIScheme.HTTPS.id.equalsIgnoreCase(httpHost.getSchemeName()) ? 443 : httpHost.getPort()) : httpHost.getPort());
    }
}
