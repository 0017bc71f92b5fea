package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.torvilia.obm.StandIn;
import com.torvilia.obm.webview.Pages;
import com.torvilia.obm.webview.WebViewActivity;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.utils.NetworkTypeChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceActionsTest {

    static WebView page() throws Exception {
        return ((WebViewActivity) Pages.open("bb/base/webview?url=" + Uri.encode("https://m.mallhost.example/p.html"))).webView;
    }

    /** A page has the app call a gateway method for it (ajax) and keeps a value for the next page in the app's storage. */
    @Test
    public void pageUsesAppServices() throws Exception {
        StandIn.use("web");
        WebView web = page();
        assertEquals(" null, {\"success\":true,\"title\":\"会场\",\"floors\":[1,2]})", Pages.call(web, 1, "ajax",
                "{\"url\":\"<default-api-url>\",\"query\":{\"method\":\"obm.page.info.get\",\"page_id\":7}}"));
        assertTrue(StandIn.lines().toString(), StandIn.lines().stream()
                .anyMatch(l -> l.contains("method=obm.page.info.get") && l.contains("page_id=7")));
        assertEquals(" null, true)", Pages.call(web, 2, "storage", "{\"type\":\"set\",\"key\":\"k\",\"data\":\"v1\"}"));
        assertEquals(" null, 'v1')", Pages.call(page(), 3, "storage", "{\"type\":\"get\",\"key\":\"k\"}"));
        // on Wi-Fi the page learns it is on Wi-Fi (the checker keeps its answer: asked again after)
        ConnectivityManager cm = (ConnectivityManager) web.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(" null, {\"wifi\":\"wifi\"})", Pages.call(web, 4, "deviceInfo", "{}"));
        shadowOf(cm).setActiveNetworkInfo(before);
        NetworkTypeChecker.getNetworkType(web.getContext(), true);
    }

    /** A gateway error reaches the page as failed; an ajax call without url is refused. */
    @Test
    public void ajaxErrors() throws Exception {
        StandIn.use("web");
        WebView web = page();
        assertEquals(" {\"code\":1,\"message\":\"failed\"})", Pages.call(web, 1, "ajax",
                "{\"url\":\"<default-api-url>\",\"query\":{\"method\":\"obm.no.such.get\"}}"));
        assertEquals(" {\"code\":1,\"message\":\"invalid param url\"})", Pages.call(web, 2, "ajax", "{}"));
    }

    /** A page that waits for a shake stops listening to the sensor when its screen closes unshaken. */
    @Test
    public void shakeListeningEndsWithPage() throws Exception {
        assertTrue(HBRouter.open(RuntimeEnvironment.getApplication(),
                HBRouter.URL_SCHEME + "://bb/base/webview?url=" + Uri.encode("https://m.mallhost.example/p.html")));
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
        SensorManager sensors = (SensorManager) page.get().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ((HybridBridge) shadowOf(page.get().webView).getJavascriptInterface("WebViewJavascriptBridge"))
                .sendMessage("{\"id\":1,\"target\":\"shake\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(sensors).getListeners().size());
        page.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    /** Memory storage: a missing key reads false, long values are refused once it holds entries, remove drops the key. */
    @Test
    public void storageRules() throws Exception {
        WebView web = page();
        assertEquals(" null, false)", Pages.call(web, 1, "storage", "{\"type\":\"get\",\"key\":\"m\"}"));
        assertEquals(" null, true)", Pages.call(web, 2, "storage", "{\"type\":\"set\",\"key\":\"m\",\"data\":\"v\"}"));
        String longValue = new String(new char[1501]).replace('\0', 'x');
        assertEquals(" null, false)", Pages.call(web, 3, "storage", "{\"type\":\"set\",\"key\":\"l\",\"data\":\"" + longValue + "\"}"));
        assertEquals(" null, false)", Pages.call(web, 4, "storage", "{\"type\":\"set\",\"key\":\"e\",\"data\":\"\"}"));
        assertEquals(" null, 'v')", Pages.call(web, 5, "storage", "{\"type\":\"get\",\"key\":\"m\"}"));
        assertEquals(" null, true)", Pages.call(web, 6, "storage", "{\"type\":\"remove\",\"key\":\"m\"}"));
        assertEquals(" null, false)", Pages.call(web, 7, "storage", "{\"type\":\"get\",\"key\":\"m\"}"));
    }
}
