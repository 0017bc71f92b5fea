/*
 * Shows the coupon screen as a pager of three CouponNewFragment pages, each passed a status code,
 * with a tab strip bound to the pager and the pager returned for page tracking. onCreate sets the
 * layout and fills the title from MineConfig, falling back to a fixed string. It makes back finish
 * the screen, shows the share-history button only for Bd users, then attaches the adapter and an
 * exposure event map to the pager. The activity also implements onClick for three view ids: share
 * history, publish and back. The publish branch logs the current tab title and opens publishUrl
 * through UrlRouter.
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
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.mine.R;
import com.torvilia.obm.mine.MineConfig;
import com.torvilia.obm.mine.MineUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@TrackingConfig(name="我的优惠券")
@Router(bundleName = "Mine", value = {"obm/user/my_coupon"})
public class CouponNewActivity extends BdBaseActivity implements View.OnClickListener {

    private ViewPagerAnalyzer pager;
    private CouponNewPagerAdapter pagerAdapter;
    PagerSlidingPictureTabStrip tabStrip;

    // Parallel to statusCodes: position i shows statusTitles[i] and passes statusCodes[i], so the
    // second tab passes 3 and the third 4, and codes do not equal positions. getCount reads only
    // the titles, so both arrays must keep the same length.
    static final String[] statusTitles = new String[]{"未使用", "未生效","已失效"};
    private static final int[] statusCodes = new int[]{0, 3, 4};

    @BindView
    ImageView mIvBackIcon;
    @BindView
    TextView mTvTitle;
    @BindView
    TextView mTvRightTitle;
    @BindView
    View mLlPublishBeiBiPacket;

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
        // first.
        setContentView(R.layout.activity_coupon_common);

        String title = MineConfig.getCbTitle();
        // A null or empty configured title falls back to the built-in string.
        mTvTitle.setText(TextUtils.isEmpty(title) ? "我的优惠券" : title);
        mIvBackIcon.setOnClickListener(new BackClickListener(this));
        if (LoginTypeManager.isBdUser()) {
            mTvRightTitle.setVisibility(View.VISIBLE);
            // This button gets its own ShareHistoryClickListener, which opens the coupon history
            // route, rather than the onClick branch for the same id.
            mTvRightTitle.setOnClickListener(new ShareHistoryClickListener(this));
        } else {
            mTvRightTitle.setVisibility(View.GONE);
        }
        tabStrip = (PagerSlidingPictureTabStrip) findViewById(R.id.sliding_tab_strip);
        pager = (ViewPagerAnalyzer) findViewById(R.id.vp_coupon);
        pager.setThisViewPageAdapterBeforePageReady(true);
        pagerAdapter = new CouponNewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // The map is handed to the pager; its e_name value names the tab exposure event.
        HashMap additionMap = new HashMap<>();
        additionMap.put("e_name", "APP我的贝币_贝币状态tab曝光");
        pager.setAdditionMap(additionMap);
        // Bound last, so the adapter is already on the pager when the strip reads it.
        tabStrip.setViewPager(pager);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any id other than the three below does nothing.
        int id = v.getId();
        if (id == R.id.tv_right_title) {
            analyse("APP我的贝币_分享纪录点击");
            HBRouter.open(mContext, MineUtils.buildSchemeUrl("bd/coupon/share_history"));
        } else if (id == R.id.ll_publish_bei_bi_packet) {
            HashMap additionMap = new HashMap<>();
            // Records the title of the tab showing at click time, looked up through the adapter
            // with the pager's current index.
            additionMap.put("tab", pagerAdapter.getPageTitle(pager.getCurrentItem()));
            analyse("APP我的贝币_我要发贝币", additionMap);
            UrlRouter.tryOpenUrl(this, publishUrl);
        } else if (id == R.id.iv_back_icon) {
            finish();
        }
    }

    String publishUrl;

    static final class CouponNewPagerAdapter extends BaseFragmentAdapter {
        CouponNewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int i) {
            // A new fragment is built for each position the adapter asks for.
            CouponNewFragment fragment = new CouponNewFragment();
            Bundle args = new Bundle();
            // The literal key is the same text as CouponFragment.KEY_STATUS, so a fragment reading
            // that key gets this code.
            args.putInt("KEY_STATUS", statusCodes[i]);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return statusTitles[position];
        }

        @Override
        public final int getCount() {
            return statusTitles.length;
        }
    }

    static final class BackClickListener implements View.OnClickListener {
        private CouponNewActivity activity;

        BackClickListener(CouponNewActivity couponNewActivity) {
            this.activity = couponNewActivity;
        }

        @Override
        public final void onClick(View view) {
            this.activity.finish();
        }
    }

    static final class ShareHistoryClickListener implements View.OnClickListener {
        private CouponNewActivity activity;

        ShareHistoryClickListener(CouponNewActivity couponNewActivity) {
            this.activity = couponNewActivity;
        }

        @Override
        public final void onClick(View view) {
            this.activity.analyse("APP我的优惠券_分享记录");
            HBRouter.open(this.activity.mContext, MineUtils.buildSchemeUrl("obm/user/my_coupon_history"));
        }
    }
}
