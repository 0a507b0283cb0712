/*
 * Routes a click on the view it is attached to into ProtocolFragment.goback, which picks the next
 * screen from that fragment's mode.
 */
package com.quarerel.westwu.ui.fragment;

import android.view.View;

public class BackClickListener implements View.OnClickListener{

	public final ProtocolFragment fragment;
	
	public BackClickListener(ProtocolFragment frag) {
		this.fragment = frag;
	}
	
	@Override
	public void onClick(View v) {
		fragment.goback();
	}

}
