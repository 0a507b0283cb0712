/*
 * Carries the reply fields shared by all results, and prints them as code, tips, protocol and msg,
 * with msg in single quotes.
 */
package app.model;

import app.api.TextBuilder;

public class BaseResult {
    public int code;    //0 : 调用接口成功  其他: 调用接口失败
    public int tips;
    public int protocol;
    public String msg;

    @Override
    public String toString() {
        return TextBuilder.of("code=").append(code)
                .append(", tips=").append(tips)
                .append(", protocol=").append(protocol)
                .append(", msg='").append(msg).append('\'').toString();
    }
}
