/*
 * Maps the numeric tips codes 1001 to 1011 to English messages. PayClickListener scans values()
 * for the constant whose code equals a failed result's tips and shows its message, so codes must
 * stay unique. A tips value outside this list shows nothing.
 */
package com.quarerel.westwu.network;

/**
 * 服务器失败时返回的 tips 码与提示
 */
public enum TipsCode {
    SIGN_ERROR(1001, "Signature check failed"),
    PARAM_ERROR(1002, "Invalid parameters"),
    ACCOUNT_EXISTS(1003, "This account already exists"),
    ACCOUNT_NOT_FOUND(1004, "This account does not exist"),
    PASSWORD_ERROR(1005, "Wrong password"),
    NOT_TOURIST(1006, "Only a guest account can be upgraded"),
    THIRD_BOUND(1007, "This account is already bound"),
    BALANCE_NOT_ENOUGH(1008, "Not enough e-coins"),
    PRODUCT_NOT_FOUND(1009, "Unknown product"),
    ORDER_NOT_FOUND(1010, "Unknown order"),
    PROTOCOL_ERROR(1011, "Unknown request");

    public final int code;
    public final String message;

    TipsCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
