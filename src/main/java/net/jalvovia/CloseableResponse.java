package net.jalvovia;

import java.io.Closeable;

/**
 * @Description http 响应体可关闭
 */
public interface CloseableResponse extends HttpResponse, HttpEntityContainer, Closeable {
}
