/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the 16 digest bytes as 32 uppercase hex
 * digits. A missing MD5 algorithm surfaces as IllegalStateException.
 */
package com.quarerel.westwu.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Rsa {
    /**
     * 32 位大写 MD5，null 按空串计算
     */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF reads the byte as unsigned, so -1 prints as FF.
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
