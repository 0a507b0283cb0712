/*
 * Reports the answer to the bind request from AccountManageFragment. A non-zero code shows the
 * message of the first TipsCode whose code equals the response tips, code 0 shows the bind string,
 * and a transport failure shows the error text. Nothing else changes, so the panel stays open in
 * every case.
 */
package com.quarerel.westwu.ui.fragment;

import android.widget.Toast;

import app.api.TextBuilder;
import app.model.BaseResult;
import app.payment.ResultCallback;
import champion.sdk.Logger;
import com.blackcat.championsdk.R;
import com.quarerel.westwu.network.TipsCode;

public class BindAccountCallback implements ResultCallback {
    public final AccountManageFragment fragment;

    public BindAccountCallback(AccountManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object  res) {
        BaseResult info=(BaseResult)res;
        Logger.debugToFile("KnightSDK", TextBuilder.of("bingAccount--onSuccess--").append(info.toString()).toString());

        if (info.code != 0) {
            // When no TipsCode matches, no toast is shown at all.
            for (TipsCode value : TipsCode.values()) {
                if (value.code == info.tips) {
                    Toast.makeText(fragment.activity, value.message, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        } else {
            ToastHelper.showToast(fragment.activity, R.string.bind,fragment.activity, Toast.LENGTH_SHORT);

        }
    }

    @Override
    public void onFailure(int code, String msg) {
        Toast.makeText(fragment.activity, "fail :" + msg, Toast.LENGTH_SHORT).show();

    }


}
