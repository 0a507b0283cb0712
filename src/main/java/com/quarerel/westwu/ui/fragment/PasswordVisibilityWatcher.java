/*
 * Keeps LoginFragment's showPasswordButton visible only while passwordInput has text, checking
 * both before and after each edit.
 */
package com.quarerel.westwu.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/** 登录界面，密码输入框的内容变更时，切换密码显示按钮的可见性。*/
public class PasswordVisibilityWatcher implements TextWatcher {
    public final LoginFragment owner;
    public PasswordVisibilityWatcher(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The before check sees the old text and the after check sees the new text, so the after
        // check decides. For example, deleting the last character leaves the button hidden.
        if (TextUtils.isEmpty(owner.passwordInput.getText().toString())) {
            owner.showPasswordButton.setVisibility(View.GONE);
        } else {
            owner.showPasswordButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(owner.passwordInput.getText().toString())) {
            owner.showPasswordButton.setVisibility(View.GONE);
        } else {
            owner.showPasswordButton.setVisibility(View.VISIBLE);
        }
    }
}
