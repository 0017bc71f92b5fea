package com.valsaro.beishop.bdbase;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.beishop.home.Screens;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.utils.TimeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The double-commission float, set by its action route, shows its text and countdown on the pages the config names. */
@RunWith(RobolectricTestRunner.class)
public class DoubleCommissionFloatTest {

    private final Object config = ReflectionHelpers.getStaticField(ConfigManager2.class, "instance");
    private final String configHash = ReflectionHelpers.getStaticField(ConfigManager2.class, "configHash");

    /** The float view and the config stay in statics that later tests share: the config the app had comes back. */
    @After
    public void tearDown() {
        DoubleCommissionFloat.show(0, null, null, null);
        DoubleCommissionFloat.setVisible(false);
        ReflectionHelpers.setStaticField(ConfigManager2.class, "instance", config);
        ReflectionHelpers.setStaticField(ConfigManager2.class, "configHash", configHash);
    }

    @Test
    public void actionShowsCountdownOnConfiguredPage() throws Exception {
        ConfigManager2.saveConfig("{\"bd_double_commission\":{\"double_commission_enable\":1,\"commission_routers\":[\"bb/base/webview\"]}}");
        long end = TimeUtils.now() / 1000 + 3600;
        assertTrue(HBRouter.open(RuntimeEnvironment.getApplication(), "obm://bd/doublecommission/float?desc=" + Uri.encode("佣金翻倍")
                + "&bg_img=" + Uri.encode("https://img.mall.example/dc.png") + "&end_time=" + end));
        Activity page = Screens.open("bb/base/webview?url=" + Uri.encode("https://m.mall.example/a.html"));
        assertNotNull(Screens.texts(page), Screens.withText(page.getWindow().getDecorView(), "佣金翻倍"));
        TextView time = (TextView) Screens.view(page, "tv_time");
        // an hour left, the first tick a moment after the start
        assertTrue(time.getText().toString(), time.getText().toString().matches("01:00:00|00:59:59"));
        // at the end the float goes away; the clock moves a second at a time, as the ticks do (in the whole
        // suite one hour's idle jumped past them and the timer only saw its end)
        for (int i = 0; i <= 3600; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals("00:00:00", time.getText().toString());
        assertNull(Screens.withText(page.getWindow().getDecorView(), "佣金翻倍"));
    }
}
