/*
 * Opens registration: it builds a RegFrag, sends message 1 to its handler, clears the static
 * RegFrag.goToPrivacy flag, then starts the fragment from the owner.
 */
package com.quarerel.westwu.ui.fragment;

import android.view.View;

public class RegisterClickListener implements View.OnClickListener {
    public final LoginFragment2 owner;
    public RegisterClickListener(LoginFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        BaseFragment f = new RegFrag();
        f.handler.sendEmptyMessage(1);
        // The static flag is cleared before the fragment is started, so it is false when the
        // fragment runs.
        RegFrag.goToPrivacy = false;
        owner.startFragment(f);
    }
}
