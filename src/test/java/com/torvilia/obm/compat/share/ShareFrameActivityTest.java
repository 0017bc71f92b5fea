package com.torvilia.obm.compat.share;

import android.Manifest;
import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.torvilia.obm.StandIn;
import com.torvilia.obm.webview.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareFrameActivityTest {

    /** obm/share/poster asks for the share info of its type and params, shows the channels it names and fetches the poster's Weex bundle; the engine stand-in can't render it, so the page says so and closes. */
    @Test
    public void posterPageLoadsInfoAndBundle() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        StandIn.use("web");
        int from = StandIn.lines().size();
        Activity activity = Pages.open("obm/share/poster?type=item&param_iid=7");
        Pages.waitFor(activity::isFinishing);
        assertTrue(ShadowToast.showedToast("模版解析出错"));
        String requests = StandIn.lines().subList(from, StandIn.lines().size()).toString();
        assertTrue(requests, requests.contains("method=obm.poster.share.info.get") && requests.contains("param_iid=7") && requests.contains("type=item")
                && requests.contains("GET m.mallhost.example/weex/act.js"));
        assertEquals(2, ((RecyclerView) Pages.view(activity, "rv_btns")).getAdapter().getItemCount());
        assertTrue(Pages.view(activity, "tv_cancel").getHeight() > 0);
    }
}
