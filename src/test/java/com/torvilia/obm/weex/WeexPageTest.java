package com.torvilia.obm.weex;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.bridge.WXBridgeManager;
import com.torvilia.obm.StandIn;
import com.torvilia.obm.webview.Pages;
import com.torvilia.obm.webview.WebViewActivity;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.weex.AbstractDevActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeexPageTest {
    private static final String BUNDLE = "http://m.mallhost.example/weex/act.js";

    private static boolean fetched(String path) {
        return StandIn.lines().stream().anyMatch(l -> l.startsWith("GET m.mallhost.example" + path));
    }

    /** bb/base/weex fetches the page's bundle; the page's navbar call sets the title; the engine stand-in can't run it, so the retry view shows. */
    @Test
    public void weexPageLoadsBundle() throws Exception {
        StandIn.use("web");
        Activity activity = Pages.open("bb/base/weex?url=" + Uri.encode(BUNDLE));
        Pages.waitFor(() -> Pages.texts(activity.getWindow().getDecorView()).contains("重新加载"));
        assertTrue(StandIn.lines().toString(), fetched("/weex/act.js"));
        assertTrue(Pages.view(activity, "weex_top_bar").getHeight() > 0 && Pages.view(activity, "lv_lodingview").getHeight() > 0);

        String instance = ((AbstractDevActivity) activity).getWXInstance().getInstanceId();
        WXBridgeManager.getInstance().callModuleMethod(instance, "navbar", "setTitle", JSONArray.parseArray("[{\"text\":\"周末会场\"}]"));
        assertTrue(Pages.texts(activity.getWindow().getDecorView()).contains("周末会场|"));
    }

    /** The tab container asks for its tabs by the method it is given and shows them with their bar background. */
    @Test
    public void tabContainerShowsItsTabs() throws Exception {
        StandIn.use("web");
        Activity activity = Pages.open("bb/base/tab_container?method=obm.tab.container.get");
        Pages.waitFor(() -> Pages.texts(activity.getWindow().getDecorView()).contains("会场|好物|"));
        assertEquals(View.VISIBLE, Pages.view(activity, "iv_bottom_bg").getVisibility());
    }

    /** Tabs sent without text colours show the load-failed view and its toast, not a crash. */
    @Test
    public void tabsWithoutColoursShowLoadFailed() throws Exception {
        StandIn.use("web");
        Activity activity = Pages.open("bb/base/tab_container?method=obm.tab.container.nocolor.get");
        Pages.waitFor(() -> "页面加载失败，请退出重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, Pages.view(activity, "empty_view").getVisibility());
    }

    /** A page that fails to render opens its fallback web page instead and closes. */
    @Test
    public void failedPageFallsBackToWeb() throws Exception {
        StandIn.use("web");
        Activity activity = Pages.open("bb/base/weex?url=" + Uri.encode(BUNDLE) + "&fallback_url=" + Uri.encode("https://m.mallhost.example/act.html"));
        Pages.waitFor(activity::isFinishing);
        assertEquals("https://m.mallhost.example/act.html", ((WebViewActivity) Pages.started()).webView.getUrl());
    }

    /** Only Vue/Rax bundles (or ones with the configured banner) are rendered: another bundle or a missing one closes the dialog. */
    @Test
    public void dialogClosesOnBadBundle() throws Exception {
        StandIn.use("web");
        Activity old = Pages.open("bb/weex/dialog?url=" + Uri.encode("http://m.mallhost.example/weex/old.js"));
        Pages.waitFor(old::isFinishing);
        Activity missing = Pages.open("bb/weex/dialog?url=" + Uri.encode("http://m.mallhost.example/weex/none.js"));
        Pages.waitFor(missing::isFinishing);
        assertTrue(fetched("/weex/old.js") && fetched("/weex/none.js"));
    }

    /** With Weex turned off by the config and no fallback page, the dialog shows its loading view with a retry. */
    @Test
    public void disabledDialogOffersRetry() throws Exception {
        Object config = ReflectionHelpers.getStaticField(ConfigManager2.class, "instance");
        String hash = ReflectionHelpers.getStaticField(ConfigManager2.class, "configHash");
        try {
            ConfigManager2.saveConfig("{\"weex_fallback_enabled_global\":1}");
            Activity dialog = Pages.open("bb/weex/dialog?url=" + Uri.encode(BUNDLE));
            assertTrue(Pages.texts(Pages.view(dialog, "lv_lodingview")).contains("重新加载"));
            assertTrue(Pages.view(dialog, "lv_lodingview").isShown());
        } finally {
            ReflectionHelpers.setStaticField(ConfigManager2.class, "instance", config);
            ReflectionHelpers.setStaticField(ConfigManager2.class, "configHash", hash);
        }
    }

    /** The dialog route without a url closes the dialog. */
    @Test
    public void dialogWithoutUrlCloses() throws Exception {
        assertTrue(Pages.open("bb/weex/dialog").isFinishing());
    }
}
