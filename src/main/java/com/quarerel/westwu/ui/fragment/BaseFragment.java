/*
 * Base for the SDK's screen fragments. On attach it caches the host activity and the static
 * AgXjlSDK instance. It gives subclasses a Handler whose messages reach handleMessage, and it
 * swaps the visible fragment inside the host activity's container.
 */
package com.quarerel.westwu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.blackcat.championsdk.R;
import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.ui.activity.GaFaceActivity;

public class BaseFragment extends Fragment implements Handler.Callback {

	public Activity activity;
	public volatile AgXjlSDK sdk;

	public Handler handler = new Handler(this);
	
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Looks up a view in this fragment's inflated layout, and returns null until onCreateView has
	 * produced one.
	 */
	public <T extends View> T findViewById(int id) {
		View view = getView();
		if (view == null) {
			return null;
		}
		return view.findViewById(id);
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.activity = getActivity();
		this.sdk = AgXjlSDK.instance;
	}
	
	/**
	 * Does nothing unless the host is a GaFaceActivity. Otherwise it replaces the container,
	 * allowing state loss, and records the new fragment as that activity's current one.
	 */
	public void startFragment(BaseFragment fragment) {
		if (this.activity instanceof GaFaceActivity) {
			final GaFaceActivity ce = (GaFaceActivity) this.activity;
			ce.fragmentManager.beginTransaction()
					.replace(R.id.container, fragment).commitAllowingStateLoss();
			ce.currentFragment = fragment;
		}
	}

}
