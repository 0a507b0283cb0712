/*
 * Starts a Google sign-in from the login screen. Any unexpired Google account and any Firebase
 * user are signed out first, then the sign-in intent is launched and a login-button click event
 * tagged "gg_login" is reported.
 */
package com.quarerel.westwu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.quarerel.westwu.bean.MountainAppEvent;
import com.quarerel.westwu.utils.NormalUtil;

/** Google 登录。*/
public class GoogleLoginClickListener implements View.OnClickListener {
    public final LoginFragment2 owner;
    public GoogleLoginClickListener(LoginFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // 已有有效登录时先登出
        GoogleSignInAccount ac = GoogleSignIn.getLastSignedInAccount(owner.activity);
        if (ac != null && !ac.isExpired()) {
            // Both sign-outs are requested before the sign-in intent is created, so the chooser
            // starts without a current Google or Firebase session.
            owner.googleSignInClient.signOut();
        }
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        if (firebaseAuth.getCurrentUser() != null) {
            firebaseAuth.signOut();
        }

        // 然后调起 google 登录
        Intent signInIntent = owner.googleSignInClient.getSignInIntent();
        // The result comes back to the owning fragment under owner.requestCode.
        owner.startActivityForResult(signInIntent, owner.requestCode);

        // 记录按钮事件。
        NormalUtil.reportEvent(owner.activity, 1, MountainAppEvent.EventType.CLICK_LOGIN_BTN, null, null, null, "gg_login");
    }
}
