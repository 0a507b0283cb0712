/*
 * Restores the collapsed arrow icon on LoginFragment's more-account button whenever the account
 * drop-down closes, including after an outside tap.
 */
package com.quarerel.westwu.ui.fragment;

import android.widget.PopupWindow;

import com.blackcat.championsdk.R;

public class PopupDismissListener implements PopupWindow.OnDismissListener {

	public final LoginFragment fragment;
	
	public PopupDismissListener(LoginFragment frag) {
		this.fragment = frag;
	}

    @Override
    public void onDismiss() {
    	fragment.moreAccountButton.setImageDrawable(fragment.activity.getResources().getDrawable(R.drawable.p_uf_btn1));
    }
}
