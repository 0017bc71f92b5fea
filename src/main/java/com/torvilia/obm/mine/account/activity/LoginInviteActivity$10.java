package com.torvilia.obm.mine.account.activity;

import android.view.View;

import com.torvilia.obm.mine.account.model.InviteInfo;

/**
 * Bind button for a single recommended user. It still goes through the confirmation dialog rather
 * than binding directly.
 */
final class LoginInviteActivity$10 implements View.OnClickListener {
    private LoginInviteActivity activity;
    private InviteInfo.RecommendInfo recommendInfo;

    LoginInviteActivity$10(LoginInviteActivity activity2, InviteInfo.RecommendInfo recommendInfo2) {
        this.activity = activity2;
        this.recommendInfo = recommendInfo2;
    }

    @Override
    public final void onClick(View view) {
        // The code comes from the recommendation captured at bind time, not from the input field.
        LoginInviteActivity.requestConfirmInfo(this.activity, this.recommendInfo.obmCode);
        LoginInviteActivity.trackClick("成为他的邀请粉丝页面_立即绑定按钮点击");
    }
}
