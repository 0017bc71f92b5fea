package com.torvilia.obm.shop;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.torvilia.obm.StandIn;
import com.valsaro.beishop.mine.MineCase;
import com.valsaro.beishop.mine.MineRun;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.valsaro.beishop.mine.MineRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of setting the pay password (obm/shop/withdraw_setPayPassword): an SMS code, then six or more characters typed twice alike. */
public class SetPayPasswordTest extends MineCase {

    @Test
    public void passwordNeedsTheCodeSixCharactersAndTwoEqualEntries() {
        StandIn.use("pay");
        Activity page = MineRun.open("obm/shop/withdraw_setPayPassword?tel=13800138000");
        assertEquals("验证码将发送至尾号为8000的手机，请注意查收。", MineRun.texts(view(page, "tv_phone_desc")).get(0));
        assertTrue(view(page, "hb_topbar").getHeight() > 0 && view(page, "btn_next").getHeight() > 0);
        view(page, "tv_get_code").performClick();
        MineRun.sent("method=member.code.send", "type=pay_password");
        MineRun.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请输入验证码", MineRun.tap(view(page, "btn_next")));
        ((EditText) view(page, "et_code")).setText("8642");
        view(page, "btn_next").performClick();
        MineRun.idle();

        EditText pass = (EditText) view(page, "tv_pass");
        EditText sure = (EditText) view(page, "et_sure");
        for (String[] c : Arrays.asList(new String[]{"12345", "12345"}, new String[]{"123456", ""}, new String[]{"", "123456"})) {
            pass.setText(c[0]);
            sure.setText(c[1]);
            assertFalse(c[0] + "/" + c[1], view(page, "btn_sure").isEnabled());
        }
        assertEquals("确定", ((TextView) view(page, "btn_sure")).getText().toString());
        pass.setText("123456");
        sure.setText("123465");
        assertEquals("两次输入的密码不一致", MineRun.tap(view(page, "btn_sure")));
        sure.setText("123456");
        view(page, "btn_sure").performClick();
        MineRun.waitFor(() -> "支付密码已设置".equals(ShadowToast.getTextOfLatestToast()));
        MineRun.sent("method=minebex.module.trade.pay.pwd.update", "token=8642");
    }
}
