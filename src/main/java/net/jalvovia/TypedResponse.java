package net.jalvovia;

/**
 * @Description http 响应
 */
public interface TypedResponse<T extends HttpResponse> {
}
