/*
 * On click, it creates a LoginFragment, sends empty message 1 to that fragment's handler before
 * the fragment is started, then starts it from the owner.
 */
package com.quarerel.westwu.ui.fragment;

import android.view.View;

public class OpenLoginFragmentClickListener implements View.OnClickListener {
    public final LoginFragment2 owner;
    public OpenLoginFragmentClickListener(LoginFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        BaseFragment fragment = new LoginFragment();
        fragment.handler.sendEmptyMessage(1);
        owner.startFragment(fragment);
    }
}
