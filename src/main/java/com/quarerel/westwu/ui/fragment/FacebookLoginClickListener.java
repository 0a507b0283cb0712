/*
 * Starts a Facebook login with the public_profile read permission. Any unexpired token is logged
 * out first. It then sets GaFaceActivity.facebookLogin and reports a login-button click event
 * tagged "fb_login".
 */
package com.quarerel.westwu.ui.fragment;

import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.quarerel.westwu.bean.MountainAppEvent;
import com.quarerel.westwu.ui.activity.GaFaceActivity;
import com.quarerel.westwu.utils.NormalUtil;

import java.util.Collections;

/** Facebook 登录。*/
public class FacebookLoginClickListener implements View.OnClickListener {
    public final LoginFragment2 owner;
    public FacebookLoginClickListener(LoginFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // 已有有效 token 时先登出
        AccessToken at = AccessToken.getCurrentAccessToken();
        // An expired or absent token skips the logout and goes straight to the login call.
        if (at != null && !at.isExpired()) {
            LoginManager.getInstance().logOut();
        }

        // 然后发起 facebook 登录
        LoginManager lm = LoginManager.getInstance();
        lm.logInWithReadPermissions(owner.activity, Collections.singletonList("public_profile"));
        // The flag is set right after the login call is made, before any result arrives.
        GaFaceActivity.facebookLogin = true;

        // 记录按钮事件。
        NormalUtil.reportEvent(owner.activity, 1, MountainAppEvent.EventType.CLICK_LOGIN_BTN, null, null, null, "fb_login");
    }
}
