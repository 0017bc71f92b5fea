package com.torvilia.obm.mine.account.activity;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager2;
import com.minebex.common.analyse.EventReportListener;
import com.torvilia.obm.StandIn;
import com.valsaro.beishop.mine.MineCase;
import com.valsaro.beishop.mine.MineRun;
import com.valsaro.beishop.mine.account.views.InviteConfirmDialog;
import com.valsaro.minebex.account.AccountManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.valsaro.beishop.mine.MineRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login by phone and code through obm/user/login, with the stand-in of folder "login". */
public class LoginTest extends MineCase {

    private static Activity phoneLogin() {
        StandIn.use("login");
        Activity login = MineRun.open("obm/user/login");
        view(login, "btn_use_phone_login").performClick();
        Activity phone = MineRun.follow(login);
        assertTrue(phone instanceof LoginPhoneActivity);
        return phone;
    }

    @Test
    public void phoneLoginKeepsTheSessionAndOpensTheInvitePage() {
        Activity phone = phoneLogin();
        List<String> events = new CopyOnWriteArrayList<>();
        EventReportListener appListener = AnalyseManager2.getInstance().getConfig();
        AnalyseManager2.getInstance().setConfig(events::add);
        ((EditText) view(phone, "edt_phone_number")).setText("13800138000");
        view(phone, "btn_get_code").performClick();
        MineRun.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(view(phone, "btn_get_code").isEnabled());

        ((EditText) view(phone, "edt_verify_code")).setText("1234");
        ((CheckBox) view(phone, "cb_login_privacy")).setChecked(true);
        view(phone, "btn_login").performClick();
        MineRun.waitFor(() -> AccountManager.getUserInfo().mUId == 1001);
        assertEquals("s-1001", AccountManager.getSessionId());
        assertEquals("小贝", AccountManager.getUserInfo().mNick);
        // the login is tracked without the session
        MineRun.waitFor(() -> events.stream().anyMatch(e -> e.startsWith("login:")));
        AnalyseManager2.getInstance().setConfig(appListener);
        assertTrue(events.stream().filter(e -> e.startsWith("login:")).noneMatch(e -> e.contains("s-1001")));
        // user_login_type 1: the invitation code page comes next and the login screens close
        assertTrue(phone.isFinishing());
        Activity invite = MineRun.follow(phone);
        assertTrue(invite instanceof LoginInviteActivity);
        // the invitation code page is filled from obm.member.invite.index.get
        MineRun.waitFor(() -> "确认绑定".contentEquals(((TextView) view(invite, "btn_login")).getText()));
        assertTrue(view(invite, "hb_topbar").getHeight() > 0 && view(invite, "btn_login").getHeight() > 0);
        assertEquals("XB2020", ((EditText) view(invite, "edt_invite_code")).getText().toString());
        view(invite, "btn_login").performClick();
        MineRun.sent("method=obm.member.code.info.get", "obmCode=XB2020");
        // the inviter's confirm dialog leaves 取消 and 确认 room for their two characters
        MineRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InviteConfirmDialog);
        TextView cancel = (TextView) MineRun.view(ShadowDialog.getLatestDialog(), "tv_cancel");
        assertTrue(cancel.getWidth() - cancel.getPaddingLeft() - cancel.getPaddingRight() >= 2 * cancel.getTextSize());
    }

    @Test
    public void loginAsksForAgreementValidPhoneAndCodeAndWeChatAnswersNotInstalled() {
        StandIn.use("login");
        Activity login = MineRun.open("obm/user/login");
        // no WeChat: the phone button shows with its word; WeChat's row and the visitor entry hold their words
        assertTrue(view(login, "btn_phone_with_bg").getHeight() > 0 && view(login, "btn_use_phone_login").getVisibility() == View.GONE);
        assertEquals(Arrays.asList("微信登录"), MineRun.texts(view(login, "ll_weixin")));
        assertTrue(view(login, "ll_weixin").getHeight() > 0 && view(login, "tv_to_visitor").getHeight() > 0);
        assertEquals("请先阅读并同意页面协议", MineRun.tap(view(login, "ll_weixin")));
        ((CheckBox) view(login, "cb_login_privacy")).setChecked(true);
        assertEquals("您还没有安装微信", MineRun.tap(view(login, "ll_weixin")));

        Activity phone = phoneLogin();
        assertTrue(view(phone, "hb_topbar").getHeight() > 0 && view(phone, "btn_get_code").getHeight() > 0 && view(phone, "btn_login").getHeight() > 0);
        assertEquals("获取验证码", ((TextView) view(phone, "btn_get_code")).getText().toString());
        assertEquals("请先阅读并同意页面协议", MineRun.tap(view(phone, "btn_login")));
        ((CheckBox) view(phone, "cb_login_privacy")).setChecked(true);
        String[][] cases = {{"", "1234", "Please enter your phone number"},
                {"1380013800", "1234", "Invalid phone number"},
                {"+8613800138", "1234", "Invalid phone number"},
                {"13800138000", "", "Please enter the verification code"}};
        for (String[] c : cases) {
            ((EditText) view(phone, "edt_phone_number")).setText(c[0]);
            ((EditText) view(phone, "edt_verify_code")).setText(c[1]);
            assertEquals(c[0], c[2], MineRun.tap(view(phone, "btn_login")));
        }
        assertFalse(AccountManager.hasSession());
        assertTrue(MineRun.notSent("method=member."));
    }
}
