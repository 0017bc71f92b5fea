package com.valsaro.beishop.mine.settings;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torvilia.obm.shop.FindPassActivity;
import com.valsaro.beishop.mine.MineCase;
import com.valsaro.beishop.mine.MineRun;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.valsaro.beishop.mine.MineRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Password-free balance payment (obm/user/balance_pay_without_password) switched on with the pay password. */
public class PayPasswordTest extends MineCase {

    @Test
    public void switchingOnAsksThePayPasswordAndSendsItsToken() {
        MineRun.login("pay");
        Activity page = MineRun.open("obm/user/balance_pay_without_password");
        CheckBox noPwd = (CheckBox) view(page, "iv_switcher");
        MineRun.waitFor(() -> "单笔200元以内免输密码".contentEquals(((TextView) view(page, "tv_no_pwd")).getText()));
        assertFalse(noPwd.isChecked());

        long now = SystemClock.uptimeMillis();
        noPwd.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        MineRun.idle();
        Dialog password = ShadowDialog.getLatestDialog();
        assertEquals("Please enter the password", MineRun.tap(MineRun.view(password, "tv_confirm")));
        ((EditText) MineRun.view(password, "et_psw")).setText("123456");
        MineRun.view(password, "tv_confirm").performClick();
        MineRun.waitFor(noPwd::isChecked);
        MineRun.sent("method=minebex.module.trade.pay.pwd.verify");
        MineRun.sent("method=minebex.module.trade.pay.pwd.status.change", "no_pwd=1", "token=t-9");
    }

    @Test
    public void aLockedPasswordOffersToFindItOnTheSetPasswordPage() {
        MineRun.login("paylock");
        Activity page = MineRun.open("obm/user/balance_pay_without_password");
        assertTrue(view(page, "hb_topBar").getHeight() > 0 && view(page, "iv_switcher").getHeight() > 0);
        long now = SystemClock.uptimeMillis();
        view(page, "iv_switcher").dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        MineRun.idle();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) MineRun.view(password, "et_psw")).setText("654321");
        MineRun.view(password, "tv_confirm").performClick();
        MineRun.waitFor(() -> ShadowDialog.getLatestDialog() != password);
        TextView find = (TextView) MineRun.view(ShadowDialog.getLatestDialog(), "tv_ok");
        assertEquals("找回密码", find.getText().toString());
        find.performClick();
        assertTrue(MineRun.follow(page) instanceof FindPassActivity);
    }
}
