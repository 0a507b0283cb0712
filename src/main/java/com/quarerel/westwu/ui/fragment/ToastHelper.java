/*
 * Shows a toast whose text is read from a string resource through the first activity and displayed
 * with the second.
 */
package com.quarerel.westwu.ui.fragment;

import android.app.Activity;
import android.widget.Toast;

public final class ToastHelper {
	
	public static void showToast(Activity activity, int resId, Activity toUse, int duration) {
		 String message = activity.getString(resId);
		Toast.makeText(toUse, message, duration).show();
	}

}
