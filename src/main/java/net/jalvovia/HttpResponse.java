/*
 * HTTP message carrying a status code and reason phrase.
 */
package net.jalvovia;

/**
 * @Description 响应基类
 */
public interface HttpResponse extends HttpMessage {
    int getCode();

    String getReasonPhrase();
}
