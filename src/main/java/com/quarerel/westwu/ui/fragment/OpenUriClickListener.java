/*
 * Opens AgXjlSDK.instance.officialWebsite with an ACTION_VIEW intent started from the owning
 * fragment.
 */
package com.quarerel.westwu.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quarerel.westwu.AgXjlSDK;

public class OpenUriClickListener implements View.OnClickListener {
    public final LoginFragment2 owner;
    public OpenUriClickListener(LoginFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Uri.parse does not validate its input, so whatever string is stored is handed to the
        // system to resolve.
        Uri uri = Uri.parse(AgXjlSDK.instance.officialWebsite);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        owner.startActivity(it);
    }
}
