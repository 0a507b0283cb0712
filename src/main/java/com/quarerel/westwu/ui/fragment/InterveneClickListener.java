/*
 * Handles a tap that interrupts the auto-login countdown: it sets LoginFragment2's static
 * userIntervened flag, then shows a new LoginFragment2.
 */
package com.quarerel.westwu.ui.fragment;

import android.view.View;

public class InterveneClickListener implements View.OnClickListener{

	public final SuspendFragment mFragment;
	public InterveneClickListener(SuspendFragment fragment) {
		this.mFragment = fragment;
	}
	@Override
	public void onClick(View v) {
		LoginFragment2.userIntervened = true;
		LoginFragment2 frag = new LoginFragment2();
		mFragment.startFragment(frag);
	}
}
