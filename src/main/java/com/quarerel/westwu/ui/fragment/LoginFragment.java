/*
 * Account-and-password login screen. The first resume binds views and prefills them from the SDK's
 * current account. The login button passes the account and an MD5 password to the SDK, and
 * LoginResultCallback handles the reply. A rotating arrow toggles a drop-down of remembered
 * accounts that shares the SDK's account list and the account_info table: picking an entry fills
 * the inputs, and deleting one removes its row and renumbers the rest. Back, by button or key,
 * always leads to LoginFragment2.
 */
package com.quarerel.westwu.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.blackcat.championsdk.R;
import com.quarerel.westwu.ui.activity.GaFaceActivity;
import com.quarerel.westwu.ui.view.KnListView;
import com.quarerel.westwu.utils.NormalUtil;
import com.quarerel.westwu.utils.Rsa;
import champion.sdk.Logger;
import app.api.TextBuilder;
import app.model.LocalAccountInfo;
import db.AccountDbHelper;

import java.util.ArrayList;

public class LoginFragment extends BaseFragment implements View.OnClickListener, GaFaceActivity.KeyDownHandler{

	/**
	 * Guards init so views and listeners are bound only on the first resume, not each time the
	 * fragment returns to the foreground.
	 */
	public boolean viewsReady = false;
	
	public PopupWindow moreAccountPopup;
	public EditText accountInput;
	public EditText passwordInput;

	public Button loginButton;

	public ImageView backButton;
	public TextView titleView;
	public ImageView closeButton;


    public LinearLayout accountAnchorLayout;
    public String account, password;
	public ImageView moreAccountButton, showPasswordButton;
	/**
	 * Account name of the row most recently chosen for deletion in the drop-down.
	 */
	public String pendingDeleteAccount;
	public AccountAdapter accountAdapter;
	public boolean firstLaunch = true;
	/**
	 * Set from handler messages below 100. The value 2 selects the extra prefill branch in init,
	 * and goback logs the value.
	 */
	public int comeFrom;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View frag = inflater.inflate(R.layout.deb_login, container, false);
		return frag;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Binding waits for resume because findViewById needs the view that onCreateView has
		// already returned.
		if (!this.viewsReady) {
			init();
		}
	}


	
	private void init() {
		backButton = findViewById(R.id.back);
		titleView = findViewById(R.id.frg_title);
		closeButton =  findViewById(R.id.close);

				
		moreAccountButton = findViewById(R.id.iv_more_account);
		accountAnchorLayout = findViewById(R.id.frag_ll_login);
		accountInput =  findViewById(R.id.login_name_et);
		passwordInput =  findViewById(R.id.login_psd_et);
		loginButton =  findViewById(R.id.login_btn);
		TextView forgotTextView =  findViewById(R.id.login_fpsd_tv);
		showPasswordButton =  findViewById(R.id.login_showpsd_iv);
		titleView.setText(activity.getString(R.string.newer_login));
		backButton.setOnClickListener(this);
		closeButton.setVisibility(View.GONE);
		loginButton.setOnClickListener(this);
		showPasswordButton.setOnClickListener(this);
		moreAccountButton.setOnClickListener(this);

		// Prefills from the SDK's current account. With none, the show-password toggle starts
		// hidden.
		if (sdk.currentAccount != null) {
			accountInput.setText(sdk.currentAccount.account);
			passwordInput.setText(sdk.currentAccount.password);
		} else {
			showPasswordButton.setVisibility(View.GONE);
		}
		
		passwordInput.addTextChangedListener(new PasswordVisibilityWatcher(this));
		
		// Initialize account adapter
		accountAdapter = new AccountAdapter();
		
		// Handle data from other fragments
		if (comeFrom == 2) {
			// When comeFrom is 2, repeats the same prefill from the current account, with the same
			// fallback of hiding the toggle.
			if (sdk.currentAccount != null) {
				accountInput.setText(sdk.currentAccount.account);
				passwordInput.setText(sdk.currentAccount.password);
			} else {
				showPasswordButton.setVisibility(View.GONE);
			}
		}
		
		viewsReady = true;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		// Only values below 100 are stored, e.g. 2 becomes comeFrom while 150 is ignored; a value
		// of exactly 100 fails the second test whatever firstLaunch holds.
		if ((what != 100 || !firstLaunch) && what < 100) {
			comeFrom = what;
		}
		
		return super.handleMessage(msg);
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false even after navigating, so the host activity sees the key as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			goback();
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.back) {
			goback();
			// Record back click
			NormalUtil.reportChampEvent(activity, "click_login_btn", 1, "", "", "", "back_login");
		} else if (id == R.id.login_btn) {
			// Both fields are trimmed, so input made only of spaces counts as empty and shows the
			// notice instead of calling the SDK.
			account = accountInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
				ToastHelper.showToast(activity, R.string.login_commit_notice, activity, Toast.LENGTH_SHORT);
			} else {
				// A 32-character password is sent unchanged as an already hashed value, and
				// anything else is hashed with Rsa.getMD5 first. The plain typed values stay in
				// the account and password fields, where LoginResultCallback reads them.
				sdk.accountLogin(account, 
						password.length() == 32 ? 
								password : Rsa.getMD5(password), new LoginResultCallback(this), activity, false);
			}
			// Record user login click
			NormalUtil.reportChampEvent(activity, "click_login_btn", 1, "", "", "", "btn_1_login");

		} else if (id == R.id.login_showpsd_iv) {
			EditText editText = passwordInput;
			TransformationMethod psdMethod = editText.getTransformationMethod();
			// Switches between masked and plain text and swaps the eye icon. A transformation of
			// any other type leaves the field as it is.
			if (psdMethod instanceof HideReturnsTransformationMethod) {
				editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				showPasswordButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.y_lktruoud));
			} else if (psdMethod instanceof PasswordTransformationMethod) {
				editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				showPasswordButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.e_yklkjnn));
			}
			
		} else if (id == R.id.iv_more_account) {
			toggleAccountPopup();
		}
	}


	/**
	 * 显示右拉图片历史账号列表
	 */
	public final void toggleAccountPopup() {
		// The open-or-close decision runs when the arrow's 180-degree spin ends, 150 ms after the
		// call (50 ms offset plus 100 ms duration). The same call therefore both opens and closes
		// the list.
		RotateAnimation rotateAnimation = new RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setStartOffset(50);
		rotateAnimation.setDuration(100);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@SuppressWarnings("deprecation")
			@Override
			public void onAnimationEnd(Animation animation) {
				// An open popup is dismissed and the collapsed icon restored. Otherwise a fresh
				// list view and popup are built on every opening.
				if (moreAccountPopup != null && moreAccountPopup.isShowing()) {
				    moreAccountPopup.dismiss();
				    moreAccountButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.p_uf_btn1));
				} else {
					KnListView listView = (KnListView) View.inflate(activity, R.layout.added_content, null);
		            listView.setAdapter(accountAdapter);
		            // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so the
		            // popup is exactly as wide as the anchor layout, e.g. 600 px stays 600.
		            int pxParentW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, accountAnchorLayout.getWidth(), activity.getResources().getDisplayMetrics());
		            // The popup is focusable and touchable outside, so a tap outside dismisses it
		            // and fires PopupDismissListener to reset the arrow icon.
		            moreAccountPopup = new PopupWindow(listView, pxParentW, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		            Logger.debugToFile("KnightSDK", "--showMoreAccount--");

		            moreAccountPopup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.o_jdk_k_erg));
		            moreAccountPopup.setOutsideTouchable(true);
		            moreAccountPopup.setOnDismissListener(new PopupDismissListener(LoginFragment.this));
		            // Zero pixels converts to zero, so the list drops directly below the anchor.
		            int yoff = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 0, activity.getResources().getDisplayMetrics());
		            moreAccountPopup.showAsDropDown(accountAnchorLayout, 0, yoff);
		            moreAccountPopup.update();
		            moreAccountButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.e_ykld_btn));
				}
				moreAccountButton.clearAnimation();
			}
		});
		moreAccountButton.startAnimation(rotateAnimation);
		
	}
	
	/**
	 * 下拉账号列表adapter
	 *
	 */
	public class AccountAdapter extends BaseAdapter{

		/**
		 * After reloadAccounts this field refers to the SDK's own accountList object, not a copy,
		 * so changes through either reference affect both.
		 */
		public ArrayList<LocalAccountInfo> accounts = new ArrayList<LocalAccountInfo>();
		
		public AccountAdapter() {
			reloadAccounts();
		}
		
		/**
		 * The clear acts on whichever list the field held before; the assignment then makes the
		 * adapter share sdk.accountList.
		 */
		public void reloadAccounts() {
	        accounts.clear();
	        /** 更新账号历史数据*/
			accounts = sdk.accountList;
	    }

		@Override
		public int getCount() {
			return accounts.size();
		}
		
		@Override
		public Object getItem(int position) {
			return accounts.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@SuppressLint("InflateParams")
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.added_content_item, parent, false);
			}

			TextView tvContent = convertView.findViewById(R.id.tv_content);
			ImageView ivDelete = convertView.findViewById(R.id.iv_delete);
			// The label prefers the third-party user name, then the upgraded account, then the
			// plain account. The tap handler below fills the input using the same order.
			if (!TextUtils.isEmpty(accounts.get(position).thrUserName)){
				tvContent.setText(accounts.get(position).thrUserName);
			} else if (!TextUtils.isEmpty(accounts.get(position).upgradedAccount)) {
				tvContent.setText(accounts.get(position).upgradedAccount);
			} else {
				tvContent.setText(accounts.get(position).account);
			}
			
			// The first entry's delete icon is invisible but still takes its space, so that
			// account cannot be removed from this list.
			if (position == 0){
				ivDelete.setVisibility(View.INVISIBLE);
			} else{
				ivDelete.setVisibility(View.VISIBLE);
			}
			
			//点击账号按钮，填充到账号密码输入框
			tvContent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Fills both inputs from the entry; a stored 32-character password is later
					// sent unhashed. It then calls toggleAccountPopup, which finds the popup open
					// and closes it.
					String accountName = "";
					if (!TextUtils.isEmpty(accounts.get(position).thrUserName)){
						accountName = accounts.get(position).thrUserName;
					} else if (!TextUtils.isEmpty(accounts.get(position).upgradedAccount)) {
						accountName =  accounts.get(position).upgradedAccount;
					} else {
						accountName =  accounts.get(position).account;
					}
					
					String psw = accounts.get(position).password;
					accountInput.setText(accountName);
					passwordInput.setText(psw);
					toggleAccountPopup();
				}
			});
			
			//点击删除后,从历史账号中删除,且页面不显示
			ivDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Rows are matched by the plain account field, not by the label shown, which
					// may be a third-party or upgraded name.
					pendingDeleteAccount = accounts.get(position).account;
					String deleteAccount = pendingDeleteAccount;
					// Reads the deleted row's index_num, with -1 when no row matches. In that case
					// nothing is renumbered, but the delete below still runs.
					SQLiteOpenHelper helper = AccountDbHelper.getInstance(sdk.context);
					SQLiteDatabase writableDatabase = helper.getWritableDatabase();
					Cursor cursor = helper.getReadableDatabase()
							.rawQuery("select * from account_info where account=? ", new String[]{deleteAccount});
					int index;
					if (cursor.moveToNext()) {
						index = cursor.getInt(cursor.getColumnIndex("index_num"));
					} else {
						index = -1;
					}
					cursor.close();
					// Shift down the index of every account stored after the deleted one
					if (index != -1) {
						// Every other row numbered after the removed one moves down by one. For
						// example, deleting index 2 out of 0 to 4 turns 3 and 4 into 2 and 3, so
						// the numbering stays contiguous.
						Cursor allCursor = writableDatabase.rawQuery("select * from account_info where 1=1 ",
								new String[0]);
						while (allCursor.moveToNext()) {
							String rowAccount = allCursor.getString(allCursor.getColumnIndex("account"));
							int rowIndex = allCursor.getInt(allCursor.getColumnIndex("index_num"));
							ContentValues values = new ContentValues();
							if (!rowAccount.equals(deleteAccount) && rowIndex > index) {
								rowIndex--;
								values.put("index_num", rowIndex);
								writableDatabase.update("account_info", values, "account=?", new String[]{rowAccount});
							}
						}
						allCursor.close();
						writableDatabase.close();
					}
					// A writable handle is requested again because the one used for renumbering
					// may have been closed just above.
					SQLiteDatabase deleteDatabase = helper.getWritableDatabase();
					// delete returns the number of rows removed, which is zero or more, so the
					// loop condition is false after the first call.
					while (deleteDatabase.delete("account_info", " account=? ", new String[]{deleteAccount}) < 0L) {}
					// Asks the SDK to refresh its account list with no new account, then points
					// the adapter at sdk.accountList again and redraws the drop-down.
					sdk.initAccountList(null);
            	  accounts.clear();
            	  accounts = sdk.accountList;
            	  notifyDataSetChanged();
				}
			});
			
			return convertView;
		}
		
	}
	
	/**
	 * Logs comeFrom, then always shows a new LoginFragment2, whatever value comeFrom holds.
	 */
	public void goback() {
		Logger.debugToFile("KnightSDK", TextBuilder.of("---------comeFrom:").append(comeFrom).toString());
		
		
		LoginFragment2 frag = new LoginFragment2();
		startFragment(frag);
	}

}
