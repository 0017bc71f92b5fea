package com.torvilia.obm.mine.account.activity;

import com.valsaro.beishop.mine.account.views.InviteConfirmDialog;

/**
 * Dialog cancel action; it only records the event.
 */
final class LoginInviteActivity$6$2 implements InviteConfirmDialog.CancelListener {
    private LoginInviteActivity$6 parent;

    LoginInviteActivity$6$2(LoginInviteActivity$6 loginInviteActivity) {
        this.parent = loginInviteActivity;
    }

    @Override
    public final void onCancel() {
        LoginInviteActivity.trackClick("选择店主头像页面的取消按钮的点击");
    }
}
