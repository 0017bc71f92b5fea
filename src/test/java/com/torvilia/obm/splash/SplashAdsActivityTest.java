package com.torvilia.obm.splash;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvilia.obm.home.HomeActivity;
import com.valsaro.beishop.home.Screens;
import com.valsaro.minebex.utils.NamedPreferenceUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a later run the splash ads cached by SplashAdsLoader are shown before the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void laterRun() {
        PreferenceUtils.putBoolean(app, "HBSDK_KEY_FIRST_INSTALL", false);
        PreferenceUtils.putInt(app, "version_code", 1);
    }

    /** The cache as SplashAdsLoader leaves it (in the plain form the app still reads). */
    private Intent launchWithCachedAd(long end, long cachedAt) throws Exception {
        return launchWithCachedAds("[{\"img\":\"http://img.cdnhost.example/s.png\",\"target\":\"obm://obm/search/home\",\"subtitle\":\"看看新品\",\"end\":" + end + "}]", cachedAt);
    }

    private Intent launchWithCachedAds(String ads, long cachedAt) throws Exception {
        PreferenceUtils.putBoolean(app, "ads_cache_success", true);
        PreferenceUtils.putLong(app, "last_ads_cache_time", cachedAt);
        NamedPreferenceUtils.getPreferences(app, "splash_ads").edit().putString("splash_ads_cache_key", ads).commit();
        SplashActivity splash = SplashActivityTest.launch();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void cachedAdIsShownThenSkippedToHome() throws Exception {
        Intent next = launchWithCachedAd(System.currentTimeMillis() / 1000 + 3600, System.currentTimeMillis());
        assertEquals(SplashAdsActivity.class.getName(), next.getComponent().getClassName());
        SplashAdsActivity ads = Robolectric.buildActivity(SplashAdsActivity.class, next).setup().visible().get();
        ShadowLooper.idleMainLooper();
        TextView detail = ads.findViewById(app.getResources().getIdentifier("tv_detail", "id", app.getPackageName()));
        assertEquals("看看新品", detail.getText().toString());
        // a picture taller than the screen (start/files/s.png) leaves both tap texts their room
        ImageView picture = ads.findViewById(app.getResources().getIdentifier("ad_img", "id", app.getPackageName()));
        Screens.waitFor(() -> picture.getDrawable() != null);
        TextView open = ads.findViewById(app.getResources().getIdentifier("btn_detail", "id", app.getPackageName()));
        assertTrue(open.getText().length() > 0 && open.getHeight() > 0 && detail.getHeight() > 0);

        ads.findViewById(app.getResources().getIdentifier("tv_skip", "id", app.getPackageName())).performClick();
        assertTrue(ads.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(ads).getNextStartedActivity().getComponent().getClassName());
        // the launch kept the app's version, so the next one is a later run too and shows the ad
        next = launchWithCachedAd(System.currentTimeMillis() / 1000 + 3600, System.currentTimeMillis());
        assertEquals(SplashAdsActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Two ads: the skip button carries its word too (the code sets it only for one ad). */
    @Test
    public void skipHasItsWordWithTwoAds() throws Exception {
        String ad = "{\"img\":\"http://img.cdnhost.example/s.png\",\"end\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        Intent next = launchWithCachedAds("[" + ad + "," + ad + "]", System.currentTimeMillis());
        SplashAdsActivity ads = Robolectric.buildActivity(SplashAdsActivity.class, next).setup().visible().get();
        ShadowLooper.idleMainLooper();
        TextView skip = ads.findViewById(app.getResources().getIdentifier("tv_skip", "id", app.getPackageName()));
        assertEquals("跳过", skip.getText().toString());
        assertTrue(skip.getWidth() > 0 && skip.getHeight() > 0);
    }

    /** The exam popup (an ad titled kaoshi) closes on back. */
    @Test
    public void examPopupClosesOnBack() throws Exception {
        String ad = "{\"img\":\"http://img.cdnhost.example/s.png\",\"title\":\"kaoshi\",\"end\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        Intent next = launchWithCachedAds("[" + ad + "]", System.currentTimeMillis());
        SplashAdsActivity ads = Robolectric.buildActivity(SplashAdsActivity.class, next).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertTrue(!ads.isFinishing());
        ads.onBackPressed();
        assertTrue(ads.isFinishing());
    }

    @Test
    public void expiredOrStaleAdsGoStraightHome() throws Exception {
        // an ad past its end: SplashAdsActivity drops it and goes on at once
        Intent next = launchWithCachedAd(System.currentTimeMillis() / 1000 - 1, System.currentTimeMillis());
        SplashAdsActivity ads = Robolectric.buildActivity(SplashAdsActivity.class, next).setup().get();
        assertTrue(ads.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(ads).getNextStartedActivity().getComponent().getClassName());
        // a cache older than the expiry time (4 hours): SplashActivity goes home itself
        next = launchWithCachedAd(System.currentTimeMillis() / 1000 + 3600, System.currentTimeMillis() - 5 * 3600 * 1000L);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
