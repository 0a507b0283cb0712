/*
 * Runs the account registration screen and the screen that binds a new account name to the current
 * account, chosen by the message value that handleMessage stores in comeFrom. The first onResume
 * calls initView, which wires the inputs, the agreement links and the mode-specific labels. The
 * register button checks the inputs, then either registers a new account or sends an upgrade
 * request for the current one. Both paths send a password that is either 32 characters long or run
 * through Rsa.getMD5. Opening an agreement link stashes the typed values, and setAccountPsd
 * refills them when goToPrivacy is set.
 */
package com.quarerel.westwu.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blackcat.championsdk.R;
import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.bean.Row;
import com.quarerel.westwu.network.TipsCode;
import com.quarerel.westwu.ui.activity.GaFaceActivity;
import com.quarerel.westwu.utils.NormalUtil;
import com.quarerel.westwu.utils.Rsa;
import app.api.RoleSubmitParser;
import app.model.BaseResult;
import app.model.LocalAccountInfo;
import app.model.UserInfoResult;
import app.payment.HttpRequestTask;
import app.payment.ResultCallback;
import champion.sdk.Logger;
import champion.sdk.Preferences;

import org.json.JSONObject;

/**
 * Also receives key presses from GaFaceActivity through KeyDownHandler, so the hardware back key
 * goes through onKeyDown instead of the default handling.
 */
public class RegFrag extends BaseFragment implements View.OnClickListener, GaFaceActivity.KeyDownHandler{
	private boolean showQueck = true;
	private int showNum = 500;
	private int initnum = 2;
	private EditText usnEt;
	private EditText psdEt;
	private EditText psdEtCopy;
	private ImageView delete;
	private Button regist_bt;
	private TextView registerTv;
	private ImageView showPsd;
	private ImageView showPsdCopy;
	private ImageView back;
	private int error;
	private String usn = "";
	private String psd = "";
	private String usnStr = null;
	private String psdStr = null;
	private String psdStrCopy = null;
	/**
	 * Holds the last message what seen by handleMessage; 1 selects register mode and any other
	 * value selects bind mode, in both initView and onClick.
	 */
	private int comeFrom;
	private boolean needUpgrade= false;
	
	private TextView txt_services;
	private int type = 0;
	/**
	 * Ensures initView wires views and adds text watchers only on the first onResume, so listeners
	 * are never added twice to the same fields.
	 */
	private boolean isInit = false;
	private ImageView checkBox, close;
	/**
	 * When true at initView, the fields are refilled by setAccountPsd from the values
	 * saveAccountPsd stored before a protocol screen was opened.
	 */
	public static boolean goToPrivacy = false;
	private static final String ACCOUNT = "edit_account";
	private static final String PSD = "edit_psd";
	private static final String PSDCOPY = "edit_psd_copy";
	/**
	 * saveAccountPsd keeps the passwords only in these static fields, which outlive a fragment
	 * instance, while Preferences receive empty strings under PSD and PSDCOPY.
	 */
	private static String pendingPsd = "";
	private static String pendingPsdCopy = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Views are only inflated here; lookups and listeners wait until initView runs from
		// onResume.
		return inflater.inflate(R.layout.deb_regist, container, false);
	}

	public void initView() {
		usnEt = findViewById(R.id.regist_name_edx);
		psdEt = findViewById(R.id.regist_psd_edx);
		psdEtCopy = findViewById(R.id.regist_psd_edx_copy);

		regist_bt = findViewById(R.id.regist_bt);
		checkBox = findViewById(R.id.checkBox1);
		txt_services = findViewById(R.id.txt_services);
		
		registerTv = findViewById(R.id.frg_title);
		back = findViewById(R.id.back);
		close = findViewById(R.id.close);
		showPsd = findViewById(R.id.regist_showpsd);
		showPsdCopy = findViewById(R.id.regist_shosdwpsd_copy);
		delete = findViewById(R.id.regist_delete_iv);
		
		close.setVisibility(View.INVISIBLE);

		String strAgreedServices = getString(R.string.r_agree_agreement);
		SpannableString spannableString = new SpannableString(strAgreedServices);
		// Stores the typed values before leaving, then sends what 3 to the new ProtocolFragment's
		// handler before showing it; the policies link below sends 2.
		ClickableSpan csServices = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// 点击事件
				saveAccountPsd();
				BaseFragment protocolFragment = new ProtocolFragment();
				protocolFragment.handler.sendEmptyMessage(3);
				startFragment(protocolFragment);
			}
		};

		String textServices = getString(R.string.r_services);
		// The agreement string must contain the services string; the span runs from its start to
		// start plus length, e.g. start 7 and length 4 mark characters 7 to 10.
		int index = strAgreedServices.indexOf(textServices);
		spannableString.setSpan(csServices,
				index, (index + textServices.length()),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		
		ClickableSpan csPolicies = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// 点击事件
				saveAccountPsd();
				BaseFragment protocolFragment = new ProtocolFragment();
				protocolFragment.handler.sendEmptyMessage(2);
				startFragment(protocolFragment);
			}
		};
		String textPolicies = getString(R.string.r_policies);
		int indexPolicies = strAgreedServices.indexOf(textPolicies);
		spannableString.setSpan(csPolicies,
				indexPolicies, (indexPolicies + textPolicies.length()),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		//点击事件只响应TextView,需要设置此方法才能响应点击事件

		txt_services.setMovementMethod(LinkMovementMethod.getInstance());
		txt_services.setText(spannableString);
		
		// Register mode shows register labels and leaves the password fields as the layout defines
		// them; bind mode resets them below.
		if(comeFrom ==1){
			regist_bt.setText(getString(R.string.register));
			registerTv.setText(getString(R.string.newer_register));
		}else{
			regist_bt.setText(activity.getString(R.string.gobind));
			registerTv.setText(activity.getString(R.string.bind_t));

			// When the current account has needUpgrade "1", both password fields get its stored
			// password and are locked, so only the new name can be typed. A successful upgrade
			// sets the value to "2".
			if("1".equals(sdk.currentAccount.needUpgrade)){
				psdEt.setText(sdk.currentAccount.password);
				psdEtCopy.setText(sdk.currentAccount.password);
				psdEt.setEnabled(false);
				psdEtCopy.setEnabled(false);
				usnEt.setHint(activity.getString(R.string.account_bind_hint));
			}else{
				psdEt.setText("");
				psdEtCopy.setText("");
				psdEt.setEnabled(true);
				psdEtCopy.setEnabled(true);
				usnEt.setHint(activity.getString(R.string.account_hint));
			}
		}

		regist_bt.setOnClickListener(this);
		back.setOnClickListener(this);
		close.setOnClickListener(this);
		showPsd.setOnClickListener(this);
		showPsdCopy.setOnClickListener(this);
		delete.setOnClickListener(this);

		// beforeTextChanged sees the old text and afterTextChanged the new, so the final icon
		// state always comes from afterTextChanged.
		usnEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if(TextUtils.isEmpty(usnEt.getText().toString()))
					delete.setVisibility(View.GONE);
				else
					delete.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(usnEt.getText().toString()))
					delete.setVisibility(View.GONE);
				else
					delete.setVisibility(View.VISIBLE);
			}
		});

		psdEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (TextUtils.isEmpty(psdEt.getText().toString())) {
					showPsd.setVisibility(View.GONE);
				} else {
					showPsd.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(psdEt.getText().toString())) {
					showPsd.setVisibility(View.GONE);
				} else {
					showPsd.setVisibility(View.VISIBLE);
				}
			}
		});

		psdEtCopy.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (TextUtils.isEmpty(psdEtCopy.getText().toString())) {
					showPsdCopy.setVisibility(View.GONE);
				} else {
					showPsdCopy.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(psdEtCopy.getText().toString())) {
					showPsdCopy.setVisibility(View.GONE);
				} else {
					showPsdCopy.setVisibility(View.VISIBLE);
				}
			}
		});

		// Runs after the watchers are added, so refilled fields also update the delete and
		// show-password icons.
		if (goToPrivacy) {
			setAccountPsd();
		}
	}

	/**
	 * Switches between visible and masked text and swaps the showPsd icon to match; if the field
	 * has neither method set, the click changes nothing.
	 */
	public void changeInputTransMethod(EditText et) {
		final TransformationMethod trans = et.getTransformationMethod();
		if (trans instanceof HideReturnsTransformationMethod) {
			et.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			showPsd.setImageDrawable(activity.getResources().getDrawable(R.drawable.y_lktruoud));// 隐藏密码
		} else if (trans instanceof PasswordTransformationMethod) {
			et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			showPsd.setImageDrawable(activity.getResources().getDrawable(R.drawable.e_yklkjnn));// 显示密码
		}
	}

	/**
	 * Same toggle as changeInputTransMethod, but it updates the showPsdCopy icon.
	 */
	public void changeInputTransMethodCopy(EditText et) {
		final TransformationMethod trans = et.getTransformationMethod();
		if (trans instanceof HideReturnsTransformationMethod) {
			et.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			showPsdCopy.setImageDrawable(activity.getResources().getDrawable(R.drawable.y_lktruoud));// 隐藏密码
		} else if (trans instanceof PasswordTransformationMethod) {
			et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			showPsdCopy.setImageDrawable(activity.getResources().getDrawable(R.drawable.e_yklkjnn));// 显示密码
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.regist_bt) {
			// All values are trimmed. The first failed check shows one toast and stops, e.g.
			// account "abc" gives account_num, and passwords "abcdef" and "abcdeg" reach pass_no
			// only after every length check passes.
			usnStr = usnEt.getText().toString().trim();
			psdStr = psdEt.getText().toString().trim();
			psdStrCopy = psdEtCopy.getText().toString().trim();

			if(usnEt.getText().toString().trim().length() == 0){
				ToastHelper.showToast(activity, R.string.account_null, activity, Toast.LENGTH_SHORT);
				return;
			}else if(usnEt.getText().toString().trim().length() < 6){
				ToastHelper.showToast(activity, R.string.account_num, activity, Toast.LENGTH_SHORT);
				return;
			}else if(psdEt.getText().toString().trim().length() == 0){
				ToastHelper.showToast(activity, R.string.pass_null, activity, Toast.LENGTH_SHORT);
				return;
			}else if(psdEtCopy.getText().toString().trim().length() == 0){
				ToastHelper.showToast(activity, R.string.pass_copy_null, activity, Toast.LENGTH_SHORT);
				return;
			}else if(psdEt.getText().toString().trim().length() < 6){
				ToastHelper.showToast(activity, R.string.pass_num, activity, Toast.LENGTH_SHORT);
				return;
			}else if(psdEtCopy.getText().toString().trim().length() < 6){
				ToastHelper.showToast(activity, R.string.pass_copy_num, activity, Toast.LENGTH_SHORT);
				return;
			}else if(!psdEt.getText().toString().trim().equals(psdEtCopy.getText().toString().trim())){
				ToastHelper.showToast(activity, R.string.pass_no, activity, Toast.LENGTH_SHORT);
				return;
			}

			// Bind mode passes the already-read name and password to upgradeUsn, which hashes the
			// password itself.
			if(comeFrom == 1)
				doRegister();
			else
				upgradeUsn(usnStr, psdStr);

		} else if (id == R.id.back) {
			goback();

		} else if (id == R.id.regist_showpsd) {
			changeInputTransMethod(psdEt);

		} else if (id == R.id.regist_shosdwpsd_copy) {// 显示或隐藏密码
			changeInputTransMethodCopy(psdEtCopy);

		} else if (id == R.id.regist_delete_iv) {
			// Register mode clears all fields and masks the passwords again. Bind mode clears only
			// the name, because the password fields may be locked to the stored password.
			if(comeFrom == 1){
				psdEt.setText("");
				psdEtCopy.setText("");
				usnEt.setText("");
				psdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				psdEtCopy.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}else{
				usnEt.setText("");
			}
		}
	}


	private void doRegister() {
		// A 32-character password is sent unchanged; any other length is sent as Rsa.getMD5 of the
		// trimmed text.
		sdk.register(usnStr, psdStr.length()==32?psdStr: Rsa.getMD5(psdStr), new ResultCallback<UserInfoResult>() {
			@Override
			public void onSuccess(UserInfoResult result) {
				Logger.debugToFile("KnightSDK","register-onSuccess--" + result.toString());
                // Only code 0 counts as success; every other code goes to the TipsCode lookup
                // below.
                if(result.code == 0) {
				AgXjlSDK.loggedIn = true;
                    LocalAccountInfo local = LocalAccountInfo.fromUserInfo(result);
                    local.indexNum = -1;
                    // If the server returns no password, the same value sent to register is
                    // stored, so the local entry matches what was submitted.
                    if(TextUtils.isEmpty(local.password))
                        local.password = psdStr.length() == 32?psdStr:Rsa.getMD5(psdStr);
                    sdk.initAccountList(local);
                    sdk.notifyLogin(local.openId, local.sign);
                    // Sends the current account's userId, or an empty string when no current
                    // account is set.
                    NormalUtil.reportChampEvent(activity, "register_resp", 1, sdk.currentAccount!=null?sdk.currentAccount.userId:"");
                    // Starts SaveAccountFragment and then finishes the activity in the same step.
                    save(null);
                    activity.finish();
                }
                else
                {
                    // Shows the message of the first TipsCode whose code equals result.tips; if
                    // none matches, no toast appears, but the failure event is still reported.
                    for(TipsCode tips: TipsCode.values())
                    {
                        if(tips.code == result.tips)
                        {
                            Toast.makeText(activity, tips.message, Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    NormalUtil.reportChampEvent(activity, "register_resp", 0);
                }
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				NormalUtil.reportChampEvent(activity, "register_resp", 0);
				Toast.makeText(activity, "failure:"+errorMessage, Toast.LENGTH_SHORT).show();
			}
		}, activity, 0);
	}

	/**
	 * The row argument is ignored; every call just opens SaveAccountFragment.
	 */
	private void save(Row row) {
		startFragment(new SaveAccountFragment());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isInit) {
			initView();
			isInit = true;
		}
	}

	public void goback() {
		startFragment(new LoginFragment2());
	}

	/**
	 * The account name comes from Preferences and the passwords from the static pending fields, so
	 * passwords come back only within the same process.
	 */
	private void setAccountPsd() {
		String usn = Preferences.getInstance(activity).getString(ACCOUNT,
				"");
		String psd = pendingPsd;
        String psdCopy = pendingPsdCopy;
		usnEt.setText(usn);
		psdEt.setText(psd);
		psdEtCopy.setText(psdCopy);
	}

	/**
	 * Must run before a protocol screen replaces this fragment, or setAccountPsd would restore
	 * older values.
	 */
	public void saveAccountPsd() {
		Preferences.getInstance(activity).putString(ACCOUNT,
				usnEt.getText().toString().trim());
		pendingPsd = psdEt.getText().toString().trim();
		pendingPsdCopy = psdEtCopy.getText().toString().trim();
		Preferences.getInstance(activity).putString(PSD, "");
		Preferences.getInstance(activity).putString(PSDCOPY, "");
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Must arrive before the first onResume, because initView reads comeFrom once to pick the
		// title, the button text and the password field state.
		comeFrom = msg.what;
		Logger.debugToFile("KnightSDK", "comeFrom:"+comeFrom);
		return super.handleMessage(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always returns to LoginFragment2; returning false leaves the event unmarked as
		// consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			goback();
		return false;
	}

	private void upgradeUsn(final String newUsn, String password){
		// Uses the same rule as doRegister: a 32-character value is kept and anything else is
		// hashed.
		if (password.length() != 32) {
			password = Rsa.getMD5(password);
		}
		ResultCallback<BaseResult> callback = new ResultCallback<BaseResult>(){

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				Toast.makeText(activity, ":"+errorMessage, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(BaseResult result) {
				// On success the shared current account is changed in place, marked "2", and
				// passed to initAccountList before returning to login.
				if(result.code == 0){
					LocalAccountInfo localAccountInfo = sdk.currentAccount;
					localAccountInfo.upgradedAccount = newUsn;
					localAccountInfo.needUpgrade = "2";
					sdk.initAccountList(localAccountInfo);
					goback();
				}
				else
				{
					for(TipsCode tips: TipsCode.values())
					{
						if(tips.code == result.tips)
						{
							Toast.makeText(activity, tips.message, Toast.LENGTH_SHORT).show();
							break;
						}
					}
				}
			}
		};
		// Without SDK initialization no request is sent; only the init_fail toast is shown, using
		// the SDK context.
		if (!AgXjlSDK.initialized) {
			Context context = sdk.context;
			Toast.makeText(context, context.getString(R.string.init_fail), Toast.LENGTH_SHORT).show();
		} else {
			// send the account upgrade request (protocol 100010)
			try {
				JSONObject object = new JSONObject();
				object.put("protocol", 100010);
				object.put("localSessionId", sdk.getSessionId());
				object.put("gameId", AgXjlSDK.gameId);
				object.put("deviceId", AgXjlSDK.instance.deviceId);
				object.put("packetId", AgXjlSDK.packetId);
				object.put("gameVersion", AgXjlSDK.gameVersion);
				object.put("sdkVersion", "2.0.0");
				object.put("androidId", AgXjlSDK.instance.androidId);
				object.put("language", NormalUtil.getLanguage());
				object.put("newAccount", newUsn);
				object.put("password", password);
				object.put("userId", AgXjlSDK.instance.currentAccount.userId);
				// Posts the JSON body to accountUrl with the app and secret keys; RoleSubmitParser
				// builds the BaseResult that reaches the callback.
				new HttpRequestTask<>(sdk.context, callback, new RoleSubmitParser(sdk), true, sdk.appKey, sdk.secretKey).postData(sdk.accountUrl, object.toString());
			} catch (Exception e) {
				Toast.makeText(sdk.context, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
