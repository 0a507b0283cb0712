/*
 * Completes a third-party login on the GaFace activity. A transport failure or a non-zero code
 * reports "third_login_resp" with flag 0, and a non-zero code also toasts the first TipsCode
 * matching tips. Code 0 marks the SDK logged in and builds a LocalAccountInfo. It then looks up
 * the stored index_num in account_info by account and passes the account to the SDK's account list
 * and login notification. Finally it reports success and finishes.
 */
package app.sdk.login;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import app.api.TextBuilder;
import db.AccountDbHelper;
import app.model.LocalAccountInfo;
import app.model.UserInfoResult;
import app.payment.ResultCallback;

import champion.sdk.Logger;

import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.network.TipsCode;
import com.quarerel.westwu.ui.activity.GaFaceActivity;
import com.quarerel.westwu.utils.NormalUtil;

public class ThirdPartyLoginCallback implements ResultCallback {

    public final GaFaceActivity activity;

    public ThirdPartyLoginCallback(GaFaceActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFailure(int code, String msg) {
        Toast.makeText(activity, "fail :" + msg, Toast.LENGTH_SHORT).show();
        NormalUtil.reportChampEvent(activity, "third_login_resp", 0);
    }

    @Override
    public void onSuccess(Object result) {
        UserInfoResult userInfo = (UserInfoResult) result;
        Logger.debugToFile("KnightSDK", TextBuilder.of("thirdLogin+--onSuccess--").append(userInfo.toString()).toString());
        if (userInfo.code != 0) {
            for (TipsCode code : TipsCode.values()) {
                if (code.code == userInfo.tips) {
                    Toast.makeText(activity, code.message, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
            NormalUtil.reportChampEvent(this.activity, "third_login_resp", 0);
        } else {
            //登录成功
            AgXjlSDK.loggedIn = true;

            LocalAccountInfo localAccountInfo = LocalAccountInfo.fromUserInfo(userInfo);
            AccountDbHelper instance = AccountDbHelper.getInstance(activity);
            String account = localAccountInfo.account;
            SQLiteDatabase db = instance.getReadableDatabase();
            String sql = "select * from account_info where account=? ";
            // The query is parameterized, so the account text is bound as a value rather than
            // spliced into the SQL.
            Cursor query = db.rawQuery(sql, new String[]{account});
            // The value -1 stands for an account with no stored row; when rows exist, only the
            // first row's index is read.
            int num = -1;
            if (query.moveToNext()) {
                num = query.getInt(query.getColumnIndex("index_num"));
            }
            query.close();
            localAccountInfo.indexNum = num;
            // indexNum is filled in first, so initAccountList receives the looked-up value.
            activity.sdk.initAccountList(localAccountInfo);
            activity.sdk.notifyLogin(localAccountInfo.openId, localAccountInfo.sign);

            NormalUtil.reportChampEvent(activity, "third_login_resp", 1, activity.sdk.currentAccount != null ? activity.sdk.currentAccount.userId : "");
            activity.finish();
        }
    }

}
