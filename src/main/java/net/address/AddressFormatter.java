/*
 * Writes a socket address into the caller's buffer as host:port.
 */
package net.address;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public final class AddressFormatter {
    /**
     * Appends host address and port, e.g. 127.0.0.1:8080; any other address as its own text.
     */
    public static void append(StringBuilder buffer, SocketAddress address) {
        if (address instanceof InetSocketAddress) {
            InetSocketAddress inet = (InetSocketAddress) address;
            // A resolved address prints its numeric IP; an unresolved one falls back to the host
            // name it was made with, such as myhost:80.
            buffer.append(inet.getAddress() != null ? inet.getAddress().getHostAddress() : inet.getHostString())
                    .append(':').append(inet.getPort());
        } else {
            buffer.append(address);
        }
    }
}
