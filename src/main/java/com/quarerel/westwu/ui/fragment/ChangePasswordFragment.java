/*
 * Screen for changing the current account's password. onResume binds the views once, fills the
 * account field from the current account and locks it, and reads the "checkBind" argument, which
 * decides whether the cc_line layout is shown and which submit checks run. On submit, onClick
 * validates the fields, checks the account name against the current account, prepares both
 * passwords and posts a protocol 100009 request. ChangePasswordCallback then handles the reply and
 * calls goback on success. The three eye icons toggle masking of their password fields, and the
 * watcher classes decide when those icons are visible.
 */
package com.quarerel.westwu.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.api.ResultParserAlt;
import app.payment.HttpRequestTask;

import com.blackcat.championsdk.R;
import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.ui.activity.GaFaceActivity;
import com.quarerel.westwu.utils.NormalUtil;
import com.quarerel.westwu.utils.Rsa;

import org.json.JSONObject;

public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener, GaFaceActivity.KeyDownHandler {
    public ImageView backButton;
    public ImageView closeButton;
    public Button submitButton;
    public EditText oldPsdEdit;
    public EditText newPsdEdit;
    public EditText confirmPsdEdit;
    public EditText accountEdit;
    public ImageView showOldPsdIcon;
    public ImageView showNewPsdIcon;
    public ImageView showConfirmPsdIcon;

    /**
     * Filled during submit. oldPassword comes either from the old-password field or from the
     * stored account password, depending on bindChecked.
     */
    public String oldPassword;
    public String newPassword;
    public String confirmPassword;
    public String account;
    /**
     * Set from the checkBind argument in onResume. When false, the cc_line layout is hidden and
     * the stored password replaces the typed old password.
     */
    public boolean bindChecked = false;
    /**
     * Guards onResume so views are looked up and listeners added only on the first resume, not on
     * every return to this screen.
     */
    public boolean initialized = false;

    /**
     * Replaces this screen with a new AccountManageFragment. It is used by the back button, the
     * back key and the success path of ChangePasswordCallback.
     */
    public final void goback() {
        startFragment(new AccountManageFragment());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each failed check on submit shows one toast and stops. The checks run in order: account,
        // old password, new password, repeated password, then whether the two match.
        if (id == R.id.changpsd_submit_bt) { // 点击了提交
            // With binding checked, the account text must be non-empty and at least 6 characters
            // after trimming, and the old password must be non-empty.
            if (bindChecked) {
                oldPassword = oldPsdEdit.getText().toString().trim();
                if (accountEdit.getText().toString().trim().length() == 0) { // 如果账号名为空
                    ToastHelper.showToast(activity, R.string.account_null, activity, Toast.LENGTH_SHORT);
                    return;
                } else if (accountEdit.getText().toString().trim().length() < 6) { // 如果用户名长度小于6 位
                    ToastHelper.showToast(activity, R.string.account_num, activity, Toast.LENGTH_SHORT);
                    return;
                } else if (oldPassword.trim().length() == 0) { // 原始密码为空
                    ToastHelper.showToast(activity, R.string.changepsd_psd_et_str0, activity, Toast.LENGTH_SHORT);
                    return;
                }
            } else { // 使用已保存的密码
                // Without binding, the saved password is used. It may already be 32 characters
                // long, and then it is not hashed again below.
                oldPassword = sdk.currentAccount.password;
            }
            // The value held as newPassword is read from confirmPsdEdit and confirmPassword from
            // newPsdEdit. Both must be at least 6 characters and equal to each other.
            newPassword = confirmPsdEdit.getText().toString().trim();
            if (newPassword.trim().length() == 0) { // 你输入的新密码为空
                ToastHelper.showToast(activity, R.string.changepsd_psd_et_str2, activity, Toast.LENGTH_SHORT);
            } else if (newPassword.trim().length() < 6) { // 如果用户密码长度小于6位
                ToastHelper.showToast(activity, R.string.regist_commit_notice2, activity, Toast.LENGTH_SHORT);
            } else if ((confirmPassword = newPsdEdit.getText().toString().trim()).trim().length() == 0) { // 再次输入密码为空
                ToastHelper.showToast(activity, R.string.changepsd_psd_et_str2, activity, Toast.LENGTH_SHORT);
            } else if (confirmPassword.trim().length() < 6) { // 如果用户密码长度小于6位
                ToastHelper.showToast(activity, R.string.regist_commit_notice2, activity, Toast.LENGTH_SHORT);
            } else if (!newPassword.equals(confirmPassword)) { // 2次输入的密码不一样
                ToastHelper.showToast(activity, R.string.changepsd_psd_et_str3, activity, Toast.LENGTH_SHORT);
            } else {
                String accountName = account;
                // account was set in onResume from sdk.currentAccount.account and is not read back
                // from the field. It must equal the account, upgradedAccount or thrUserName of the
                // current account.
                if (accountName.equals(sdk.currentAccount.account) || accountName.equals(sdk.currentAccount.upgradedAccount)
                        || accountName.equals(sdk.currentAccount.thrUserName)) {
                    // 提交修改密码，密码以 MD5 形式发送。
                    String oldPwd = oldPassword;
                    // A 32-character value is sent unchanged and any other length is hashed with
                    // Rsa.getMD5. For example, a typed 8-character password is hashed, while a
                    // stored 32-character one is not.
                    if (oldPwd.length() != 32) {
                        oldPwd = Rsa.getMD5(oldPwd);
                    }
                    String newPwd = newPassword.length() == 32 ? newPassword : Rsa.getMD5(newPassword);
                    // The callback receives the plain typed value rather than newPwd and applies
                    // the same length rule itself when saving.
                    ChangePasswordCallback callback = new ChangePasswordCallback(this, newPassword);
                    // Nothing is sent before the SDK is initialized; only an init_fail toast is
                    // shown.
                    if (!AgXjlSDK.initialized) {
                        Context context = sdk.context;
                        Toast.makeText(context, context.getString(R.string.init_fail), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            JSONObject object = new JSONObject();
                            // Request fields: the protocol number, plus session, game, device,
                            // version, language and user identifiers taken from the SDK, and the
                            // two prepared passwords.
                            object.put("protocol", 100009);
                            object.put("localSessionId", sdk.getSessionId());
                            object.put("gameId", AgXjlSDK.gameId);
                            object.put("deviceId", AgXjlSDK.instance.deviceId);
                            object.put("packetId", AgXjlSDK.packetId);
                            object.put("gameVersion", AgXjlSDK.gameVersion);
                            object.put("sdkVersion", "2.0.0");
                            object.put("androidId", AgXjlSDK.instance.androidId);
                            object.put("language", NormalUtil.getLanguage());
                            object.put("userId", AgXjlSDK.instance.currentAccount.userId);
                            object.put("password", oldPwd);
                            object.put("newPassword", newPwd);
                            // The request is posted to sdk.accountUrl with the app key and secret,
                            // ResultParserAlt is used as the reply parser, and the callback is
                            // notified.
                            new HttpRequestTask<>(activity, callback, new ResultParserAlt(sdk), true, sdk.appKey, sdk.secretKey)
                                    .postData(sdk.accountUrl, object.toString());
                        } catch (Exception e) {
                            // Any exception while building or posting the request is only shown as
                            // a toast with its message.
                            Toast.makeText(sdk.context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else { // 账号不匹配
                    ToastHelper.showToast(activity, R.string.account_mismatch, activity, Toast.LENGTH_SHORT);
                }
            }
        } else if (id == R.id.back) { // 返回
            goback();
        } else if (id == R.id.login_showpsd_iv1) { // 第一个文本框密码明文、密文切换
            // Each eye icon flips its field between masked and plain text and swaps the icon
            // drawable. A field with any other transformation method is left unchanged.
            TransformationMethod method1 = oldPsdEdit.getTransformationMethod();
            if (method1 instanceof HideReturnsTransformationMethod) {
                oldPsdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                showOldPsdIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.y_lktruoud));
            } else if (method1 instanceof PasswordTransformationMethod) {
                oldPsdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                showOldPsdIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.e_yklkjnn));
            }
        } else if (id == R.id.login_showpsd_iv2) { // 第二个文本框密码明文、密文切换
            TransformationMethod method2 = newPsdEdit.getTransformationMethod();
            if (method2 instanceof HideReturnsTransformationMethod) {
                newPsdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                showNewPsdIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.y_lktruoud));
            } else if (method2 instanceof PasswordTransformationMethod) {
                newPsdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                showNewPsdIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.e_yklkjnn));
            }
        } else if (id == R.id.login_showpsd_iv3) { // 第三个文本框密码明文、密文切换
            TransformationMethod method3 = confirmPsdEdit.getTransformationMethod();
            if (method3 instanceof HideReturnsTransformationMethod) {
                confirmPsdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                showConfirmPsdIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.y_lktruoud));
            } else if (method3 instanceof PasswordTransformationMethod) {
                confirmPsdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                showConfirmPsdIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.e_yklkjnn));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.deb_uptate_psd, container, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns to account management. false is returned in every case, including
        // after goback.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goback();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!initialized) {
            backButton = findViewById(R.id.back);
            closeButton = findViewById(R.id.close);
            oldPsdEdit = findViewById(R.id.et_change_psd_old);
            newPsdEdit = findViewById(R.id.et_change_psd_new_psd);
            confirmPsdEdit = findViewById(R.id.et_change_psd_confirm);
            showOldPsdIcon = findViewById(R.id.login_showpsd_iv1);
            showNewPsdIcon = findViewById(R.id.login_showpsd_iv2);
            showConfirmPsdIcon = findViewById(R.id.login_showpsd_iv3);
            submitButton = findViewById(R.id.changpsd_submit_bt);
            accountEdit = findViewById(R.id.changpsd_account_edx);
            submitButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            // The eye icons start hidden, and the watchers show each one once its field has text.
            showOldPsdIcon.setVisibility(View.GONE);
            showNewPsdIcon.setVisibility(View.GONE);
            showConfirmPsdIcon.setVisibility(View.GONE);
            showOldPsdIcon.setOnClickListener(this);
            showNewPsdIcon.setOnClickListener(this);
            showConfirmPsdIcon.setOnClickListener(this);

            // closeButton is hidden and gets no click listener.
            closeButton.setVisibility(View.GONE);
            // The account field shows the current account and is disabled, so the name checked on
            // submit is the one captured here.
            account = sdk.currentAccount.account;
            accountEdit.setText(account);
            accountEdit.setEnabled(false);
            oldPsdEdit.addTextChangedListener(new OldPasswordWatcher(this));
            confirmPsdEdit.addTextChangedListener(new ConfirmPasswordWatcher(this));
            newPsdEdit.addTextChangedListener(new NewPasswordWatcher(this));
            LinearLayout changePsd = findViewById(R.id.cc_line);
            // Missing arguments, or a bundle without the checkBind key, leave bindChecked false.
            Bundle bundle = getArguments();
            if (bundle != null) {
                bindChecked = bundle.getBoolean("checkBind", bindChecked);
            } else {
                bindChecked = false;
            }
            if (!bindChecked) {
                changePsd.setVisibility(View.GONE);
            }
            initialized = true;
        }
    }
}
