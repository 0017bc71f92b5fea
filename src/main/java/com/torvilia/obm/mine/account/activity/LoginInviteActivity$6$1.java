package com.torvilia.obm.mine.account.activity;

import com.torvilia.obm.mine.account.model.InviteConfirmInfo;
import com.valsaro.beishop.mine.account.views.InviteConfirmDialog;

/**
 * Dialog confirm action.
 */
final class LoginInviteActivity$6$1 implements InviteConfirmDialog.ConfirmListener {
    private InviteConfirmInfo confirmInfo;
    private LoginInviteActivity$6 parent;

    LoginInviteActivity$6$1(LoginInviteActivity$6 loginInviteActivity, InviteConfirmInfo inviteConfirmInfo) {
        this.parent = loginInviteActivity;
        this.confirmInfo = inviteConfirmInfo;
    }

    @Override
    public final void onConfirm() {
        // Binds the code the server echoed back in the confirm info, which may differ from the
        // code the user typed.
        LoginInviteActivity.confirmInvite(this.parent.activity, this.confirmInfo.obmCode);
        LoginInviteActivity.trackClick("选择店主头像页面的确认按钮的点击");
    }
}
