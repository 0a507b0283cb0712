/*
 * HTTP message with method, scheme, authority, path, request URI and URI; authority and path can
 * be replaced.
 */
package net.jalvovia;

import java.net.URI;

import org.apache.hc.core5.net.URIAuthority;

/**
 * @Description HTTP请求
 */
public interface HttpRequest extends HttpMessage {
    URIAuthority getAuthority();

    String getMethod();

    String getPath();

    String getRequestUri();

    String getScheme();

    URI getUri();

    void setAuthority(URIAuthority authority);

    void setPath(String path);
}
