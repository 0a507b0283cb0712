/*
 * Shows an auto-login countdown from 4 that ticks once per second through a Runnable posted on its
 * text view, and pauses while the fragment is paused. Tapping the intervene text opens the manual
 * login screen through InterveneClickListener.
 */
package com.quarerel.westwu.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blackcat.championsdk.R;

public class SuspendFragment extends BaseFragment {

	public int secondsLeft = 4;
	/**
	 * Cleared in onPause so that a pending tick stops rescheduling; set again in onResume.
	 */
	public volatile boolean running = false;

	public TextView textView;
	public boolean loaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.deb_suspend, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();
		running = false;
		Log.d("KnightSDK", "SuspendFrag--onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		running = true;
		Log.d("KnightSDK", "SuspendFrag--onResume");
		if (!loaded) {
			textView = findViewById(R.id.loading_msg);
			textView.setText(String.format(
					getString(R.string.timer_auto_login), secondsLeft));
			textView.postDelayed(runnable, 1000);
			loaded = true;
			TextView interveneTV = findViewById(R.id.intervene_tv);
			interveneTV.setOnClickListener(new InterveneClickListener(this));
		} else {
			// Removing the pending tick first keeps only one scheduled, so the countdown does not
			// speed up after repeated resumes.
			textView.removeCallbacks(runnable);
			textView.postDelayed(runnable, 1000);
		}
	}

	public final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Counts down to zero: starting from 4, it shows 3, 2, 1 and then 0, and posts no
			// further tick after showing 0.
			if (secondsLeft > 0 && running) {
				textView.setText(String.format(
						activity.getString(R.string.timer_auto_login), --secondsLeft));
				textView.postDelayed(runnable, 1000);
			}
		}
	};
}
