package com.torvilia.obm.mine.account.activity;

import com.torvilia.obm.mine.account.model.InviteInfo;
import com.dovar.dtoast.c;
import com.valsaro.minebex.net.ResultCallback;

/**
 * Handles the initial invite info request.
 */
final class LoginInviteActivity$5 implements ResultCallback {
    private LoginInviteActivity activity;

    LoginInviteActivity$5(LoginInviteActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onSuccess(Object o) {
        InviteInfo inviteInfo = (InviteInfo) o;
        // A null response shows nothing; a failed one toasts the server message; only a success
        // fills the page.
        if (inviteInfo != null && inviteInfo.success) {
            LoginInviteActivity.bindInviteInfo(this.activity, inviteInfo);
            return;
        }
        if (inviteInfo != null) {
            c.a(this.activity, inviteInfo.message);
        }
    }

    @Override
    public final void onError(Exception e) {
        c.a(this.activity, "网络连接错误");
    }

    @Override
    public final void onComplete() {
    }
}
