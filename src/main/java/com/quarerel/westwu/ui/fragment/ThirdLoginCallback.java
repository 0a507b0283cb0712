/*
 * Finishes a Google login sent through sdk.thirdLogin, such as the one from LoginFragment2. On
 * code 0 it marks the SDK logged in and reuses the index_num of a stored row with the same
 * account, or -1 when there is none. It then hands the account to initAccountList, calls
 * notifyLogin, reports third_login_resp as 1 and closes the activity. A non-zero code shows the
 * first matching TipsCode message and a transport failure shows the error text; both report 0 and
 * leave the login panel open without setting userIntervened.
 */
package com.quarerel.westwu.ui.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import app.api.TextBuilder;
import app.model.LocalAccountInfo;
import app.model.UserInfoResult;
import app.payment.ResultCallback;
import champion.sdk.Logger;
import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.network.TipsCode;
import com.quarerel.westwu.utils.NormalUtil;
import db.AccountDbHelper;

public class ThirdLoginCallback implements ResultCallback {
    public final LoginFragment2 owner;

    public ThirdLoginCallback(LoginFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object response) {
        UserInfoResult info = (UserInfoResult) response;
        Logger.debugToFile("KnightSDK", TextBuilder.of("thirdLogin+--onSuccess--").append(info.toString()).toString());
        if (info.code != 0) {

            for (TipsCode value : TipsCode.values()) {
                if (value.code == info.tips) {
                    Toast.makeText(owner.activity, value.message, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
            NormalUtil.reportChampEvent(owner.activity, "third_login_resp", 0);
        } else {
            AgXjlSDK.loggedIn = true;

            LocalAccountInfo accountInfo = LocalAccountInfo.fromUserInfo(info);
            SQLiteOpenHelper helper = AccountDbHelper.getInstance(owner.activity);
            Cursor cursor = helper.getReadableDatabase()
                    .rawQuery("select * from account_info where account=? ", new String[]{accountInfo.account});
            // moveToNext is false on an empty result, so a first-time login gets -1; when several
            // rows match, only the first row's index_num is used.
            int index = cursor.moveToNext() ? cursor.getInt(cursor.getColumnIndex("index_num")) : -1;
            cursor.close();
            accountInfo.indexNum = index;
            owner.sdk.initAccountList(accountInfo);

            owner.sdk.notifyLogin(accountInfo.openId, accountInfo.sign);
            // The user id is read after initAccountList and is empty when no current account is
            // set.
            NormalUtil.reportChampEvent(owner.activity, "third_login_resp", 1, owner.sdk.currentAccount != null ? owner.sdk.currentAccount.userId : "");
            owner.activity.finish();

        }
    }

    @Override
    public void onFailure(int code, String msg) {
        Toast.makeText(owner.activity, "fail :" + msg, Toast.LENGTH_SHORT).show();
        NormalUtil.reportChampEvent(owner.activity, "third_login_resp", 0);
    }
}
