/*
 * Shows a policy page in a WebView. On the first resume it takes the mode from the initNum
 * argument or an earlier handler message. Mode 1 or 2 selects a privacy page and mode 3 a service
 * agreement, each chosen by system language; any other mode keeps the default terms page. Back, by
 * button or key, leads to LoginFragment2 in mode 1 and otherwise to a RegFrag flagged to return to
 * privacy.
 */
package com.quarerel.westwu.ui.fragment;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blackcat.championsdk.R;
import com.quarerel.westwu.ui.activity.GaFaceActivity;
import com.quarerel.westwu.utils.Cons;

import java.util.Locale;

public class ProtocolFragment extends BaseFragment implements GaFaceActivity.KeyDownHandler{
	
	public static final int MODE_REG = 0;
	
	/**
	 * Page used for any mode other than 1, 2 and 3, including MODE_REG.
	 */
	public String url = Cons.SERVER_INIT_URL + "/terms.html";
	
	public boolean loaded = false;
	public int mode;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.deb_protocol, container, false);
	}
	
	public ImageView backButton;
	public ImageView closeButton;

	@Override
	public void onResume() {
		super.onResume();
		if (!loaded) {
			// An argument Bundle overrides any mode set earlier through handleMessage. A Bundle
			// without initNum yields 0; with no arguments at all, the earlier mode stays.
			Bundle args = getArguments();
		    if (args != null){
		       this.mode = args.getInt("initNum");
		    }
		    
			backButton = findViewById(R.id.back);
			closeButton =  findViewById(R.id.close);
			TextView titleTextView =  findViewById(R.id.frg_title);
			if (mode == 1 || mode == 2) {
				titleTextView.setText(activity.getResources().getString(R.string.a_policies));
				Locale defaultLocale;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					// Uses the device's system locale rather than the app's configuration, taking
					// the first entry of the locale list from API 24 onwards.
					defaultLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
				} else {
					defaultLocale = Resources.getSystem().getConfiguration().locale;
				}
				
				String initServerUrl = Cons.SERVER_INIT_URL;
				String privacyProtocolUrl = "";
				// If SERVER_INIT_URL is empty, the page URL becomes the empty string.
				if (!TextUtils.isEmpty(initServerUrl)) {
					// Keeps everything before /api/init as the site root for the html pages. If
					// that segment is missing, indexOf returns -1 and substring throws
					// StringIndexOutOfBoundsException.
					int pos = initServerUrl.indexOf("/api/init");
					initServerUrl = initServerUrl.substring(0, pos);
					String lg = defaultLocale.getLanguage();
					// Chinese in region CN gets cn.html and every other Chinese region tw.html;
					// Korean gets ko.html and all other languages en.html.
					switch (lg) {
					case "zh":
						if ("CN".equals(defaultLocale.getCountry())) {
							privacyProtocolUrl = initServerUrl + "/html/privacy/cn.html";
						} else {
							privacyProtocolUrl = initServerUrl + "/html/privacy/tw.html";
						}
						break;
					case "ko":
						privacyProtocolUrl = initServerUrl + "/html/privacy/ko.html";
						break;
					default:
						privacyProtocolUrl = initServerUrl + "/html/privacy/en.html";
						break;
					}
				}
				url = privacyProtocolUrl;
			} else if (mode == 3) {
				titleTextView.setText(activity.getResources().getString(R.string.a_services));
				Locale defaultLocale;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					defaultLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
				} else {
					defaultLocale = Resources.getSystem().getConfiguration().locale;
				}
				
				String  initServerUrl = Cons.SERVER_INIT_URL;
				String agreementUrl = "";
				if (!TextUtils.isEmpty(initServerUrl)) {
					// Same root extraction and language choice as the privacy branch, applied to
					// the agreement pages.
					int pos = initServerUrl.indexOf("/api/init");
					initServerUrl = initServerUrl.substring(0, pos);
					String lg = defaultLocale.getLanguage();
					switch (lg) {
					case "zh":
						if ("CN".equals(defaultLocale.getCountry())) {
							agreementUrl = initServerUrl + "/html/agreement/cn.html";
						} else {
							agreementUrl = initServerUrl + "/html/agreement/tw.html";
						}
						break;
					case "ko":
						agreementUrl = initServerUrl + "/html/agreement/ko.html";
						break;
					default:
						agreementUrl = initServerUrl + "/html/agreement/en.html";
						break;
					}
				}
				url = agreementUrl;
			}
			closeButton.setVisibility(View.GONE);
			
			WebView webView = findViewById(R.id.webView1);  
			
	        // Links followed after this first load stay inside this WebView through
	        // ProtocolWebViewClient.
	        webView.loadUrl(url); 
			//设置Web视图  
			webView.setWebViewClient(new ProtocolWebViewClient(this));  

			backButton.setOnClickListener(new BackClickListener(this));

			// Set last, so the one-time setup above is skipped on later resumes.
			loaded = true;
			}
		}
	
	/**
	 * Mode 1 returns to LoginFragment2. Every other mode, including 0 and 3, goes to a new
	 * RegFrag, with message 1 queued on its handler and the static goToPrivacy flag set before it
	 * is shown.
	 */
	public final void goback() {
		if (mode == 1) {
			LoginFragment2 fragment = new LoginFragment2();
			startFragment(fragment);
		} else {
			RegFrag frag = new RegFrag();
			frag.handler.sendEmptyMessage(1);
			RegFrag.goToPrivacy = true;
			startFragment(frag);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			goback();
		}
		return false;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Values below 100 become the mode. For example, 3 selects the agreement page on the first
		// resume unless an initNum argument overrides it.
		if (msg.what < 100) {
			mode = msg.what;
		}
		
		return super.handleMessage(msg);
	}

}
