/*
 * Contract for writing to a passed OutputStream: byte ranges, lines from a CharArrayBuffer, a size
 * value, and a writeEnd step.
 */
package app.sdk.http;

import java.io.OutputStream;

import org.apache.hc.core5.util.CharArrayBuffer;

public interface ChunkOutputWriter {

    void write(byte[] buffer, int off, int len, OutputStream os);

    void writeLine(CharArrayBuffer buffer, OutputStream os);

    void writeChunkSize(int size, OutputStream os);

    public void writeEnd(OutputStream os);

}
