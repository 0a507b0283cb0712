/*
 * Contract for reading from a passed InputStream: single reads, lines into a CharArrayBuffer, byte
 * ranges, and a length query.
 */
package app.sdk.http;

import java.io.InputStream;

import org.apache.hc.core5.util.CharArrayBuffer;

public interface ChunkInputReader {

    int read(InputStream is);

    int readLine(CharArrayBuffer buffer, InputStream is);

    int length();

    int read(byte[] buffer, int off, int len, InputStream is);
}
