package com.valsaro.beishop.mine.bindalipay;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.valsaro.beishop.mine.MineCase;
import com.valsaro.beishop.mine.MineRun;
import com.valsaro.minebex.account.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.valsaro.beishop.mine.MineRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding an Alipay account (obm/alipay/bind): SMS code, the server's signed params, Alipay's answer, the bind; then unbinding. */
@Config(shadows = BindAlipayTest.ShadowNullTextToast.class)
public class BindAlipayTest extends MineCase {

    /** Android shows a toast of null text as empty; Robolectric's shadow throws on it. */
    @Implements(Toast.class)
    public static class ShadowNullTextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            return ShadowToast.makeText(context, text == null ? "" : text, duration);
        }
    }

    @After
    public void signOutOfAlipay() {
        AuthTask.answer = null;
    }

    /** The view is laid out with room (its bar no longer takes the whole screen) and, for a text, carries a word. */
    private static void usable(android.view.View v) {
        assertTrue(v.getWidth() > 0 && v.getHeight() > 0 && v.getHeight() < v.getRootView().getHeight() / 2);
        assertTrue(!(v instanceof TextView) || ((TextView) v).getText().length() > 0);
    }

    @Test
    public void bindFailsWhileAlipayAuthorisesNobodyAndSucceedsWhenItDoes() {
        MineRun.login("alipay");
        Activity page = MineRun.open("obm/alipay/bind");
        usable(view(page, "topbar"));
        usable(view(page, "require_code"));
        usable(view(page, "confirm"));
        assertEquals("为了您的账户安全，需要验证您的身份。验证码将发送至尾号为8000的手机，请注意查收。",
                ((TextView) view(page, "phone_num_promt")).getText().toString());
        view(page, "require_code").performClick();
        MineRun.sent("method=member.code.send", "type=alipay_bind");
        MineRun.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请输入验证码", MineRun.tap(view(page, "confirm")));

        ((EditText) view(page, "edt_sms_code")).setText("2468");
        view(page, "confirm").performClick();
        MineRun.waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        MineRun.sent("method=beidian.alipay.bind.url", "code=2468");

        Map<String, String> authorised = new HashMap<>();
        authorised.put("resultStatus", "9000");
        authorised.put("result", "success=\"true\"&result_code=\"200\"&auth_code=\"ac1\"&alipay_open_id=\"2088\"");
        AuthTask.answer = authorised;
        view(page, "confirm").performClick();
        MineRun.waitFor(() -> view(page, "alipay_account") != null);
        assertEquals("xiaobei@example.com", ((TextView) view(page, "alipay_account")).getText().toString());
        assertEquals("xiaobei@example.com", AccountManager.getUserInfo().mAliPay);
        usable(view(page, "change_alipay_account"));
        usable(view(page, "change_alipay_unbind"));
        MineRun.sent("method=beidian.alipay.bind.result", "alipay_user_id=2088", "auth_code=ac1");

        // unbinding, refused by the server: the result page shows why
        view(page, "change_alipay_unbind").performClick();
        MineRun.idle();
        MineRun.view(ShadowDialog.getLatestDialog(), "tv_unbind_confirm").performClick();
        MineRun.sent("method=minebex.module.member.unbindbank", "type=alipay");
        MineRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity result = MineRun.follow(page);
        assertTrue(result instanceof UnbindAlipayAccountActivity);
        assertEquals("有提现中的订单，暂不能解绑", ((TextView) view(result, "tv_fail_desc")).getText().toString());
        usable(view(result, "tv_fail_back"));
    }

    /** An SMS code the server does not send leaves the button free to ask again. */
    @Test
    public void unsentCodeLeavesTheButtonToAskAgain() {
        MineRun.login("wechat");
        Activity page = MineRun.open("obm/alipay/bind");
        view(page, "require_code").performClick();
        MineRun.sent("method=member.code.send", "type=alipay_bind");
        MineRun.waitFor(() -> view(page, "require_code").isEnabled());
    }
}
