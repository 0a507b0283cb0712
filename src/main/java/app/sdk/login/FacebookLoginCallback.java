/*
 * Handles the Facebook login result for the GaFace activity. Cancel shows a toast and clears
 * WebView cookies, and an error shows a toast. On success the access token signs in to Firebase,
 * with FirebaseSignInListener receiving the result. An asynchronous Graph "me" request for id and
 * name then hands this callback to FacebookProfileCallback, which continues with the SDK login or
 * bind. The Facebook session is logged out right after both requests are started.
 */
package app.sdk.login;

import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import champion.sdk.Logger;

import com.blackcat.championsdk.R;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.quarerel.westwu.ui.activity.GaFaceActivity;

public class FacebookLoginCallback implements FacebookCallback {

    public final GaFaceActivity activity;

    public FacebookLoginCallback(GaFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        System.out.println("FB登录取消");
        Toast.makeText(this.activity, this.activity.getString(R.string.login_cancal), Toast.LENGTH_SHORT).show();
        // 清除cookies
        CookieSyncManager.createInstance(this.activity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        // CookieSyncManager.getInstance needs the createInstance call above, which is why that
        // call comes first.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onError(FacebookException error) {
        System.out.println("FB登录失败");
        Toast.makeText(this.activity, this.activity.getString(R.string.login_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object result) {
        LoginResult loginResult = (LoginResult) result;

        Logger.debugToFile("KnightSDK", "FB登录成功");

        System.out.println(loginResult.getAccessToken().getUserId());

        // 用 Facebook token 登录 Firebase
        AccessToken accessToken = loginResult.getAccessToken();
        Log.d("log", "handleFacebookAccessToken:" + accessToken);
        AuthCredential credential = FacebookAuthProvider.getCredential(accessToken.getToken());
        // Passing the activity to addOnCompleteListener ties the listener to that activity's
        // lifecycle.
        this.activity.firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this.activity, new FirebaseSignInListener(this.activity));

        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new FacebookProfileCallback(this));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name");
        request.setParameters(parameters);
        // The profile request is asynchronous, so its callback may run after the logout below.
        request.executeAsync();

        // 退出 facebook login manager
        LoginManager.getInstance().logOut();
    }
}
