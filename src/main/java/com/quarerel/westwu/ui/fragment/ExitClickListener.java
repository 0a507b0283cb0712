package com.quarerel.westwu.ui.fragment;

import android.view.View;

public class ExitClickListener implements View.OnClickListener {
    public final LoginFragment2 owner;
    public ExitClickListener(LoginFragment2 j) {
        owner = j;
    }

    @Override
    public void onClick(View v) {
        if (owner.sdk != null && owner.sdk.accountInfo != null) {
            owner.sdk.exit(owner.sdk.accountInfo.openId, owner.sdk.accountInfo.sign);
        }
        owner.activity.finish();
    }
}
