/*
 * Handles the SDK's reply to a password login started by LoginFragment. A failure shows the
 * message and reports a failed login_resp event. A response with code 0 marks the SDK as logged
 * in, passes the account with its saved index and hashed password to the SDK, notifies login, and
 * closes the activity. A non-zero code shows the matching TipsCode message.
 */
package com.quarerel.westwu.ui.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.Toast;

import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.network.TipsCode;
import com.quarerel.westwu.utils.NormalUtil;
import com.quarerel.westwu.utils.Rsa;
import app.payment.ResultCallback;
import app.model.LocalAccountInfo;
import app.model.UserInfoResult;
import app.api.TextBuilder;
import champion.sdk.Logger;
import db.AccountDbHelper;

public class LoginResultCallback implements ResultCallback {

	public final LoginFragment fragment;
	public LoginResultCallback(LoginFragment frag) {
		this.fragment = frag;
	}
	
	@Override
	public void onFailure(int code, String msg) {
		Toast.makeText(this.fragment.activity, ":" + msg, Toast.LENGTH_SHORT).show();
		//等待登陆失败埋点
		NormalUtil.reportChampEvent(this.fragment.activity, "login_resp", 0);
	}

	@Override
	public void onSuccess(Object response) {
		// The response must be a UserInfoResult; any other type throws ClassCastException here.
		UserInfoResult result = (UserInfoResult) response;
		Logger.debugToFile("KnightSDK", TextBuilder.of("login+--onSuccess--").append(result.toString()).toString());
		
		if (result.code == 0) {
    		AgXjlSDK.loggedIn = true;
    		
    		LocalAccountInfo accountInfo = LocalAccountInfo.fromUserInfo(result);
    		
    		SQLiteOpenHelper helper = AccountDbHelper.getInstance(fragment.activity);
			// Reuses the index_num of an account already in account_info, or -1 for an account not
			// stored before.
			int index = -1;
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from account_info where account=? ", new String[]{accountInfo.account});
			if (cursor.moveToNext()) {
				index = cursor.getInt(cursor.getColumnIndex("index_num"));
			}
			cursor.close();

    		accountInfo.indexNum = index;
	    	
    		// When the server returns no password, the one typed in LoginFragment is used, passed
    		// through unchanged if it has 32 characters and otherwise hashed, the same rule as at
    		// login.
    		if (TextUtils.isEmpty(accountInfo.password)) {
    			accountInfo.password = fragment.password.length() == 32 ? fragment.password : Rsa.getMD5(fragment.password);
    		}
    	
    		fragment.sdk.initAccountList(accountInfo);
    		fragment.sdk.notifyLogin(accountInfo.openId, accountInfo.sign);
    		//登录成功
    		////等待登陆成功埋点
    		NormalUtil.reportChampEvent(fragment.activity, "login_resp", 1, fragment.sdk.currentAccount.userId);
    		fragment.activity.finish();
    	} else {
    	//添加Toast 登录失败提示
    		for (TipsCode t : TipsCode.values()){
        		if (t.code == result.tips) {
        			Toast.makeText(this.fragment.activity, t.message, Toast.LENGTH_SHORT).show();
        			break;
        		}
        	}
    		//等待登陆失败埋点
    		NormalUtil.reportChampEvent(fragment.activity, "login_resp", 0);
		}
	}

}
