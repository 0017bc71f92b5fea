package com.torvilia.obm.mine.account.activity;

import android.content.Context;
import android.content.Intent;

import com.torvilia.obm.mine.account.model.InviteConfirm;
import com.dovar.dtoast.c;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;

/**
 * Handles the final bind request.
 */
final class LoginInviteActivity$7 implements ResultCallback {
    private LoginInviteActivity activity;

    LoginInviteActivity$7(LoginInviteActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onSuccess(Object o) {
        InviteConfirm inviteConfirm = (InviteConfirm) o;
        if (inviteConfirm.success) {
            // The login type is kept both in memory and in preferences so later launches see the
            // same value.
            LoginTypeManager.loginType = inviteConfirm.userLoginType;
            PreferenceUtils.putInt(this.activity, "bd_login_type", inviteConfirm.userLoginType);
            Intent intent = ChatNavigator.buildMainIntent((Context) this.activity);
            // The extras direct the main screen to its first tab and open the returned link in a
            // webview, along with the browse item JSON.
            intent.putExtra("tab", 0);
            intent.putExtra("aactivity", "webview");
            intent.putExtra("url", inviteConfirm.link);
            intent.putExtra("browse_item", this.activity.browseItemJson);
            // 268468224 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK, which clears the
            // login screens from the back stack.
            intent.addFlags(268468224);
            ChatNavigator.launch(this.activity, intent);
            this.activity.finish();
            return;
        }
        c.a(this.activity, inviteConfirm.message);
    }

    @Override
    public final void onError(Exception e) {
        c.a(this.activity, "网络连接错误");
    }

    @Override
    public final void onComplete() {
    }
}
