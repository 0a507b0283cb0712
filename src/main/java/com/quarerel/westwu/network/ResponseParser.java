/*
 * One method turns response text into a result of the type T the implementer chooses.
 */
package com.quarerel.westwu.network;

/**
 * 把解密后的响应文本解析为结果对象
 */
public interface ResponseParser<T> {
    T getResponse(String response);
}
