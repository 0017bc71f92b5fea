package com.torvilia.obm.splash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.reflect.TypeToken;
import com.minebex.android.hbrouter.HBRouter;
import com.torvilia.obm.splash.fragment.SplashFragment;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.compat.launch.LaunchHelper;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.NamedPreferenceUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.ArrayList;

/**
 * 启动页: runs the splash launch step, hosts SplashFragment (privacy consent and background init) and,
 * once consent is given, goes on to the cached splash ads or the main screen with the launch intent's
 * data and extras.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        LaunchHelper.launch(2, this);
        // Only on a fresh start; after recreation the fragment manager restores SplashFragment,
        // and adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), new SplashFragment()).commit();
        }
    }

    /** Called by SplashPrivacyCallback after the privacy dialog. */
    public void routeNextPage() {
        // A copy of the launch intent, so its data and extras reach whichever screen comes next.
        Intent intent = new Intent(getIntent());
        ArrayList<Ads> ads = getCachedSplashAds();
        if (ads != null && !ads.isEmpty()) {
            intent.setClass(this, SplashAdsActivity.class);
            intent.putExtra("start_on_app_start", true);
            intent.putExtra("show_splash_ads_bundle", ads);
        } else {
            intent.setClass(this, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://" + MinebexConfig.mainRoute));
        }
        startActivity(intent);
        // Finished so back does not return to the splash.
        finish();
    }

    /** The ads SplashAdsLoader cached, unless this is the first install or the cache is stale or failed. */
    private ArrayList<Ads> getCachedSplashAds() {
        // Any one of these skips the cache: first install, last caching not successful, or cache
        // older than the expire time. A missing timestamp reads as 0, which counts as stale.
        if (PreferenceUtils.getBoolean2(this, "first_install") || !PreferenceUtils.getBoolean2(this, "ads_cache_success")
                || System.currentTimeMillis() - PreferenceUtils.getLongOrDefault(this, "last_ads_cache_time", 0L)
                > SplashAdsConfig.getExpireTime()) {
            return null;
        }
        String json = NamedPreferenceUtils.getEncryptedString(this, "splash_ads", "splash_ads_cache_key");
        // An empty stored value means no ads.
        return TextUtils.isEmpty(json) ? null
                : GsonUtils.<ArrayList<Ads>>fromJsonType(json, new TypeToken<ArrayList<Ads>>() {
                }.getType());
    }
}
