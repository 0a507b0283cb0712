/*
 * Shows the account-management panel: onResume binds its views and builds the Google sign-in
 * client once, and onClick sends each button to another fragment or to a third-party sign-in.
 * Google binding is a round trip. onClick clears the cached Google and Firebase sessions and
 * starts the sign-in intent with requestCode. onActivityResult then reads the chosen account,
 * sends its id to bindThird with a BindAccountCallback, and signs the same account into Firebase.
 * Both the bind button's look and the bind choice depend on sdk.currentAccount.needUpgrade being
 * "1". Back, by button or by key, returns to LoginFragment2.
 */
package com.quarerel.westwu.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.api.TextBuilder;
import champion.sdk.Logger;
import champion.sdk.ResourceHelper;
import com.blackcat.championsdk.R;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.ui.activity.GaFaceActivity;

import java.util.Collections;

public class AccountManageFragment extends BaseFragment implements
        View.OnClickListener,
        GaFaceActivity.KeyDownHandler {

    public TextView titleView;
    public Button changeAccountButton;
    public Button updatePsdButton;
    public Button bandButton;

    public ImageView backButton;
    public ImageView closeButton;


    public AppCompatButton bindGoogleButton;
    public AppCompatButton bindFacebookButton;

    /**
     * Built in onResume with an ID-token request, and used by the bind_google branch both to sign
     * out and to get the sign-in intent, so it is null until the first onResume has run.
     */
    public GoogleSignInClient googleSignInClient;
    public FirebaseAuth firebaseAuth;
    /**
     * Passed to startActivityForResult for Google sign-in; onActivityResult ignores results
     * carrying any other code.
     */
    public int requestCode = 1;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.deb_uerst_mgt, container, false);
        return view;

    }

    /**
     * Turns the Google ID token into a Firebase credential and signs in asynchronously, only
     * logging the outcome. The ID token is present only because onResume built the options with
     * requestIdToken. The listener is registered with the activity, so it is tied to that
     * activity's lifecycle.
     */
    public final void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        System.out.println(TextBuilder.of("firebaseAuthWithGoogle:").append(acct.getId()).toString());

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Logger.debug("signInWithCredential:success");
                            firebaseAuth.getCurrentUser();

                        } else {
                            Logger.debug("signInWithCredential:failure");
                        }

                    }
                });
    }

    //主要用与获取第三方平台的唯一ID
    @Override
    public void onActivityResult(int mRequestCode, int resultCode, Intent data) {
        super.onActivityResult(mRequestCode, resultCode, data);

        if (mRequestCode == requestCode) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);


            try {
                // getResult rethrows a failed sign-in as ApiException, and its status code is
                // shown in a toast and logged below.
                GoogleSignInAccount account = task.getResult(ApiException.class);

                Logger.debug("Google登录成功");
                if (account != null) {
                    Logger.debug("account id:"+ account.getId());

                    // The Google account id is the value sent for binding; BindAccountCallback
                    // handles the answer and reports it through toasts only.
                    String uid = account.getId();
                    AgXjlSDK.instance.bindThird(activity, uid, 1, new BindAccountCallback(this));


                }
            } catch (ApiException e) {
                Toast.makeText(activity,
                        TextBuilder.of("Google Login，signInResult:failed code=").append(e.getStatusCode()).toString(),
                        Toast.LENGTH_SHORT).show();

                Logger.debug("Google登录失败，signInResult:failed code=" + e.getStatusCode());
            }
            // The same task is read again so the Firebase sign-in sits in its own try block; when
            // the sign-in failed, this read throws too and only writes a log line.
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);

                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                Logger.debug("Google登录失败");
            }
        }
    }
    /**
     * Guards the one-time setup in onResume, which runs every time the fragment returns to the
     * foreground; without it the views, listeners and sign-in client would be rebuilt on each
     * resume.
     */
    public boolean initialized = false;
    @Override
    public void onResume() {
        super.onResume();
        if (!initialized) {
            backButton = findViewById(R.id.back);
            closeButton = findViewById(R.id.close);
            titleView =  findViewById(R.id.frg_title);

            changeAccountButton = findViewById(R.id.change_account_btn);
            updatePsdButton = findViewById(R.id.update_psd_btn);
            bandButton = findViewById(R.id.band_btn);

            bindGoogleButton = findViewById(R.id.bind_google);
            bindFacebookButton = findViewById(R.id.bind_facebook);

            titleView.setText(activity.getString(R.string.account_management));
            closeButton.setVisibility(View.GONE);

            // A current account whose needUpgrade is anything but "1" gets a grey bind button
            // labelled no_need_bind; with no current account the button keeps its layout look.
            if (sdk.currentAccount != null && !"1".equals(sdk.currentAccount.needUpgrade)) {
                //已绑定就不要再来了
                bandButton.setTextColor(Color.GRAY);
                bandButton.setText(getResources().getString(R.string.no_need_bind));
                bandButton.setClickable(false);
            }

            backButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            changeAccountButton.setOnClickListener(this);
            updatePsdButton.setOnClickListener(this);
            bandButton.setOnClickListener(this);

            bindGoogleButton.setOnClickListener(this);
            bindFacebookButton.setOnClickListener(this);


            //Google
            firebaseAuth = FirebaseAuth.getInstance();
            // requestIdToken, with the web client id looked up by resource name, is what makes
            // acct.getIdToken() non-null later in firebaseAuthWithGoogle; requestEmail adds the
            // email scope.
            GoogleSignInOptions gso = new GoogleSignInOptions
                    .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getResources().getString(ResourceHelper.getStringId(activity, "default_web_client_id")))//String类型
                    .requestEmail()
                    .build();
            googleSignInClient = GoogleSignIn.getClient(activity, gso);
            initialized = true;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.change_account_btn) {
            startFragment(new LoginFragment());

        }
        else if(id == R.id.update_psd_btn){

            if (AgXjlSDK.loggedIn) {
                ChangePasswordFragment  fragment=new ChangePasswordFragment();
                //游客更新密码需要绑定
                Bundle bundle=new Bundle();
                // checkBind is true for every account whose needUpgrade is not "1", so needUpgrade
                // "0" gives true and "1" gives false.
                bundle.putBoolean("checkBind",!"1".equals(sdk.currentAccount.needUpgrade));
                fragment.setArguments(bundle);
                startFragment(fragment);
            } else {
                ToastHelper.showToast(activity, R.string.tourist_can_not, activity, Toast.LENGTH_SHORT);
            }

        }
        else if(id == R.id.band_btn){

            // Three outcomes: with no current account it shows only_tourist, with needUpgrade "1"
            // it opens RegFrag for binding, and any other value shows no_need_bind.
            if (sdk.currentAccount!=null ) {
                //是否需要绑定
                if ("1".equals(sdk.currentAccount.needUpgrade)) {
                    RegFrag newregFrag=new RegFrag();
                    // The message is queued on the new RegFrag's handler before the fragment
                    // starts, and the static goToPrivacy is reset for this start.
                    newregFrag.handler.sendEmptyMessage(2);
                    RegFrag.goToPrivacy = false;
                    startFragment(newregFrag);
                } else {
                    ToastHelper.showToast(activity, R.string.no_need_bind, activity, Toast.LENGTH_SHORT);
                }

            } else {
                ToastHelper.showToast(activity, R.string.only_tourist, activity, Toast.LENGTH_SHORT);
            }
        }  else if (id == R.id.back) {
            startFragment(new LoginFragment2());

        }
        else if(id == R.id.bind_google){
            // Signing out of both Google and Firebase first drops any cached session, so the
            // sign-in intent asks for an account instead of reusing the last one.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
            if (account != null && !account.isExpired()) {
                googleSignInClient.signOut();
            }
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                FirebaseAuth.getInstance().signOut();
            }

            Intent signInIntent = googleSignInClient.getSignInIntent();
            // The result comes back to onActivityResult carrying this requestCode.
            startActivityForResult(signInIntent,requestCode);
        }
        else if(id == R.id.bind_facebook){
            // An unexpired Facebook token is logged out first so a fresh login is requested. The
            // login is started against the hosting activity, so its result goes to the activity
            // and not to this fragment's onActivityResult.
            AccessToken accessToken=AccessToken.getCurrentAccessToken();
            if (accessToken != null && !accessToken.isExpired()) {
                // 清除缓存
                LoginManager.getInstance().logOut();
            }
            LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
            GaFaceActivity.facebookLogin = false;
        }
    }

    /**
     * Hardware back acts like the back button and replaces this panel with LoginFragment2; the
     * method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                startFragment(new LoginFragment2());
                break;
        }
        return false;
    }


}
