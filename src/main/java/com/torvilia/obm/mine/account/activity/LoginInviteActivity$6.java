package com.torvilia.obm.mine.account.activity;

import com.torvilia.obm.mine.account.model.InviteConfirmInfo;
import com.dovar.dtoast.c;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.mine.account.views.InviteConfirmDialog;

/**
 * Handles the confirm-info lookup by opening a dialog on success.
 */
final class LoginInviteActivity$6 implements ResultCallback {
    final LoginInviteActivity activity;

    LoginInviteActivity$6(LoginInviteActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onSuccess(Object o) {
        InviteConfirmInfo inviteConfirmInfo = (InviteConfirmInfo) o;
        // The response is assumed non-null here, unlike the handling of the initial info.
        if (inviteConfirmInfo.success) {
            InviteConfirmDialog inviteConfirmDialog = new InviteConfirmDialog(this.activity, inviteConfirmInfo, new LoginInviteActivity$6$1(this, inviteConfirmInfo));
            // Cancelling only records the event; the page state is left unchanged.
            inviteConfirmDialog.cancelListener = new LoginInviteActivity$6$2(this);
            inviteConfirmDialog.show();
            return;
        }
        c.a(this.activity, inviteConfirmInfo.message);
    }

    @Override
    public final void onError(Exception e) {
        c.a(this.activity, "网络连接错误");
    }

    @Override
    public final void onComplete() {
    }
}
