/*
 * Shows the brand coupon screen: a title bar and a pager of three CouponFragment lists, one per
 * coupon status, with a tab strip bound to the pager. onCreate sets the layout before touching the
 * bound header views and fills the title from MineConfig, falling back to a fixed string. It makes
 * the back icon finish the screen and, only for users LoginTypeManager reports as Bd users, shows
 * a right-hand button. That button logs an event and opens the coupon share history route. The
 * pager is returned as a page listener so page views are tracked.
 */
package com.valsaro.beishop.mine.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.BaseFragmentAdapter;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.ViewPagerPageTracker;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.mine.R;
import com.torvilia.obm.mine.MineConfig;
import com.torvilia.obm.mine.MineUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 品牌现金券
 */
@TrackingConfig(name = "我的现金券")
@Router(bundleName = "Mine", value = {"obm/user/brand_coupon"})
public class CouponBrandActivity extends BdBaseActivity {

    private PagerSlidingPictureTabStrip tabStrip;
    private ViewPagerAnalyzer pager;
    private CouponBrandPagerAdapter pagerAdapter;

    @BindView
    ImageView mIvBackIcon;
    @BindView
    TextView mTvTitle;
    @BindView
    TextView mTvRightTitle;

    @Override
    public List<PageListener> getPageListener() {
        // Wraps the pager field, so this relies on onCreate having already assigned it.
        return Arrays.asList(new PageListener[]{new ViewPagerPageTracker(pager)});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        // The bound header fields are used right after this, so the content view has to be set
        // before them.
        setContentView(R.layout.activity_coupon_common);
        String title = MineConfig.getCbTitle();
        // A null or empty configured title falls back to the built-in string.
        mTvTitle.setText(TextUtils.isEmpty(title)? "我的代金券": title);
        mIvBackIcon.setOnClickListener(new BackClickListener(this));
        if (LoginTypeManager.isBdUser()) {
            mTvRightTitle.setVisibility(View.VISIBLE);
            mTvRightTitle.setOnClickListener(new ShareHistoryClickListener(this));
        } else {
            // GONE rather than INVISIBLE, so the button takes no space in the bar for other users.
            mTvRightTitle.setVisibility(View.GONE);
        }

        tabStrip = (PagerSlidingPictureTabStrip) findViewById(R.id.sliding_tab_strip);
        pager = (ViewPagerAnalyzer) findViewById(R.id.vp_coupon);
        pager.setThisViewPageAdapterBeforePageReady(true);
        pagerAdapter = new CouponBrandPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Bound after the adapter is set, so the strip can read the page count and titles from it.
        tabStrip.setViewPager(pager);
    }

    // titles and statuses are parallel arrays: page i shows titles[i] and passes statuses[i] to
    // its fragment, so page 1 shows the second title and sends status 1. getCount reads only
    // titles, so both arrays must keep the same length.
    static final class CouponBrandPagerAdapter extends BaseFragmentAdapter {
        private static final String[] titles = new String[]{"未使用", "已使用", "已过期"};
        private static final int[] statuses = new int[]{0, 1, 2};

        public CouponBrandPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int i) {
            // A new fragment is built for each call. The status travels in the arguments bundle,
            // which Android keeps when the fragment is recreated.
            CouponFragment fragment = new CouponFragment();
            Bundle args = new Bundle();
            args.putInt(CouponFragment.KEY_STATUS, statuses[i]);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public final int getCount() {
            return titles.length;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    static final class BackClickListener implements View.OnClickListener {
        private CouponBrandActivity activity;

        BackClickListener(CouponBrandActivity couponBrandActivity) {
            this.activity = couponBrandActivity;
        }

        @Override
        public final void onClick(View view) {
            this.activity.finish();
        }
    }

    static final class ShareHistoryClickListener implements View.OnClickListener {
        private CouponBrandActivity activity;

        ShareHistoryClickListener(CouponBrandActivity couponBrandActivity) {
            this.activity = couponBrandActivity;
        }

        @Override
        public final void onClick(View view) {
            // Logs the click event first, then routes to the share history page through a scheme
            // URL built by MineUtils.
            this.activity.analyse("APP我的优惠券_分享记录");
            HBRouter.open(this.activity.mContext, MineUtils.buildSchemeUrl("obm/user/my_coupon_history"));
        }
    }
}
