/*
 * Opens account management from the login screen. Each click creates a fresh AccountManageFragment
 * and starts it from the owner.
 */
package com.quarerel.westwu.ui.fragment;

import android.view.View;

public class OpenAccountManageClickListener implements View.OnClickListener {
    public final LoginFragment2 owner;
    public OpenAccountManageClickListener(LoginFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startFragment(new AccountManageFragment());
    }
}
