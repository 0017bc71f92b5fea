package com.torvilia.obm.mine.account.activity;

import android.view.View;

/**
 * Bind button under the multi-recommend row.
 */
final class LoginInviteActivity$4 implements View.OnClickListener {
    private LoginInviteActivity activity;

    LoginInviteActivity$4(LoginInviteActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        // Nothing is requested until a user has been tapped, even though the first one looks
        // selected; the click is still tracked.
        if (this.activity.selectedRecommend != null) {
            LoginInviteActivity.requestConfirmInfo(this.activity, this.activity.selectedRecommend.obmCode);
        }
        LoginInviteActivity.trackClick("成为他的邀请粉丝页面_立即绑定按钮点击");
    }
}
