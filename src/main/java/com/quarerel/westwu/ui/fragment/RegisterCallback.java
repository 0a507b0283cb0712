/*
 * Completes the visitor registration started by LoginFragment2.visitorLogin. A non-zero code shows
 * the matching TipsCode message and reports both register_resp and vis_resp as 0. Success reuses
 * any stored index for the account, fills a missing password, passes the account to
 * initAccountList, marks the SDK logged in, reports both events as 1, calls notifyLogin and closes
 * the activity. A transport failure reports 0 for both and shows the error text.
 */
package com.quarerel.westwu.ui.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.Toast;

import app.api.TextBuilder;
import app.model.LocalAccountInfo;
import app.model.UserInfoResult;
import app.payment.ResultCallback;
import champion.sdk.Logger;
import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.network.TipsCode;
import com.quarerel.westwu.utils.NormalUtil;
import com.quarerel.westwu.utils.Rsa;
import db.AccountDbHelper;

public class RegisterCallback implements ResultCallback {
    public final LoginFragment2 owner;

    public RegisterCallback(LoginFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object response) {
        UserInfoResult info = (UserInfoResult) response;
        Logger.debugToFile("KnightSDK", TextBuilder.of("register-onSuccess--").append(info.toString()).toString());
        if (info.code != 0) {
            for (TipsCode value : TipsCode.values()) {
                if (value.code == info.tips) {
                    Toast.makeText(owner.activity, value.message, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
            NormalUtil.reportChampEvent(owner.activity, "register_resp", 0);
            NormalUtil.reportChampEvent(owner.activity, "vis_resp", 0);
        } else {
            LocalAccountInfo accountInfo=LocalAccountInfo.fromUserInfo(info);
            SQLiteOpenHelper helper = AccountDbHelper.getInstance(owner.activity);
            // Looks up a stored row with the same account name so its index_num is reused.
            // moveToNext is false when there is no row, so an account seen before keeps its stored
            // index and a new one is passed with -1.
            Cursor cursor = helper.getReadableDatabase()
                    .rawQuery("select * from account_info where account=? ", new String[]{accountInfo.account});
            int index = cursor.moveToNext() ? cursor.getInt(cursor.getColumnIndex("index_num")) : -1;
            cursor.close();
            accountInfo.indexNum = index;
            // A response without a password gets the Rsa.getMD5(null) value, so the account handed
            // to initAccountList never has an empty password field.
            if (TextUtils.isEmpty(accountInfo.password)) {
                accountInfo.password = Rsa.getMD5(null);

            }

            owner.sdk.initAccountList(accountInfo);
            AgXjlSDK.loggedIn = true;

            // currentAccount is read after initAccountList, so the reported user id reflects
            // whatever that call set; it is empty when currentAccount is null.
            NormalUtil.reportChampEvent(owner.activity, "register_resp", 1, owner.sdk.currentAccount != null ? owner.sdk.currentAccount.userId : "");
            NormalUtil.reportChampEvent(owner.activity, "vis_resp", 1, owner.sdk.currentAccount != null ? owner.sdk.currentAccount .userId: "");
            owner.sdk.notifyLogin(accountInfo.openId, accountInfo.sign);
            owner.activity.finish();

        }
    }

    @Override
    public void onFailure(int code, String msg) {
        NormalUtil.reportChampEvent(owner.activity, "register_resp", 0);
        NormalUtil.reportChampEvent(owner.activity, "vis_resp", 0);

        Toast.makeText(owner.activity, "failure:" + msg, Toast.LENGTH_SHORT).show();

    }
}
