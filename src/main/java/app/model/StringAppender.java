/*
 * Appends first, separator and second to the given builder and returns it for chaining; e.g. a,
 * '=', b adds a=b.
 */
package app.model;

/**
 * @Description 字符串拼接
 */
public final class StringAppender {
    public static StringBuilder append(StringBuilder stringBuilder, String first, char separator, String second) {
        stringBuilder.append(first);
        stringBuilder.append(separator);
        stringBuilder.append(second);
        return stringBuilder;
    }
}
