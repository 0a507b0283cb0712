/*
 * On click, it creates a ProtocolFragment, queues empty message 1 on its handler before starting
 * it, then shows it through the owning fragment.
 */
package com.quarerel.westwu.ui.fragment;

import android.view.View;

public class OpenProtocolClickListener implements View.OnClickListener {
    public final LoginFragment2 owner;
    public OpenProtocolClickListener(LoginFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ProtocolFragment protocolFragment = new ProtocolFragment();
        protocolFragment.handler.sendEmptyMessage(1);
        owner.startFragment(protocolFragment);
    }
}
