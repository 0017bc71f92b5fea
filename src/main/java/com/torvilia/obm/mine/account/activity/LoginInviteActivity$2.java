package com.torvilia.obm.mine.account.activity;

import android.view.View;

/**
 * Confirm button on the manual input page.
 */
final class LoginInviteActivity$2 implements View.OnClickListener {
    private LoginInviteActivity activity;

    LoginInviteActivity$2(LoginInviteActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        // The raw text is sent untrimmed; the watcher only makes sure it is not empty.
        LoginInviteActivity.requestConfirmInfo(this.activity, this.activity.inviteCodeInput.getText().toString());
        LoginInviteActivity.trackClick("输入邀请码页面的确认按钮");
    }
}
