package com.valsaro.obm.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torvilia.obm.StandIn;
import com.valsaro.android.ads.AdsFetcher;
import com.valsaro.beishop.home.Screens;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.obm.home.fragment.ObmHomeFragment;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeAdsTest {
    /**
     * The fetcher keeps the slots it got (memory and disk) for the JVM's life, and the home screens earlier tests opened stay
     * on the event bus (never destroyed: the new home's tab refresh makes them fetch the slots again, and their answer resets
     * this page's banner, emptying its pager under the finger): each test starts without an earlier one's.
     */
    @Before
    @After
    public void clean() {
        Screens.signOut();
        ReflectionHelpers.setStaticField(AdsFetcher.class, "instance", null);
        ReflectionHelpers.<Map<Object, ?>>getField(EventBus.getDefault(), "typesBySubscriber").keySet().stream()
                .filter(s -> s instanceof ObmHomeFragment).collect(Collectors.toList()).forEach(EventBus.getDefault()::unregister);
    }

    /** The home tab fetches its ad slots in one call to the ads host; the icon slot's four ads show and a tap opens the ad's target. */
    @Test
    public void iconSlotShownAndRouted() throws Exception {
        Screens.signIn(0);
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "user_tag", 5);
        StandIn.use("ads");
        // the stand-in server (com.sun HttpServer) refuses a query holding raw braces, which the ads
        // host's client_info JSON has and real servers take: send them percent-encoded
        OkHttpClient client = NetClient.getClient();
        ReflectionHelpers.setStaticField(NetClient.class, "client", client.newBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().toString().replace("{", "%7B").replace("}", "%7D")).build())).build());
        Activity activity = Screens.open("obm/mart/home");
        // the slots and the feed (the feed's empty view covers the list, banner included, until it comes)
        Screens.waitFor(() -> Screens.texts(activity).contains("秒杀") && Screens.texts(activity).contains("纯棉短袖T恤"));
        assertTrue(Screens.texts(activity), Screens.texts(activity).contains("签到|新品|品牌|秒杀|"));
        // the banner slot's ad shows: its pager has a height
        ViewPager banner = (ViewPager) Screens.view(Screens.view(activity, "obm_ads_loop_view"), "view_pager");
        assertTrue(banner.getAdapter().getCount() > 0 && banner.getHeight() > 0);
        // a touch at the banner's centre opens its ad's target (obm/search/home)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the page settles before a finger lands
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Screens.touch(banner);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(opened), opened != null && opened.getComponent().getClassName().contains("Search"));
        assertTrue(StandIn.lines().stream().anyMatch(l -> l.contains("ads/app.html") && l.contains("ad_id=_6_5_7_12_29")));
        // with the user's tag, as GetNewAdsRequest asks
        assertTrue(StandIn.lines().stream().anyMatch(l -> l.contains("ad_id=_6_5_7_12_29") && l.contains("user_tag=5")));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((View) Screens.withText(activity.getWindow().getDecorView(), "品牌").getParent()).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("5", next.getStringExtra("brand_id"));
    }

    /** An icon ad that needs app 7.10 (this one is 7.4.03: 4 is below 10) asks to update and does not open its target. */
    @Test
    public void iconAdForNewerAppAsksToUpdate() throws Exception {
        Screens.signIn(0);
        StandIn.use("ads");
        OkHttpClient client = NetClient.getClient();
        ReflectionHelpers.setStaticField(NetClient.class, "client", client.newBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().toString().replace("{", "%7B").replace("}", "%7D")).build())).build());
        Activity activity = Screens.open("obm/mart/home");
        Screens.waitFor(() -> Screens.texts(activity).contains("秒杀"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((View) Screens.withText(activity.getWindow().getDecorView(), "秒杀").getParent()).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("温馨提醒"));
    }

    /** The ads preview page shows its set and reset buttons, with words. */
    @Test
    public void previewSettingButtonsShown() throws Exception {
        Activity page = Screens.open("preview_setting");
        for (String id : new String[]{"bt_set_new_preview_time", "bt_clear_new_preview_time"}) {
            TextView button = (TextView) Screens.view(page, id);
            assertTrue(id, button.getText().length() > 0 && button.getHeight() > 0);
        }
    }
}
