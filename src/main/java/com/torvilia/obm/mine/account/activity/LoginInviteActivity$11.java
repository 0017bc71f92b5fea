package com.torvilia.obm.mine.account.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the confirm button clickable exactly when the input is non-empty.
 */
final class LoginInviteActivity$11 implements TextWatcher {
    private LoginInviteActivity activity;

    LoginInviteActivity$11(LoginInviteActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Whitespace-only text counts as non-empty and enables the button.
        if (charSequence.length() == 0) {
            this.activity.loginButton.setClickable(false);
        } else if (!this.activity.loginButton.isClickable()) {
            this.activity.loginButton.setClickable(true);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
