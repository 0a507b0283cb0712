/*
 * Message body: content stream, trailer provider, repeatable and streaming flags, and writeTo for
 * output.
 */
package net.jalvovia;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import net.function.Provider;

/**
 * @Description http 实体描述
 */
public interface HttpEntity extends EntityInfo, Closeable {
    InputStream getContent();

    Provider<List<? extends Header>> getTrailers();

    boolean isRepeatable();

    boolean isStreaming();

    void writeTo(OutputStream outputStream);
}
