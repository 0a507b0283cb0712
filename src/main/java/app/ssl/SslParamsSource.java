package app.ssl;

/**
 * Source of SSL parameters of type T.
 */
public interface SslParamsSource<T> {
}
