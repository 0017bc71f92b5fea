package com.torvilia.obm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.minebex.common.share.channel.ChannelFactory;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.torvilia.obm.StandIn;
import com.torvilia.obm.webview.Pages;
import com.torvilia.obm.webview.WebViewActivity;
import com.valsaro.android.hbhybrid.HybridBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** The intent WeChat starts the entry activity with, carrying the response as the SDK packs it. */
    private static Activity answer(BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 638058496)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", a.a(content, 638058496, "com.tencent.mm"));
        Activity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @After
    public void tearDown() {
        ChannelFactory.current = null;
    }

    /** WeChat's answer to a page's share reaches the page; a mini-program's answer opens the page it names. */
    @Test
    public void responsesReachPageAndRoute() throws Exception {
        StandIn.use("web");
        WebView web = ((WebViewActivity) Pages.open("bb/base/webview?url=" + Uri.encode("https://m.mallhost.example/p.html"))).webView;
        ((HybridBridge) shadowOf(web).getJavascriptInterface("WebViewJavascriptBridge")).sendMessage("{\"id\":1,\"target\":\"share\",\"data\":"
                + "{\"platforms\":[\"weixin\"],\"title\":\"T\",\"url\":\"https://m.mallhost.example/i/7\",\"image\":\"http://img.mallhost.example/img/a.png\"}}");
        Pages.waitFor(() -> ShadowToast.showedToast("您还没有安装微信"));

        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        assertTrue(answer(shared).isFinishing());
        assertTrue(ShadowToast.showedToast("Shared"));
        Pages.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("(1,"));
        assertEquals("javascript:WebViewJavascriptBridge.actionDidFinish(1, null, 'weixin')", shadowOf(web).getLastEvaluatedJavascript());

        WXLaunchMiniProgram.Resp mini = new WXLaunchMiniProgram.Resp();
        mini.extMsg = "{\"type\":\"open\",\"parameters\":{\"target\":\"obmapp://bb/base/webview?url=x\"}}";
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(answer(mini).isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("obmapp://bb/base/webview?url=x", next.getDataString());
        // a target outside the app's own screens opens nothing
        mini.extMsg = "{\"type\":\"open\",\"parameters\":{\"target\":\"https://outside.example/x\"}}";
        assertTrue(answer(mini).isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
