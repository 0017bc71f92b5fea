package com.torvilia.obm.mine.account.activity;

import android.view.View;

import com.torvilia.obm.mine.account.model.InviteInfo;

/**
 * Bind button on the suggested inviter page.
 */
final class LoginInviteActivity$8 implements View.OnClickListener {
    private LoginInviteActivity activity;
    private InviteInfo.VipFans fans;

    LoginInviteActivity$8(LoginInviteActivity activity2, InviteInfo.VipFans vipFans) {
        this.activity = activity2;
        this.fans = vipFans;
    }

    @Override
    public final void onClick(View view) {
        // Binds directly with the inviter's code and skips the confirmation dialog.
        LoginInviteActivity.confirmInvite(this.activity, this.fans.obmCode);
    }
}
