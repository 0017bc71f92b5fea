package com.minebex.android.hbrouter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.torvilia.obm.webview.WebViewActivity;
import com.valsaro.beishop.home.search.SearchResultActivity;
import com.valsaro.beishop.bdbase.dialog.BdCommonDialog;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.obm.home.fragment.ObmHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Routes open screens through the HBRouter tables, beibeiaction:// URIs run their handlers. */
@RunWith(RobolectricTestRunner.class)
public class HBRouterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent opened(String link) {
        assertTrue(link, HBRouter.open(activity, link));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void routesOpenScreensAndActions() {
        // a Compat-table route with its query as extras
        Intent web = opened("obm://bb/base/webview?url=http%3A%2F%2Fm.mall.example%2Fa.html");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.mall.example/a.html", web.getStringExtra("url"));
        assertEquals("bb/base/webview", web.getStringExtra("router_target"));
        // the action bus: the home tab's fragment class
        assertEquals(ObmHomeFragment.class, UriRouter.routeFirst("beibeiaction://minebex/home_frame_fragment"));
        // an unknown route opens nothing
        assertFalse(HBRouter.open(activity, "obm://no/such/page"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // a route that needs login, signed out: the ask-login action instead of the screen
        assertTrue(HBRouter.open(activity, "obm://bb/base/customer"));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BdCommonDialog && dialog.isShowing());
    }

    @Test
    public void linksOfOtherFormsReachTheRoute() {
        String url = "http://m.mall.example/a.html";
        // any scheme but http(s) is the app's: the launcher's obmapp:// links
        assertEquals(url, opened("obmapp://bb/base/webview?url=" + url).getStringExtra("url"));
        // web links on the app's hosts carry the route in beibeiapp_info
        assertEquals(url, opened("https://m.cdnhost.example/p.html?beibeiapp_info="
                + android.net.Uri.encode("{\"target\":\"bb/base/webview\",\"url\":\"" + url + "\"}")).getStringExtra("url"));
        // action links name the route in target
        assertEquals(url, opened("obm://action?target=bb/base/webview&url=" + android.net.Uri.encode(url)).getStringExtra("url"));
        // web links elsewhere are not routes
        assertFalse(HBRouter.open(activity, "https://elsewhere.example/p.html?beibeiapp_info="
                + android.net.Uri.encode("{\"target\":\"bb/base/webview\"}")));
    }

    @Test
    public void extrasPassToTheScreen() {
        Bundle bundle = new Bundle();
        bundle.putInt("iid", 7);
        assertTrue(HBRouter.open(activity, "obm://bd/search/result?requestKey=dress&source=home", bundle));
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        // the route's transfer map copies requestKey to the extra the screen reads
        assertEquals("dress", search.getStringExtra("key_word"));
        assertEquals("dress", search.getStringExtra("requestKey"));
        assertEquals(7, HBRouter.getInt(search.getExtras(), "iid", 0));
        assertEquals(3, HBRouter.getInt(bundleOf("n", " 3"), "n", 0));
        assertEquals(-1, HBRouter.getInt(bundleOf("n", "x"), "n", -1));
    }

    private static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
