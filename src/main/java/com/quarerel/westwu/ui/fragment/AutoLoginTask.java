/*
 * Runs once, after the delay LoginFragment2 schedules, and signs the player in without input. It
 * returns at once if userIntervened has been set by then, and reports the stored session straight
 * to notifyLogin when needLogin is set. Otherwise it logs in with the saved credentials through
 * LoginCallback, and it falls back to a visitor login when no account is stored.
 */
package com.quarerel.westwu.ui.fragment;

import android.text.TextUtils;

import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.utils.Rsa;

public class AutoLoginTask implements Runnable {

    public final LoginFragment2 fragment;

    /**
     * 玩家自动登录
     */
    public AutoLoginTask(LoginFragment2 fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        if (LoginFragment2.userIntervened) {
            return;
        }
        if (fragment.sdk.currentAccount != null) {
            if (AgXjlSDK.needLogin) {
                fragment.sdk.notifyLogin(fragment.sdk.currentAccount.openId, fragment.sdk.currentAccount.sign);
                AgXjlSDK.loggedIn = true;
                fragment.activity.finish();
            } else {
                String password;
                // A stored value of 32 characters is sent unchanged, since an MD5 hex digest has
                // that length; any other value is hashed first, so "abc123" goes out as its
                // 32-character digest.
                if (fragment.sdk.currentAccount.password.length() != 32) {
                    password = Rsa.getMD5(fragment.sdk.currentAccount.password);
                } else {
                    password = fragment.sdk.currentAccount.password;
                }
                String account;
                // A non-empty upgradedAccount takes precedence over the original account name.
                if (!TextUtils.isEmpty(fragment.sdk.currentAccount.upgradedAccount)) {
                    account = fragment.sdk.currentAccount.upgradedAccount;
                } else {
                    account = fragment.sdk.currentAccount.account;
                }
                fragment.sdk.accountLogin(account, password, new LoginCallback(fragment), fragment.activity, false);
            }
        } else {
            LoginFragment2.visitorLogin(fragment);
        }

    }
}
