package com.valsaro.beishop.mine.bindwechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.minebex.common.share.event.ShareEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valsaro.beishop.mine.MineCase;
import com.valsaro.beishop.mine.MineRun;
import com.valsaro.beishop.mine.security.AccountSecuritySettingActivity;

import org.junit.Test;

import java.util.Arrays;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import static com.valsaro.beishop.mine.MineRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding WeChat (obm/wechat/bind): no WeChat app here, then WeChat's answers as its SDK posts them. */
public class BindWechatTest extends MineCase {

    private static void wechatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        EventBus.getDefault().post(new ShareEvent(2, bundle));
        MineRun.idle();
    }

    @Test
    public void bindSendsWechatsCodeAndReturnsToAccountSecurity() {
        MineRun.login("wechat");
        Activity page = MineRun.open("obm/wechat/bind?status=unbind");
        assertEquals("解绑成功", ((TextView) view(page, "tv_toolbar_title")).getText().toString());
        assertEquals("为了更好地为您服务，请绑定新的微信", ((TextView) view(page, "tv_desc")).getText().toString());
        assertEquals("您还没有安装微信", MineRun.tap(view(page, "ll_wechat_bind")));
        // the bind row holds its word, the later-bind text has one, the back icon has a size
        assertEquals(Arrays.asList("一键绑定"), MineRun.texts(view(page, "ll_wechat_bind")));
        assertEquals("稍后再绑定", ((TextView) view(page, "tv_bind_latter")).getText().toString());
        assertTrue(view(page, "ll_wechat_bind").getHeight() > 0 && view(page, "iv_back_icon").getHeight() > 0);

        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("WeChat sign-in cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(MineRun.notSent("thirdparty.bind"));
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code");
        // the code goes out encoded ("wx-code" in Base64 under the key library's stand-in)
        MineRun.sent("method=beidian.member.thirdparty.bind", "oauth_code=d3gtY29kZQ==");
        MineRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountSecuritySettingActivity.class.getName(), next.getComponent().getClassName());
    }
}
