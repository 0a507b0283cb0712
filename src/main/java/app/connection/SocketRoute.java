/*
 * Holds the remote and local socket addresses of one connection and renders them as one line of
 * text.
 */
package app.connection;

import net.address.AddressFormatter;
import net.jalvovia.ConnectionInfo;

import java.net.SocketAddress;

import org.apache.hc.core5.util.Timeout;

public final class SocketRoute implements ConnectionInfo {
    public final SocketAddress remoteAddress;
    public final SocketAddress localAddress;

    public SocketRoute(SocketAddress remote, SocketAddress local, ConnectionInfo info, Timeout config) {
        remoteAddress = remote;
        localAddress = local;
    }

    @Override
    public String toString() {
        // A capacity of 90 is only the initial size, and the builder grows if the formatted
        // addresses are longer.
        StringBuilder buf = new StringBuilder(90);
        // The local address is written first, so the text reads local<->remote.
        AddressFormatter.append(buf, this.localAddress);
        buf.append("<->");
        AddressFormatter.append(buf, this.remoteAddress);
        return buf.toString();
    }
}
