/*
 * Shows the user's orders in a five-tab pager, chooses the starting tab from the launching
 * intent's extras, and logs an ad impression for the tab on screen. onCreate only computes
 * initialTab; the first onResume reads it while building the top bar, tabs and pager and sending
 * one ads request. The request's callback stores the model that showTabAd reads on later page
 * changes. Fragments read the selected page through getCurrentTab, and registered DestroyListeners
 * are called when the activity is destroyed.
 */
package com.valsaro.minebex.order.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.rtlog.RtLogTracker;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.utils.AdsNewManager;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.GetNewAdsRequest;
import com.valsaro.minebex.utils.NewAdsModel;
import com.valsaro.beishop.bdbase.BdBaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

@TrackingConfig
@Deprecated
@Router(bundleName = "Core", value = {"bb/trade/order_list", "order_list"}, login = true)
public class OrderListActivity extends BdBaseActivity implements OrderListFragment.TabProvider {
    // Assigned only in the first onResume, so getCurrentTab has a pager to read only after that
    // call.
    private ViewPager viewPager;
    // Page index from 0 to 4, set in every branch of onCreate before onResume applies it.
    private int initialTab;
    // Kept so that an unfinished earlier request can be finished before a new one replaces it.
    private GetNewAdsRequest adsRequest;
    // Null until the ads request succeeds; showTabAd does nothing while it is null.
    public NewAdsModel ads;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_order_list);

        // Precedence is a "status" string first, then "type" read as a string, then "type" read as
        // an int; with no extras at all the page is 0.
        final Bundle b = getIntent().getExtras();
        if (b != null) {
            String status = b.getString("status");
            if (status != null) {
                // For example "WaitingForGoods" gives tab 2, and any other non-null status falls
                // back to tab 0.
                if ("WaitingToPay".equals(status)) {
                    initialTab = 1;
                } else if ("WaitingForGoods".equals(status)) {
                    initialTab = 2;
                } else if ("WaitingForComment".equals(status)) {
                    initialTab = 3;
                } else if ("WaitingForGroup".equals(status)) {
                    initialTab = 4;
                } else {
                    initialTab = 0;
                }
            } else {
                String type = b.getString("type");
                if (!TextUtils.isEmpty(type)) {
                    // String codes map differently from the int codes below: "0" gives tab 1, "1"
                    // or "2" gives tab 2, "3", "4" or "16" gives tab 3, and other numbers give tab
                    // 0.
                    int typeInt = CommonUtil.parseIntSafe(type);
                    if (typeInt == 0) {
                        initialTab = 1;
                    } else if (typeInt == 1 || typeInt == 2) {
                        initialTab = 2;
                    } else if (typeInt == 4 || typeInt == 3 || typeInt == 16) {
                        initialTab = 3;
                    } else {
                        initialTab = 0;
                    }
                } else {
                    // Bundle.getInt yields 0 when no int is stored under "type", and 0 selects tab
                    // 0; here int 1 gives tab 1, whereas the string "1" above gives tab 2.
                    int typeInt = b.getInt("type", 0);
                    if (typeInt == 1) {
                        initialTab = 1;
                    } else if (typeInt == 2) {
                        initialTab = 2;
                    } else if (typeInt == 3) {
                        initialTab = 3;
                    } else if (typeInt == 5) {
                        initialTab = 4;
                    } else {
                        initialTab = 0;
                    }
                }
            }
        } else {
            initialTab = 0;
        }
    }

    // onResume runs each time the screen comes back, so this flag limits view setup, listener
    // registration and the ads request to one run per instance.
    private boolean setupDone = false;

    @Override
    public void onResume() {
        super.onResume();

        if (!setupDone) {
            setupDone = true;

            final HBTopbar hbTopbar = CommonUtil.findActivityViewById(this, R.id.top_bar);
            hbTopbar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar.TopbarClickListener() {
                @Override
                public void onTopbarClick(View view) {
                    finish();
                }
            });

            hbTopbar.setRightIcon(R.drawable.business_orderlist_ic_nav_search, new HBTopbar.TopbarClickListener() {
                @Override
                public void onTopbarClick(View view) {
                    Intent intent = new Intent(OrderListActivity.this, OrderListSearchActivity.class);
                    startActivity(intent);
                }
            });

            PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.pager_tabs);
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            tabs.setTabTextColorSelected(getResources().getColor(R.color.bg_red_ff4965));
            tabs.setTextColor(getResources().getColor(R.color.text_main_33));
            getResources();
            tabs.setTypeface(Typeface.DEFAULT, 0);

            // The adapter is attached before the strip is bound to the pager, so the strip can
            // read the five page titles.
            viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
            tabs.setViewPager(viewPager);

            // Tab 4 is reachable from "status" or an int "type" of 5; tabs 1 to 4 are applied
            // here, and tab 0 is already the default page.
            if (initialTab > 0 && initialTab <= 4) {
                viewPager.setCurrentItem(initialTab);
            }

            // Registered after setCurrentItem, so jumping to initialTab does not call showTabAd;
            // only pages the user selects later log an ad.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int pos) {
                    showTabAd(pos);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // 加载广告
            if (adsRequest != null && !adsRequest.isFinish()) {
                adsRequest.finish();
            }
            adsRequest = new GetNewAdsRequest();
            // One request asks for three banner types, which fill the three lists that showTabAd
            // chooses from.
            adsRequest.withAdsType(AdsNewManager.AdsType.TRADE_BANNERS)
                    .withAdsType(AdsNewManager.AdsType.ORDER_SHIPPING_BANNERS)
                    .withAdsType(AdsNewManager.AdsType.ORDER_UNRATE_BANNERS);
            adsRequest.setRequestListener(new ResultCallback<NewAdsModel>() {
                @Override
                public void onSuccess(NewAdsModel model) {
                    // The model is stored before logging, because showTabAd returns early on null;
                    // the impression logged here is for position 0, whatever page is current.
                    ads = model;
                    showTabAd(0);
                    // The event is marked as covering all ad types, so every subscriber to
                    // AdsEvent is told that the ads loaded.
                    AdsEvent adsEvent = new AdsEvent();
                    adsEvent.success = true;
                    adsEvent.adsType = AdsNewManager.AdsType.ALL;
                    EventBus.getDefault().post(adsEvent);
                }

                @Override
                public void onError(Exception e) {
                    handleException(e);
                }

                @Override
                public void onComplete() {

                }
            });
            addRequestToQueue(adsRequest);

        }

    }

    @Override
    public int getCurrentTab() {
        return viewPager.getCurrentItem();
    }

    // Picks a banner list by page: pages 0, 1 and 4 share tradeBanners, page 2 uses
    // orderShippingBanners and page 3 uses orderUnrateBanners. Any other index leaves the list
    // null, and then nothing is logged.
    public void showTabAd(int pos) {
        if (ads == null) return;
        List<Ads> current = null;
        switch (pos) {
            case 0:
                current = ads.tradeBanners;
                break;
            case 1:
                current = ads.tradeBanners;
                break;
            case 2:
                current = ads.orderShippingBanners;
                break;
            case 3:
                current = ads.orderUnrateBanners;
                break;
            case 4:
                current = ads.tradeBanners;
                break;
        }
        if (current != null && !current.isEmpty()) {
            // Only the first ad of the list is logged. For example, pos 3 with a non-empty
            // orderUnrateBanners sends that ad with both "tab" and "position" set to 3, to the
            // analytics manager and to the real-time log under the same "ad_show" name.
            Ads ad = current.get(0);
            Map<String, Object> params = new HashMap<>();
            params.put("router", "bb/trade/order_list"); //此广告所在的页面跳转地址
            params.put("tab", pos);//状态
            params.put("position", pos);//位置
            params.put("rid", ad.rid);
            params.put("title", ad.title);
            params.put("e_name", ad.e_name);
            params.put("url", ad.target); // 此广告点击后跳转的目标
            params.put("sid", ad.sid); // 此广告的sid属性
            params.put("item_track_data", ad.item_track_data);
            params.put("page_track_data",ad.page_track_data);

            AnalyseManager2.getInstance().onEventWithParams("ad_show", params);
            RtLogTracker.InstanceHolder.getInstance().track("ad_show", ad.item_track_data);


        }
    }

    // Builds page fragments on demand through OrderListFragment.newInstance(position), so each
    // fragment learns its index from its constructor argument. The count of 5 matches the titles
    // below and the 0 to 4 range of initialTab.
    final static class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return OrderListFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "全部";
                case 1:
                    return "待付款";
                case 2:
                    return "待收货";
                case 3:
                    return "待评价";
                case 4:
                    return "待成团";
                default:
                    // Reached only for indexes outside 0 to 4, which getCount keeps the pager from
                    // asking for.
                    return "";
            }
        }
    }

    // Public and left null unless outside code assigns it, which is why onDestroy checks for null
    // first.
    public Set<DestroyListener> destroyListeners;

    public interface DestroyListener {
        void onHostDestroy();
    }

    @Override
    public void onDestroy() {
        // Listeners are notified after the base class has finished its own destroy handling.
        super.onDestroy();
        if (destroyListeners != null) {
            for (DestroyListener destroyListener : destroyListeners) {
                destroyListener.onHostDestroy();
            }
        }
    }
}
