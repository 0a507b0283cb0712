/*
 * Header whose text sits in a CharArrayBuffer, with a value offset.
 */
package net.jalvovia;

import org.apache.hc.core5.util.CharArrayBuffer;

/**
 * @Description Http缓冲头
 */
public interface BufferedHeader extends Header {
    CharArrayBuffer getBuffer();

    int getValuePos();
}
