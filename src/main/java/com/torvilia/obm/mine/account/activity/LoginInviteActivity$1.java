package com.torvilia.obm.mine.account.activity;

import android.view.View;

import com.minebex.android.hbview.topbar.HBTopbar;

/**
 * Topbar back icon; it must keep the same branching as onBackPressed.
 */
final class LoginInviteActivity$1 implements HBTopbar.TopbarClickListener {
    private LoginInviteActivity activity;

    LoginInviteActivity$1(LoginInviteActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onTopbarClick(View view) {
        if (!this.activity.hasVipFans || this.activity.inVipFansPage) {
            // finish runs before the login route opens, the reverse of onBackPressed's order, but
            // both end on the login page.
            this.activity.finish();
            LoginInviteActivity.openLoginPage(this.activity);
            return;
        }
        this.activity.showVipFansPage();
    }
}
