/*
 * Header-bearing HTTP message that also adds and removes headers, sets the protocol version, and
 * stores named attributes and parameters.
 */
package net.jalvovia;

import org.apache.hc.core5.http.ProtocolVersion;

/**
 * @Description http 请求/响应
 */
public interface HttpMessage extends MessageHeaders {
    void addHeader(Header header);

    void addHeaders(Header... headers);

    ProtocolVersion getVersion();

    void removeHeader(Header header);

    void setAttribute(String name, Object value);

    void setParameter(String name, Object value);

    void setVersion(ProtocolVersion protocolVersion);

    boolean hasParameter(String name);
}
