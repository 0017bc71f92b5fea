package com.valsaro.android.hbhybrid;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.torvilia.obm.webview.Pages;
import com.torvilia.obm.webview.WebViewActivity;
import com.valsaro.minebex.config.ConfigManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HybridBridgeTest {
    private static final String DENIED = " {\"code\":1,\"message\":\"access denied\"})";

    static WebView page(String url) throws Exception {
        Activity activity = Pages.open("bb/base/webview?url=" + Uri.encode(url));
        return ((WebViewActivity) activity).webView;
    }

    private static void send(WebView web, String message) {
        ((HybridBridge) shadowOf(web).getJavascriptInterface("WebViewJavascriptBridge")).sendMessage(message);
        ShadowLooper.idleMainLooper();
    }

    /** bb/base/webview loads the page; its script sets the title and reads the client info; an unknown action is refused. */
    @Test
    public void pageCallsBridgeActions() throws Exception {
        WebView web = page("https://m.mallhost.example/act/page.html");
        Activity activity = (Activity) web.getContext();
        assertEquals("https://m.mallhost.example/act/page.html", web.getUrl());
        assertTrue(Pages.view(activity, "web_top_bar").getHeight() > 0 && Pages.view(activity, "activity_webview").getHeight() > 0);

        assertEquals(" null, null)", Pages.call(web, 1, "changeTitle", "{\"title\":\"春季上新\"}"));
        assertTrue(Pages.texts(activity.getWindow().getDecorView()), Pages.texts(activity.getWindow().getDecorView()).contains("春季上新|"));
        String info = Pages.call(web, 2, "clientInfo", "{}");
        assertTrue(info, info.contains("\"platform\":\"Android\"") && info.contains("\"app_name\":\"shopapp\""));
        assertEquals(" {\"code\":1,\"message\":\"invalid param hybrid name:noSuchAction\"})", Pages.call(web, 3, "noSuchAction", "{}"));
    }

    /** The listed hosts and their subdomains may call, look-alike hosts may not; a page without host gets no answer. */
    @Test
    public void onlyWhiteListedHostsMayCall() throws Exception {
        assertEquals(" null, true)", Pages.call(page("https://mallhost.example/"), 1, "copy", "{\"data\":\"a\"}"));
        assertEquals(" null, true)", Pages.call(page("http://a.b.partnerfour.example/x"), 2, "copy", "{\"data\":\"a\"}"));
        assertEquals(DENIED, Pages.call(page("https://evilmallhost.example/"), 3, "copy", "{\"data\":\"a\"}"));
        assertEquals(DENIED, Pages.call(page("https://mallhost.example.evil.example/"), 4, "copy", "{\"data\":\"a\"}"));
        WebView blank = page("https://mallhost.example/");
        blank.loadUrl("about:blank");
        send(blank, "{\"id\":5,\"target\":\"copy\",\"data\":{\"data\":\"a\"}}");
        assertNull(shadowOf(blank).getLastEvaluatedJavascript());
    }

    /** A white list from the remote config replaces the app's own list. */
    @Test
    public void remoteConfigListReplacesDefault() throws Exception {
        ConfigManager2.saveConfig("{\"hybrid_host_white_list\":[\"m.mall.example\"]}");
        try {
            assertEquals(DENIED, Pages.call(page("https://mallhost.example/"), 1, "copy", "{\"data\":\"a\"}"));
            assertEquals(" null, true)", Pages.call(page("https://x.m.mall.example/"), 2, "copy", "{\"data\":\"a\"}"));
        } finally {
            // the app's statics outlive the test in Robolectric's sandbox
            ReflectionHelpers.setStaticField(ConfigManager2.class, "instance", null);
        }
    }

    /** A message without id is dropped; missing data reaches the action as {}; a text answer is quoted, others are not. */
    @Test
    public void messagesAndAnswers() throws Exception {
        WebView web = page("https://mallhost.example/");
        send(web, "{\"target\":\"copy\",\"data\":{\"data\":\"a\"}}");
        assertNull(shadowOf(web).getLastEvaluatedJavascript());

        send(web, "{\"id\":1,\"target\":\"copy\"}");
        Pages.waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        assertEquals("javascript:WebViewJavascriptBridge.actionDidFinish(1, {\"code\":1,\"message\":\"invalid param data\"})",
                shadowOf(web).getLastEvaluatedJavascript());
        assertEquals(" null, true)", Pages.call(web, 2, "copy", "{\"data\":\" it's \"}"));
        assertEquals(" null, 'it\\'s')", Pages.call(web, 3, "paste", "{}"));
    }

    /** A copied text of two lines comes back from paste as the same two lines, its break written as \n. */
    @Test
    public void pastedLinesReachThePage() throws Exception {
        WebView web = page("https://mallhost.example/");
        assertEquals(" null, true)", Pages.call(web, 1, "copy", "{\"data\":\"第一行\\n第二行\"}"));
        assertEquals(" null, '第一行\\n第二行')", Pages.call(web, 2, "paste", "{}"));
    }

    /** A long title the page sets stays between the back arrow and the right-hand button the page adds after it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longTitleStaysBetweenTheButtons() throws Exception {
        WebView web = page("https://m.mallhost.example/act/page.html");
        Activity activity = (Activity) web.getContext();
        Pages.call(web, 1, "changeTitle", "{\"title\":\"春季上新女装连衣裙限时特惠专场第二波全场满三百减五十\"}");
        send(web, "{\"id\":2,\"target\":\"customNavBarRightBtn\",\"data\":{\"title\":\"活动规则\"}}");
        HBTopbar bar = (HBTopbar) Pages.view(activity, "web_top_bar");
        View back = bar.findChild(Layout.LEFT, 2), title = bar.findChild(Layout.MIDDLE, 1), rule = bar.findChild(Layout.RIGHT, 1);
        assertTrue(back.getRight() + " " + title.getLeft() + "-" + title.getRight() + " " + rule.getLeft(),
                back.getRight() <= title.getLeft() && title.getRight() <= rule.getLeft() && rule.getWidth() > 0);
    }
}
