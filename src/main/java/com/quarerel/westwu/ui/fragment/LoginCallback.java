/*
 * Handles the answer to an account login, such as the one AutoLoginTask starts. Success marks the
 * SDK logged in, shows the account name on the owning LoginFragment2, hands openId and sign to
 * notifyLogin and closes the activity. A rejected or failed request shows a message, sets
 * userIntervened and restarts LoginFragment2. Every outcome reports a login_resp event.
 */
package com.quarerel.westwu.ui.fragment;

import android.widget.Toast;

import app.api.TextBuilder;
import app.model.LocalAccountInfo;
import app.model.UserInfoResult;
import app.payment.ResultCallback;
import champion.sdk.Logger;
import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.network.TipsCode;
import com.quarerel.westwu.utils.NormalUtil;

public class LoginCallback implements ResultCallback {
    public final LoginFragment2 owner;

    public LoginCallback(LoginFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object response) {
        UserInfoResult info = (UserInfoResult) response;
        Logger.debugToFile("KnightSDK", TextBuilder.of("login+--onSuccess--").append(info.toString()).toString());

        if (info.code != 0) {

            for (TipsCode value : TipsCode.values()) {
                if (value.code == info.tips) {
                    Toast.makeText(owner.activity, value.message, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
            // Setting userIntervened before the new LoginFragment2 starts keeps its onResume from
            // posting another AutoLoginTask, which would retry the same failing login every four
            // seconds.
            LoginFragment2.userIntervened = true;
            owner.startFragment(new LoginFragment2());
        } else {
            AgXjlSDK.loggedIn = true;

            LocalAccountInfo accountInfo=LocalAccountInfo.fromUserInfo(info);

            owner.loginStatusView.setText(accountInfo.account);
            owner.sdk.notifyLogin(accountInfo.openId, accountInfo.sign);

            owner.activity.finish();
        }
        // Reported as 1 only for code 0; the user id is empty when no current account is set.
        NormalUtil.reportChampEvent(owner.activity, "login_resp", info.code == 0 ? 1 : 0, owner.sdk.currentAccount == null ? "" : owner.sdk.currentAccount.userId);
    }

    @Override
    public void onFailure(int code, String msg) {
        NormalUtil.reportChampEvent(owner.activity, "login_resp", 0);

        Toast.makeText(owner.activity, ":" + msg, Toast.LENGTH_SHORT).show();
        LoginFragment2.userIntervened = true;
        owner.startFragment(new LoginFragment2());
    }
}
