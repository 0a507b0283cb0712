/*
 * Main login panel. onResume binds the views once, gives each entry point its own listener object
 * and builds the Google sign-in client. It then either shows the signed-in name or, when nobody is
 * logged in and the user has not intervened, shows SuspendFragment and posts an AutoLoginTask four
 * seconds later. Google sign-in results arrive in onActivityResult and go to sdk.thirdLogin with a
 * ThirdLoginCallback, while visitor login goes through the static visitorLogin to sdk.register
 * with a RegisterCallback. The static userIntervened is shared with AutoLoginTask and
 * LoginCallback and outlives any single fragment instance.
 */
package com.quarerel.westwu.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.api.TextBuilder;
import champion.sdk.ResourceHelper;
import com.blackcat.championsdk.R;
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
import com.google.firebase.auth.GoogleAuthProvider;
import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.ui.activity.GaFaceActivity;
import com.quarerel.westwu.utils.NormalUtil;

public class LoginFragment2 extends BaseFragment implements
        View.OnClickListener,
        GaFaceActivity.KeyDownHandler {
    /**
     * 为 true 时不再自动登录
     */
    public static boolean userIntervened = false;

    /**
     * Refuses only when the SDK is already logged in and the current account has needUpgrade "1".
     * In every other case it reports vis_req and registers with an empty account and password, and
     * the result arrives in RegisterCallback.
     */
    public static void visitorLogin(LoginFragment2 owner) {
        if (AgXjlSDK.loggedIn && "1".equals(owner.sdk.currentAccount.needUpgrade)) {
            ToastHelper.showToast(owner.activity, R.string.have_logged_in, owner.activity, Toast.LENGTH_SHORT);
        } else {
            NormalUtil.reportChampEvent(owner.activity, "vis_req", 1);

            owner.sdk.register("", "", new RegisterCallback(owner), owner.activity, 1);
        }
    }

    /**
     * Also written by LoginCallback on a successful login, not only by onResume.
     */
    public TextView loginStatusView;
    public Button registerButton;
    public Button settingButton;
    public ImageButton backButton;

    public View touristLoginButton;
    public View loginLayout;
    public View googleLayout;
    public View facebookLayout;
    public TextView privacyView;


    public GoogleSignInClient googleSignInClient;
    public FirebaseAuth firebaseAuth;
    /**
     * onActivityResult handles only results that carry this code.
     */
    public int requestCode = 1;

    public TextView contactView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.deb_main, container, false);
        return view;
    }

    /**
     * Same Firebase exchange as in AccountManageFragment: the ID token requested in onResume
     * becomes a credential, sign-in runs asynchronously under the activity, and the outcome is
     * only printed.
     */
    public final void firebaseAuthWithGoogle(GoogleSignInAccount acct) {

        System.out.println(TextBuilder.of("firebaseAuthWithGoogle:").append(acct.getId()).toString());

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            System.out.println("signInWithCredential:success");
                            firebaseAuth.getCurrentUser();

                        } else {
                            System.out.println("signInWithCredential:failure");
                        }

                    }
                });
    }

    @Override
    public void onActivityResult(int mRequestCode, int resultCode, Intent data) {
        super.onActivityResult(mRequestCode, resultCode, data);

        if (mRequestCode == requestCode) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                System.out.println("Google登录成功");
                if (account != null) {
                    System.out.println("account id:" + account.getId());
                    String uid = account.getId();
                    // third_login_req is reported before the request is sent, and
                    // ThirdLoginCallback reports the matching response.
                    NormalUtil.reportChampEvent(activity, "third_login_req", 1);
                    sdk.thirdLogin(activity, uid, 1, new ThirdLoginCallback(this));
                }
            } catch (ApiException e) {
                Toast.makeText(activity,
                        TextBuilder.of("Google Login，signInResult:failed code=").append(e.getStatusCode()).toString(),
                        Toast.LENGTH_SHORT).show();
                System.out.println(TextBuilder.of("Google登录失败，signInResult:failed code=")
                        .append(e.getStatusCode()).toString());
            }
            // Reading the same task a second time keeps the Firebase sign-in in its own try block;
            // a failed sign-in throws here too and is only printed.
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                System.out.println("Google登录失败");
            }
        }
    }

    /**
     * Every key, back included, gets true and is otherwise ignored, unlike AccountManageFragment,
     * which navigates on back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Makes the onResume setup, and with it the auto-login scheduling, run once per instance; each
     * new LoginFragment2 starts with this false.
     */
    public boolean initialized = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!initialized) {
            loginStatusView = findViewById(R.id.tv_login_status);
            registerButton = findViewById(R.id.btn_register);
            settingButton = findViewById(R.id.btn_setting);

            backButton = findViewById(R.id.ib_back);
            touristLoginButton = findViewById(R.id.ib_tourist_login);

            loginLayout = findViewById(R.id.linear_login);
            facebookLayout = findViewById(R.id.linear_fb);
            googleLayout = findViewById(R.id.linear_gg);

            privacyView = findViewById(R.id.f_newer_privacy);
            contactView = findViewById(R.id.tv_contact);
            // These two text views are drawn underlined so they read as links.
            privacyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            contactView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            facebookLayout.setOnClickListener(new FacebookLoginClickListener(this));
            googleLayout.setOnClickListener(new GoogleLoginClickListener(this));
            touristLoginButton.setOnClickListener(new LoginPanelClickListener(this));
            registerButton.setOnClickListener(new RegisterClickListener(this));
            settingButton.setOnClickListener(new OpenAccountManageClickListener(this));
            backButton.setOnClickListener(new ExitClickListener(this));
            loginLayout.setOnClickListener(new OpenLoginFragmentClickListener(this));
            privacyView.setOnClickListener(new OpenProtocolClickListener(this));


            // The contact link is shown only when the SDK has a non-empty officialWebsite;
            // otherwise it is removed from the layout.
            if (!TextUtils.isEmpty(AgXjlSDK.instance.officialWebsite)) {
                contactView.setOnClickListener(new OpenUriClickListener(this));
            } else {
                contactView.setVisibility(View.GONE);
            }

            //google
            firebaseAuth = FirebaseAuth.getInstance();
            // Same options as AccountManageFragment; the ID token is what firebaseAuthWithGoogle
            // turns into a Firebase credential.
            GoogleSignInOptions gso = new GoogleSignInOptions
                    .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getResources().getString(ResourceHelper.getStringId(activity, "default_web_client_id")))//String类型
                    .requestEmail()
                    .build();
            googleSignInClient = GoogleSignIn.getClient(activity, gso);


            // The label prefers thrUserName, then upgradedAccount, then account. When all three
            // are empty, or there is no current account, it keeps its layout text.
            if (AgXjlSDK.loggedIn) {
                 if (sdk.currentAccount != null && !TextUtils.isEmpty(sdk.currentAccount.thrUserName)) {
                    loginStatusView.setText(sdk.currentAccount.thrUserName);
                } else if (sdk.currentAccount != null && !TextUtils.isEmpty(sdk.currentAccount.upgradedAccount)) {
                    loginStatusView.setText(sdk.currentAccount.upgradedAccount);
                } else if (sdk.currentAccount != null && !TextUtils.isEmpty(sdk.currentAccount.account)) {
                    loginStatusView.setText(sdk.currentAccount.account);
                }
            } else {
                loginStatusView.setText(R.string.no_login);
                Log.d("KnightSDK", "userIntervene :" + userIntervened);
                // SuspendFragment shows while the task waits 4000 ms on the main looper. The task
                // checks userIntervened again when it fires, so a choice made within those four
                // seconds wins.
                if (!userIntervened) {
                    startFragment(new SuspendFragment());
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.postDelayed(new AutoLoginTask(this), 4000L);
                }
            }
            initialized = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * None of the views bound in onResume use this fragment as their click listener, so this
     * method gets no clicks from them.
     */
    @Override
    public void onClick(View v) {
    }

}
