package com.torvilia.obm.mine.account.activity;

import android.view.View;

/**
 * "Fill by hands" link on the inviter page.
 */
final class LoginInviteActivity$9 implements View.OnClickListener {
    private LoginInviteActivity activity;

    LoginInviteActivity$9(LoginInviteActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        // Switches to manual input; back then returns to this inviter page.
        LoginInviteActivity.switchToInputPage(this.activity);
    }
}
