/*
 * On the exit button, if an SDK and a current account exist, it calls notifyLogin with that
 * account's openId and sign. It then always finishes the hosting activity.
 */
package com.quarerel.westwu.ui.fragment;

import android.view.View;

public class ExitClickListener implements View.OnClickListener {
    public final LoginFragment2 owner;
    public ExitClickListener(LoginFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.sdk != null && owner.sdk.currentAccount != null) {
            owner.sdk.notifyLogin(owner.sdk.currentAccount.openId, owner.sdk.currentAccount.sign);
        }
        owner.activity.finish();
    }
}
