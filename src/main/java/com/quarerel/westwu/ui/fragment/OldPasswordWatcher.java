/*
 * Keeps showOldPsdIcon visible only while oldPsdEdit is non-empty, reaching both views through the
 * owner, just as the new-password watcher does for its field.
 */
package com.quarerel.westwu.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

public class OldPasswordWatcher implements TextWatcher {
    public final ChangePasswordFragment owner;
    public OldPasswordWatcher(ChangePasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This sees the pre-edit text, so deleting the last character leaves the icon showing
        // until afterTextChanged runs.
        if (TextUtils.isEmpty(owner.oldPsdEdit.getText().toString())) {
            owner.showOldPsdIcon.setVisibility(View.GONE);
        } else {
            owner.showOldPsdIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Decides the state after each edit: typing "a" into an empty field shows the icon, and
        // clearing it hides it again.
        if (TextUtils.isEmpty(owner.oldPsdEdit.getText().toString())) {
            owner.showOldPsdIcon.setVisibility(View.GONE);
        } else {
            owner.showOldPsdIcon.setVisibility(View.VISIBLE);
        }
    }
}
