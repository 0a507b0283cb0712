/*
 * Hosts the SDK login screen: on create it initialises the account list of the shared AgXjlSDK
 * instance when one exists, registers a Facebook login callback and shows LoginFragment2 in the
 * container. Activity results are forwarded to the Facebook callback manager, key presses may be
 * handed to the current fragment, and each resume reports a login-page event.
 */
package com.quarerel.westwu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.sdk.login.FacebookLoginCallback;

import com.blackcat.championsdk.R;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.ui.fragment.BaseFragment;
import com.quarerel.westwu.ui.fragment.LoginFragment2;
import com.quarerel.westwu.utils.NormalUtil;

import champion.sdk.Logger;

public class GaFaceActivity extends FragmentActivity {
    public static boolean facebookLogin = true;
    public CallbackManager callbackManager;
    public FragmentManager fragmentManager;

    public BaseFragment currentFragment = null;
    public AgXjlSDK sdk;
    public FirebaseAuth firebaseAuth;

    /**
     * Implemented by fragments that want key events; its return value becomes the activity's
     * onKeyDown result.
     */
    public interface KeyDownHandler {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The CallbackManager needs every activity result to deliver login outcomes to
        // FacebookLoginCallback; it is created in onCreate, so it exists before any result
        // arrives.
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.sdk_appea);
        fragmentManager = getSupportFragmentManager();


        sdk = AgXjlSDK.instance;
        // Without an SDK instance the account list is not initialised, and only a log line records
        // it.
        if (sdk == null) {
            Log.i("KnightSDK", "AgXjlSDK.instance = " + sdk);
        } else {
            Logger.debugToFile("KnightSDK", "初始化账号：");
            sdk.initAccountList(null);
        }

        // Facebook login callbacks are delivered through this manager
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));

        LoginFragment2 loginFragment2 = new LoginFragment2();
        // commitAllowingStateLoss lets the swap go ahead even after state is saved, at the cost of
        // the transaction being lost on restore.
        fragmentManager.beginTransaction().replace(R.id.container, loginFragment2).commitAllowingStateLoss();
        currentFragment = loginFragment2;

        firebaseAuth = FirebaseAuth.getInstance();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the fragment handles keys, super is skipped entirely, including the default
        // back-key handling.
        if (currentFragment instanceof KeyDownHandler) {
            return ((KeyDownHandler) currentFragment).onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        NormalUtil.reportChampEvent(this, "show_login_page", 1);

    }

    @Override
    public void onStart() {
        super.onStart();
        firebaseAuth.getCurrentUser();



    }


}
