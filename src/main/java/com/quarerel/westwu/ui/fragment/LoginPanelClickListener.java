/*
 * Passes the click to the static LoginFragment2.visitorLogin with the owning fragment. The
 * listener holds no other state.
 */
package com.quarerel.westwu.ui.fragment;

import android.view.View;

public class LoginPanelClickListener implements View.OnClickListener {
    public final LoginFragment2 owner;
    public LoginPanelClickListener(LoginFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LoginFragment2.visitorLogin(owner);
    }
}
