/*
 * Hosts the coupon share-record list in a ViewPagerAnalyzer whose adapter has a single
 * CouponNewRecordFragment page. The tab strip is hidden and the pager is disabled. The back icon
 * finishes the activity. The right title routes to shareUrl, and the fragment sets both that URL
 * and the title's visibility from its first page.
 */
package com.valsaro.beishop.mine.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.BaseFragmentAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.mine.R;

import java.util.HashMap;
import java.util.Map;

@Router(bundleName ="Mine", value = {"obm/user/my_coupon_history"})
@TrackingConfig(name = "优惠券分享记录")
public class CouponNewRecordActivity extends BaseActivity implements View.OnClickListener {

    private ViewPagerAnalyzer viewPager;
    private CouponTabAdapter pagerAdapter;
    // Filled in by CouponNewRecordFragment from the first page's ruleUrl.
    String shareUrl;
    // Package-private so the fragment can show or hide it.
    TextView rightTitleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_bei_bi_share_list);
        findViewById(R.id.iv_back_icon).setOnClickListener(this);
        rightTitleView = (TextView) findViewById(R.id.tv_right_title);
        rightTitleView.setOnClickListener(this);

        // 初始化Tab控件
        PagerSlidingPictureTabStrip tabStrip = (PagerSlidingPictureTabStrip) findViewById(R.id.sliding_tab_strip);
        // 初始化ViewPage
        viewPager = (ViewPagerAnalyzer) findViewById(R.id.vp_coupon);
        viewPager.setThisViewPageAdapterBeforePageReady(true);
        pagerAdapter = new CouponTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // With only one page the tab strip is hidden; disabled is also set on the pager.
        tabStrip.setVisibility(View.GONE);
        viewPager.disabled = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right_title) {
            Map<String, Object> map = new HashMap<>();
            // Logs the current page's title as the tab; with one page this is always the first
            // title.
            map.put("tab", pagerAdapter.getPageTitle(viewPager.getCurrentItem()));
            analyse("APP优惠券分享纪录_使用帮助点击", map);
            com.valsaro.beishop.bdbase.UrlRouter.route(this, shareUrl);
            return;
        }
        if (id == R.id.iv_back_icon) {
            finish();
        }
    }

    static final class CouponTabAdapter extends BaseFragmentAdapter {
        /**
         * Two titles exist, but getCount exposes only the first.
         */
        private static final String[] titles = {"发出的优惠券", "收到的优惠券"};

        CouponTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            CouponNewRecordFragment fragment = new CouponNewRecordFragment();
            // Every position gets a fragment with share type 2.
            return CouponNewRecordFragment.newInstance(2);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return 1;
        }
    }
}
