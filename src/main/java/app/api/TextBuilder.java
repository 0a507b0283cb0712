/*
 * Returns new StringBuilder(text), so later appends follow the given text; a null text throws
 * NullPointerException.
 */
package app.api;

/**
 * 以给定文本开头的 StringBuilder
 */
public final class TextBuilder {
    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }
}
