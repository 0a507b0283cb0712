/*
 * Receives openId and sign on login; DemoMainActivity submits its role and opens payment from
 * here.
 */
package com.quarerel.westwu.listener;

/**
 * 游戏实现：登录成功回调
 */
public interface MountainSdkLoginListener {
    void onLoginSucess(String openId, String sign);
}
