/*
 * Receives the server reply to a password-change request and turns it into either a toast or an
 * account update. On a nonzero result code it looks up the matching TipsCode message. On zero it
 * stores the new password in the current account, refreshes the SDK account list and returns the
 * fragment to account management.
 */
package com.quarerel.westwu.ui.fragment;

import android.widget.Toast;

import app.model.BaseResult;
import app.model.LocalAccountInfo;
import app.payment.ResultCallback;

import com.blackcat.championsdk.R;
import com.quarerel.westwu.network.TipsCode;
import com.quarerel.westwu.utils.Rsa;

public class ChangePasswordCallback implements ResultCallback {
    public final ChangePasswordFragment fragment;
    public final String newPassword;
    public ChangePasswordCallback(ChangePasswordFragment owner, String newPassword) {
        this.fragment = owner;
        this.newPassword = newPassword;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // Transport failures show the raw error message prefixed with "fail :", and the account is
        // left unchanged.
        Toast.makeText(fragment.activity, "fail :" + errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object data) {
        BaseResult result = (BaseResult) data;
        if (result.code != 0) {
            // If no TipsCode has a code equal to result.tips, the loop ends without any toast and
            // the screen stays as it is.
            for (TipsCode tipsCode : TipsCode.values()) {
                if (tipsCode.code == result.tips) {
                    Toast.makeText(fragment.activity, tipsCode.message, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } else {
            // 更新 AgXjlSDK 中保存的密码
            LocalAccountInfo primaryInfo = fragment.sdk.currentAccount;
            // The password is stored with the same length rule the request used. A 32-character
            // string is kept as is and any other length is replaced by its Rsa.getMD5 form, so
            // "abc123" is saved hashed.
            primaryInfo.password = newPassword.length() == 32 ? newPassword : Rsa.getMD5(newPassword);
            fragment.sdk.initAccountList(primaryInfo);
            ToastHelper.showToast(fragment.activity, R.string.change_succ, fragment.activity, Toast.LENGTH_SHORT);
            fragment.goback();
        }
    }
}
