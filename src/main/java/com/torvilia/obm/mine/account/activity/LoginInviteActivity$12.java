package com.torvilia.obm.mine.account.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tracks taps on the input without consuming them, so focus and keyboard behave normally.
 */
final class LoginInviteActivity$12 implements View.OnTouchListener {
    private LoginInviteActivity activity;

    LoginInviteActivity$12(LoginInviteActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // 0 is ACTION_DOWN, so one tap is counted once rather than once per move or up event.
        if (motionEvent.getAction() != 0) {
            return false;
        }
        LoginInviteActivity.trackClick("邀请码输入框点击");
        return false;
    }
}
