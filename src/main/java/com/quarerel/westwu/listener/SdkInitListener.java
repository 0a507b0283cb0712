/*
 * Init result callbacks; DemoMainActivity starts login from onSuccess and only prints the message
 * from onFailure.
 */
package com.quarerel.westwu.listener;

/**
 * 游戏实现：初始化结果回调
 */
public interface SdkInitListener {
    void onSuccess(boolean success);

    void onFailure(int code, String msg);
}
