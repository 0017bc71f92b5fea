/*
 * Shows the splash ads handed over in the launching intent as swipeable pages, then leaves the
 * splash screen and, when launched at app start, opens the home screen. onCreate drops expired ads
 * and exits early when none remain or when an exam prompt has already been shown three times;
 * otherwise it wires the pager, indicator and skip button. A Handler runnable moves to the next
 * page after two seconds, and each page selection reports an exposure and restarts that timer.
 * isAdMode, cleared only for the exam prompt, switches the tracking events and turns finishSplash
 * into a no-op.
 */
package com.torvilia.obm.splash;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.minebex.common.analyse.AnalyseManager2;
import com.torvilia.obm.home.HomeActivity;
import com.bumptech.glide.Glide;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.analyse.monitor.LaunchTimer;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.file.DocFileHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.push.PushNotificationHandler;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.StatusBarStyler;
import com.valsaro.minebex.utils.ad.AdRouter;
import com.valsaro.beishop.bdbase.PushServiceHolder;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TrackingConfig
public class SplashAdsActivity extends BaseActivity {
    /**
     * Set in onCreate and subtracted from the time at finishSplash to give how long the splash
     * stayed open.
     */
    private long startTimeMillis;
    // 是否在应用启动时进入闪屏，为true时闪屏结束后打开主页
    private boolean startOnAppStart = false;
    /**
     * Created with the activity, so it posts the auto-scroll runnable to that thread's looper.
     */
    private Handler handler = new Handler();
    private Application application;
    /**
     * After onCreate this holds only unexpired ads in their original order, so an index here
     * matches the pager position.
     */
    ArrayList<Ads> ads;
    SplashAdsAdapter adapter;
    ViewPager viewPager;
    private CirclePageIndicator indicator;
    private TextView skipButton;
    /**
     * Checked by the runnable so that a stopped auto-scroll does not move the pager.
     */
    private boolean autoScrollStopped = false;
    /**
     * True by default; set false only when the first ad is the exam prompt.
     */
    private boolean isAdMode = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.log("zhangsan", "SplashAdsActivity created");
        super.onCreate(savedInstanceState);
        startTimeMillis = System.currentTimeMillis();
        useToolBarHelper(false);
        useMyOwnGesture = false;
        setContentView(R.layout.activity_splash_ads);
        application = MinebexApp.getApplication();
        // Without extras there are no ads to show, so the splash ends at once.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finishSplash();
            StatusBarStyler.apply(SplashAdsActivity.this, 0, false);
            return;
        }
        startOnAppStart = getIntent().getExtras().getBoolean("start_on_app_start", false);
        // 广告弹窗
        ads = (ArrayList<Ads>) getIntent().getExtras()
                .getSerializable("show_splash_ads_bundle");
        if (ads != null) {
            ArrayList<Ads> ads_tmp = new ArrayList<>();
            // Ad end times are compared in epoch seconds; with now at 1000, an ad ending at 1001
            // stays and one ending at 1000 is dropped.
            long now = System.currentTimeMillis() / 1000L;
            for (Ads ad : ads) {
                if (ad.end > now) {
                    ads_tmp.add(ad);
                }
            }
            // An empty result becomes null so that the single check below covers both a missing
            // list and a fully expired one.
            if (ads_tmp.isEmpty()) {
                ads_tmp = null;
            }
            ads = ads_tmp;
        }
        if (ads == null || ads.isEmpty()) {
            // With no ads left, this URI is routed before the splash finishes.
            UriRouter.routeFirst("beibeiaction://minebex/splash_ads_module");
            finishSplash();
            StatusBarStyler.apply(SplashAdsActivity.this, 0, false);
            return;
        }
        // 如果是考试弹窗，则只显示三次
        String title = ads.get(0).title;
        // Only the first ad's title decides exam mode for the whole pager.
        if (TextUtils.equals(title, "kaoshi")) {
            int kaoshi_times = PreferenceUtils.getInt(MinebexApp.getApplication(), "key_kaoshi");
            // The count is raised before showing, so the prompt appears for stored counts 0, 1 and
            // 2; from 2 the count becomes 3 and the next launch finishes here.
            if (kaoshi_times >= 3) {
                finishSplash();
                StatusBarStyler.apply(SplashAdsActivity.this, 0, false);
                return;
            } else {
                PreferenceUtils.putInt(MinebexApp.getApplication(), "key_kaoshi", kaoshi_times + 1);
                isAdMode = false;
            }
        }
        viewPager = (ViewPager) findViewById(R.id.ads_viewpager);
        adapter = new SplashAdsAdapter(ads);
        viewPager.setAdapter(adapter);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        skipButton = (TextView) findViewById(R.id.tv_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSplash();
            }
        });
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Holds the previous scroll state so that a drag settling to idle can be detected.
            private int scrollState;

            @Override
            public void onPageSelected(int position) {
                // 最后一页不显示indicator
                if (position == adapter.getCount() - 1) {
                    setIndicatorVisible(false);
                } else {
                    setIndicatorVisible(true);
                }
                // 通知后端广告页面曝光
                Ads adItem = ads.get(position);
                trackAdShow(adItem.title, adItem.rid, adItem.sid, 0, adItem.target, adItem.page_track_data,
                        adItem.item_track_data);
                // Restarting the timer on every selection gives a manually swiped page a full two
                // seconds.
                startAutoScroll();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // On the last page, a drag that settles back to idle ends the splash, because
                // there is no next page to move to.
                if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                    // 最后一页，手指滑动后立即结束
                    if (state == ViewPager.SCROLL_STATE_IDLE && scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                        finishSplash();
                    }
                }
                scrollState = state;
            }
        });
        // With a single page the skip button shows its label in ad mode and is hidden in exam
        // mode, and the indicator is hidden.
        if (adapter.getCount() == 1) {
            if (isAdMode) {
                skipButton.setText("跳过");
            } else {
                skipButton.setVisibility(View.GONE);
            }
            setIndicatorVisible(false);
        }
        // 当前广告页面曝光
        Ads ad = ads.get(0);
        if (ad != null) {
            trackAdShow(ad.title, ad.rid, ad.sid, 0, ad.target, ad.page_track_data, ad.item_track_data);
        }
        // 最后显示时间
        PreferenceUtils.putLong(MinebexApp.getApplication(),
                "last_ads_show_time", System.currentTimeMillis());
        StatusBarStyler.apply(SplashAdsActivity.this, 0, false);
    }

    /**
     * In ad mode this sends ad_show with the ad's fields; in exam mode it sends float_start
     * carrying only the router and event name.
     */
    final void trackAdShow(String title, int rid, int sid, int position, String target,
                             String page_track_data, String item_track_data) {
        if (isAdMode) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("router", "obm/mart/home");
            params.put("e_name", "闪屏");
            params.put("title", title);
            params.put("rid", rid);
            params.put("sid", sid);
            params.put("position", position);
            params.put("target", target);
            params.put("page_track_data", page_track_data);
            params.put("item_track_data", item_track_data);
            AnalyseManager2.getTracker().onEventWithParams("ad_show", params);
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("router", "obm/mart/home");
            params.put("e_name", "首页_考试引导弹窗_曝光");
            AnalyseManager2.getTracker().onEventWithParams("float_start", params);
        }
    }

    /**
     * Removing before posting keeps at most one pending run.
     */
    final void startAutoScroll() {
        autoScrollStopped = false;
        handler.removeCallbacks(autoScrollRunnable);
        handler.postDelayed(autoScrollRunnable, 2000L);
    }

    /**
     * Also called from onDestroy, so that no pending run touches the pager afterwards.
     */
    private void stopAutoScroll() {
        autoScrollStopped = true;
        handler.removeCallbacks(autoScrollRunnable);
    }

    final void setIndicatorVisible(boolean isVisible) {
        if (isVisible) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Each run moves one page forward, which fires onPageSelected and posts the next run; with
     * three ads, pages change at about 2 s and 4 s, and at 6 s the last page finishes the splash
     * in ad mode. In exam mode the last page stays.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(autoScrollRunnable);
            if (autoScrollStopped) {
                return;
            }
            int currentPosition;
            int totalCount;
            currentPosition = viewPager.getCurrentItem();
            totalCount = adapter.getCount();
            if (currentPosition < totalCount - 1) {
                viewPager.setCurrentItem(currentPosition + 1);
            } else {
                if (isAdMode) {
                    finishSplash();
                }
            }
        }
    };

    /**
     * Does nothing in exam mode, so the skip button, clicks and back presses only leave through
     * other paths there.
     */
    final void finishSplash() {
        if (isAdMode) {
            // 从应用启动进入时，闪屏结束后需要打开主页
            if (startOnAppStart) {
                // The launching intent, with tab set to "-1" and the push flag set false, is first
                // given to the push handler and then copied with its extras into the home intent.
                Intent intent = getIntent();
                intent.putExtra("tab", "-1");
                intent.putExtra("uranus_push_click", false);
                ((PushNotificationHandler) PushServiceHolder.pushService).handleIntent(intent);
                Intent homeIntent = new Intent(intent);
                homeIntent.setClass(this, HomeActivity.class);
                startActivity(homeIntent);
            }
            // Cancels any pending auto-scroll before the activity finishes.
            handler.removeCallbacks(autoScrollRunnable);
            finish();
            // 记录闪屏停留时长
            long removeTime = System.currentTimeMillis() - startTimeMillis;
            LaunchTimer.getInstance().addRemoveTime(removeTime);
        }
    }

    /**
     * Each page is inflated fresh in instantiateItem and removed from the container in
     * destroyItem.
     */
    public class SplashAdsAdapter extends PagerAdapter {
        private List<Ads> items;

        public SplashAdsAdapter(List<Ads> ads) {
            this.items = ads;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the view itself.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup viewPager, int position, Object viewObject) {
            viewPager.removeView((View) viewObject);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            getLayoutInflater();
            View view = LayoutInflater.from(SplashAdsActivity.this).inflate(R.layout.layout_splash_ad, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.ad_img);
            TextView detailBtn = (TextView) view.findViewById(R.id.btn_detail);
            TextView detailTV = (TextView) view.findViewById(R.id.tv_detail);
            final Ads ad = items.get(position);
            try {
                // bg is a hex color without '#', so "FF0000" becomes "#FF0000". An unparsable
                // value, including null, which gives "#null", leaves the layout's background and
                // deletes the locally stored "minebex_splash_ads" data.
                String bgColor = ad.bg;
                int color_int = Color.parseColor("#" + bgColor);
                view.setBackgroundColor(color_int);
            } catch (IllegalArgumentException e) {
                // 清除本地资源
                DocFileHelper.delete(application, "minebex_splash_ads");
            }
            // Without a target there is nowhere to open, so the detail button is hidden; the
            // detail text is hidden below for the same case.
            if (TextUtils.isEmpty(ad.target)) {
                detailBtn.setVisibility(View.GONE);
            }
            // The loader is chosen by file extension: URLs ending in ".gif" go through Glide, and
            // all others through ImageLoader.
            if (ad.img.endsWith(".gif")) {
                // 可能是gif
                Glide.with(SplashAdsActivity.this).d().load(ad.img).into(imageView);
            } else {
                ImageRequest request = ImageLoader.with(SplashAdsActivity.this).load(ad.img);
                request.placeholderRes = Integer.MIN_VALUE;
                request.imageType = 8;
                request.into(imageView);
            }
            // A click stops auto-scroll, ends the splash, opens a fresh Ads that carries only this
            // ad's target, then logs ad_click with the page position in ad mode or event_click in
            // exam mode.
            detailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SplashAdsActivity activity = getActivity();
                    activity.stopAutoScroll();
                    activity.finishSplash();
                    Ads adTmp = new Ads();
                    adTmp.target = ad.target;
                    AdRouter.open(adTmp, activity.mContext);
                    if (activity.isAdMode) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("router", "obm/mart/home");
                        params.put("e_name", "闪屏");
                        params.put("title", ad.title);
                        params.put("rid", ad.rid);
                        params.put("sid", ad.sid);
                        params.put("position", position);
                        params.put("target", ad.target);
                        params.put("page_track_data", ad.page_track_data);
                        params.put("item_track_data", ad.item_track_data);
                        AnalyseManager2.getTracker().onEventWithParams("ad_click", params);
                    } else {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("router", "obm/mart/home");
                        params.put("e_name", "首页_考试引导弹窗_点击");
                        AnalyseManager2.getTracker().onEventWithParams("event_click", params);
                    }
                }
            });
            if (TextUtils.isEmpty(ad.target)) {
                detailTV.setVisibility(View.GONE);
            } else {
                detailTV.setVisibility(View.VISIBLE);
                // The subtitle is used when present; otherwise a default prompt text is shown.
                if (!TextUtils.isEmpty(ad.subTitle)) {
                    detailTV.setText(ad.subTitle);
                } else {
                    detailTV.setText("点击查看详情");
                }
                // Behaves exactly like the detail button's click.
                detailTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SplashAdsActivity activity = getActivity();
                        activity.stopAutoScroll();
                        activity.finishSplash();
                        Ads adTmp = new Ads();
                        adTmp.target = ad.target;
                        AdRouter.open(adTmp, activity.mContext);
                        if (activity.isAdMode) {
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("router", "obm/mart/home");
                            params.put("e_name", "闪屏");
                            params.put("title", ad.title);
                            params.put("rid", ad.rid);
                            params.put("sid", ad.sid);
                            params.put("position", position);
                            params.put("target", ad.target);
                            params.put("page_track_data", ad.page_track_data);
                            params.put("item_track_data", ad.item_track_data);
                            AnalyseManager2.getTracker().onEventWithParams("ad_click", params);
                        } else {
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("router", "obm/mart/home");
                            params.put("e_name", "首页_考试引导弹窗_点击");
                            AnalyseManager2.getTracker().onEventWithParams("event_click", params);
                        }
                    }
                });
            }
            container.addView(view);
            return view;
        }

        /**
         * Lets the click listeners reach the outer activity's fields and methods.
         */
        final SplashAdsActivity getActivity() {
            return SplashAdsActivity.this;
        }
    }

    @Override
    public void onBackPressed() {
        // In exam mode the default back handling finishes the activity; in ad mode only
        // finishSplash runs, so the home screen is still opened when the app was just started.
        if (!isAdMode) {
            super.onBackPressed();
        }
        finishSplash();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The timer is restarted each time the activity becomes visible.
        startAutoScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAutoScroll();
    }

}
