/*
 * Shows the new-password reveal icon only while the owner's newPsdEdit holds text, reading both
 * the field and the icon through the owner's public fields rather than using the text handed to
 * each callback.
 */
package com.quarerel.westwu.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

public class NewPasswordWatcher implements TextWatcher {
    public final ChangePasswordFragment owner;
    public NewPasswordWatcher(ChangePasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This runs before the edit lands, so it sees the old text; afterTextChanged sets the
        // right state once the edit is applied.
        if (TextUtils.isEmpty(owner.newPsdEdit.getText().toString())) {
            owner.showNewPsdIcon.setVisibility(View.GONE);
        } else {
            owner.showNewPsdIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Final state: GONE on empty text also frees the icon's layout space, while even a lone
        // space counts as non-empty and shows it.
        if (TextUtils.isEmpty(owner.newPsdEdit.getText().toString())) {
            owner.showNewPsdIcon.setVisibility(View.GONE);
        } else {
            owner.showNewPsdIcon.setVisibility(View.VISIBLE);
        }
    }
}
