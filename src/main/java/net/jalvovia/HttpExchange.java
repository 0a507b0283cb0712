package net.jalvovia;

/**
 * @Description HttpExchange
 */
public interface HttpExchange extends HttpRequest, HttpEntityContainer {
}
