/*
 * Shows the eye icon of the confirm-password field only while that field has text.
 */
package com.quarerel.westwu.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

public class ConfirmPasswordWatcher implements TextWatcher {
    public final ChangePasswordFragment owner;
    public ConfirmPasswordWatcher(ChangePasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Visibility is checked both before and after each edit. The after check reflects the new
        // text, so clearing the field hides the icon and typing the first character shows it.
        if (TextUtils.isEmpty(owner.confirmPsdEdit.getText().toString())) {
            owner.showConfirmPsdIcon.setVisibility(View.GONE);
        } else {
            owner.showConfirmPsdIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing happens during the change itself; only the before and after checks act.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(owner.confirmPsdEdit.getText().toString())) {
            owner.showConfirmPsdIcon.setVisibility(View.GONE);
        } else {
            owner.showConfirmPsdIcon.setVisibility(View.VISIBLE);
        }
    }
}
