/*
 * Hosts a product page as a two-page ViewPager: page 0 is the product detail fragment, and page 1
 * is a material list for users passing LoginTypeManager.checkBdUser, or a comment list otherwise.
 * onCreate reads the intent extras, places the top bar below the status bar, and wires the pager,
 * tab strip and share button. It may then open page 1 at once, based on the "tab" extra. The pager
 * adapter creates the fragments lazily and stores them in detailFragment, materialFragment and
 * commentFragment, which back navigation, sharing and tracking later read. Scroll alpha from the
 * detail page and page changes both feed updateTopbarAlpha through the shared onProductPage and
 * scrollAlpha fields, while EventBus events switch tabs and registered hybrid listeners receive
 * resume callbacks.
 */
package com.valsaro.beishop.home.detail;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ViewPagerPageTracker;
import com.valsaro.minebex.analyse.annotation.FieldKey;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.config.BaseAtmosphereConfig;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.OrderBadgeCache;
import com.valsaro.minebex.utils.StatusBarStyler;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.view.skeleton.Restorable;
import com.valsaro.beishop.bdbase.view.skeleton.SkeletonSwitcher;
import com.valsaro.beishop.home.HomeConfig;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.detail.bottom.BottomBarView;
import com.valsaro.beishop.home.detail.model.JumpCommentListEvent;
import com.valsaro.beishop.home.detail.model.PdtDetailPageTabStartEvent;
import com.valsaro.beishop.home.detail.model.ShowMaterialGuide;
import com.valsaro.beishop.home.detail.request.PdtDetail;
import com.valsaro.beishop.home.detail.view.IntHolder;
import com.valsaro.beishop.home.detail.view.PdtDetailViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routed under obm/product/detail in the Home bundle. It implements ListenerRegistry so hybrid
 * listeners can attach, and BottomBarView so the detail fragment can hand back its rendered bottom
 * bar.
 */
@Router(bundleName = "Home", value = "obm/product/detail")
@TrackingConfig(name = "商品详情", isolated = true)
public class PdtDetailActivity extends BdBaseActivity implements ListenerRegistry, BottomBarView {
    @BindView(R2.id.view_back)
    ImageView mViewBack;
    @BindView(R2.id.view_pager)
    PdtDetailViewPager mViewPager;
    @BindView(R2.id.fl_material_guide)
    FrameLayout mFlMaterialGuide;
    @BindView(R2.id.pager_sliding_tab_strip)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @BindView(R2.id.hb_topbar)
    HBTopbar mHbTopbar;
    @BindView(R2.id.tv_top_title)
    TextView mTvTopTitle;
    @BindView(R2.id.rl_topbar_container)
    RelativeLayout mRlTopbarContainer;
    @BindView(R2.id.iv_topbar_bg)
    ImageView mTopbarBg;
    @BindView(R2.id.share_button)
    ImageView mShareButton;
    @BindView(R2.id.fl_bottom_container_outside)
    ViewGroup mFlBottomContainerOutside;

    /**
     * Parsed from the "iid" string extra; it stays 0 when the extra is missing or not an integer.
     */
    @FieldKey(value = "item_id")
    private int iid;
    @FieldKey(value = "shop_id")
    private int shopId = LoginTypeManager.getRelationShopId();
    /**
     * 0 at start; set to 1 when page 1 is first reached through the "material" extra, and to 2
     * when it is reached by swiping or by tapping the tab strip.
     */
    @FieldKey(value = "from_source")
    int fromSource = 0;

    String fragmentBizType;
    /**
     * Switched between "product" and "comment"; reFillIdTags is called after each change so the
     * new value is applied.
     */
    @FieldKey(value = "bottom_from_source")
    String bottomFromSource = "product";

    private String bizType;
    /**
     * Passed to the detail fragment as canLoad when that fragment is created.
     */
    private boolean canBuy;

    public PdtDetailFragment detailFragment;
    private PdtMaterialListFragment materialFragment;
    PdtCommentListFragment commentFragment;
    PdtTabPagerAdapter pagerAdapter;
    private List<HybridListener> hybridListeners;
    /**
     * Both flags come from the "product_detail_type" extra, and getExtMapInfo turns them into the
     * reported "type" value.
     */
    private boolean detailTypeOne;
    private boolean detailTypeTwo;
    /**
     * Lets the first selection of page 1 after opening on the material tab record fromSource 1
     * instead of 2; it is cleared on that selection.
     */
    boolean materialTabPending = false;
    /**
     * Last alpha reported by detail-page scrolling, kept so the top bar can be restored when the
     * user returns to page 0.
     */
    float scrollAlpha = 0;
    boolean onProductPage = true;
    /**
     * When true and page 0 is showing, back closes the detail fragment's drawer instead of
     * leaving.
     */
    boolean hasDrawer = false;

    Restorable skeletonScreen;

    @Override
    public List<PageListener> getPageListener() {
        // One tracker bound to the pager; Arrays.asList returns a fixed-size list.
        PageListener pageListener = new ViewPagerPageTracker(mViewPager);
        return Arrays.asList(pageListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏系统topbar
        useToolBarHelper(false);
        // Integer.parseInt throws on a null or non-numeric extra; the catch shows a message and
        // lets the page keep loading with iid 0.
        try {
            iid = Integer.parseInt(getIntent().getStringExtra("iid"));
        } catch (Exception e) {
            com.dovar.dtoast.c.a(this, "无法识别的商品iid");
        }


        try {
            bizType = getIntent().getStringExtra("biz_type");
        } catch (Exception e) {
        }

        try {
            // Any value other than the exact string "false", including a missing extra, leaves
            // canBuy true.
            canBuy = !"false".equals(getIntent().getStringExtra("can_buy"));
        } catch (Exception e) {
        }

        try{
            // With no extra both flags are false; "1" and "2" each set exactly one.
            detailTypeOne = "1".equals(getIntent().getStringExtra("product_detail_type"));
            detailTypeTwo = "2".equals(getIntent().getStringExtra("product_detail_type"));
        } catch (Exception e) {
        }

        setContentView(R.layout.activity_pdt_layout);
        // The guard keeps EventBus from rejecting a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Notch or cutout screens get a white status bar; others get a transparent one.
        if (NotchScreenUtils.isNotchScreen(this) || NotchScreenUtils.hasCutout(this)) {
            StatusBarStyler.apply(this, Color.WHITE, true);
        } else {
            StatusBarStyler.apply(this, Color.TRANSPARENT, true);
        }

        mHbTopbar = (HBTopbar) findViewById(R.id.hb_topbar);
        // The top margin equals the status bar height (0 below API 21), so the top bar starts just
        // under the status bar.
        int statusTop = getStatusBarHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHbTopbar.getLayoutParams();
        params.topMargin = statusTop;
        mHbTopbar.setLayoutParams(params);
        mViewBack.setOnClickListener(v -> onBackPressed());

        // In fullscreen mode the bar starts at scroll alpha 0, with dark icons and no divider;
        // otherwise the bar is opaque with a white back icon and a divider. The share icon depends
        // on the user type in both modes.
        if (HomeConfig.isPdtFullscreen()) {
            updateTopbarAlpha(0f, true);
            if (LoginTypeManager.checkBdUser()) {
                mShareButton.setImageResource(R.drawable.ic_shop_share_black);
            } else {
                mShareButton.setImageResource(R.drawable.ic_shop_share_black_fans);
            }
            mViewBack.setImageResource(R.drawable.ic_shop_back_black);
            mHbTopbar.setDividerVisible(false);
        } else {
            if (LoginTypeManager.checkBdUser()) {
                mShareButton.setImageResource(R.drawable.ic_shop_share_black);
            } else {
                mShareButton.setImageResource(R.drawable.ic_shop_share_black_fans);
            }
            mViewBack.setImageResource(R.drawable.ic_shop_back_white);
            mHbTopbar.setDividerVisible(true);
        }

        // Without a session the login route opens instead; sharing needs the detail fragment to
        // exist, and only then is the click tracked.
        mShareButton.setOnClickListener(v -> {
            if (!AccountManager.hasSession()) {
                HBRouter.open(PdtDetailActivity.this, "beibeiaction://beidian/ask_login");
                return;
            }

            if (detailFragment != null) {
                detailFragment.shareProduct();
                trackEvent("顶部商品分享");
            }
        });

        pagerAdapter = new PdtTabPagerAdapter(getSupportFragmentManager());
        mViewPager.setThisViewPageAdapterBeforePageReady(true);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // onProductPage must be true before the restore call, because updateTopbarAlpha
                // drops scroll-driven values while off the product page.
                if (position == 0) {
                    onProductPage = true;
                    updateTopbarAlpha(scrollAlpha, true);
                } else {
                    // fromSource is decided before reFillIdTags so the refilled tags carry it. The
                    // bar is then forced opaque with fromScroll false, which leaves the saved
                    // scrollAlpha untouched.
                    if (materialTabPending) {
                        fromSource = 1;
                        materialTabPending = false;
                    } else {
                        fromSource = 2;
                    }
                    reFillIdTags();
                    updateTopbarAlpha(1, false);
                    onProductPage = false;
                }


                // Only non-bd users with both the detail and comment fragments created get
                // bottomFromSource updated, so a page-1 selection can call reFillIdTags twice.
                if (detailFragment != null && commentFragment != null && !LoginTypeManager.checkBdUser()) {
                    if (onProductPage) {
                        bottomFromSource = "product";
                    } else {
                        bottomFromSource = "comment";
                    }
                    reFillIdTags();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Seeds the pager with item_id, which is still 0 if parsing failed; a
        // PdtDetailPageTabStartEvent later replaces this map.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("item_id", iid);
        mViewPager.setAdditionMap(paramsMap);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        // Tapping a tab sets fromSource to 2 through this callback.
        mPagerSlidingTabStrip.setSelectedListener(new PagerSlidingTabStrip.c() {
            @Override
            public void a() {
                fromSource = 2;
            }
        });

        // The pager is pushed below the status bar only on notch or cutout screens, which got a
        // white status bar above; elsewhere it starts at the top under the transparent bar.
        int viewTopMargin = NotchScreenUtils.isNotchScreen(this) || NotchScreenUtils.hasCutout(this) ? CommonUtil.getStatusBarHeight(this) : 0;
        RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        pagerParams.topMargin = viewTopMargin;
        mViewPager.setLayoutParams(pagerParams);
        // Tabs must be set before the "tab" extra is read, because the adapter starts with one
        // title and setCurrentItem(1) needs a second page.
        initTabs();
        FrameLayout.LayoutParams topbarBgParams = (FrameLayout.LayoutParams) mTopbarBg.getLayoutParams();
        int statusBarTop = getStatusBarHeight();
        String bgUrl = BaseAtmosphereConfig.getBackgroundUrl("scene_item_navigationbar");
        // The top-bar background image and its status bar styling apply only when a background URL
        // is configured.
        if (!TextUtils.isEmpty(bgUrl)) {
            // On API 21 to 23 without a notch, the status bar takes
            // StatusBarStyler.getStatusBarColor instead of transparent; all other cases repeat the
            // earlier choice.
            if (Build.VERSION.SDK_INT < 21 || Build.VERSION.SDK_INT > 23) {
                if (NotchScreenUtils.isNotchScreen(this) || NotchScreenUtils.hasCutout(this)) {
                    StatusBarStyler.apply(this, Color.WHITE, true);
                } else {
                    StatusBarStyler.apply(this, Color.TRANSPARENT, true);
                }
            } else {
                if (NotchScreenUtils.isNotchScreen(this) || NotchScreenUtils.hasCutout(this)) {
                    StatusBarStyler.apply(this, Color.WHITE, true);
                } else {
                    StatusBarStyler.apply(this, StatusBarStyler.getStatusBarColor(this), true);
                }
            }
            // Height is status bar plus 44dp; for example, a 72px status bar at density 3 gives 72
            // + 132 = 204px.
            topbarBgParams.height = statusBarTop + CommonUtil.dpToPxAppContext(44.0F);
            mTopbarBg.setLayoutParams(topbarBgParams);
            ImageRequest imageRequest = ImageLoader.with(this).load(bgUrl);
            imageRequest.placeholderRes = -Integer.MAX_VALUE + 1;
            imageRequest.into(mTopbarBg);
        }
        if (getIntent() != null) {
            String tab = getIntent().getStringExtra("tab");
            // "material" is honoured only for bd users and also marks materialTabPending; "rating"
            // is honoured only when isPlainUserLegacy is true. Both select page 1.
            if (!TextUtils.isEmpty(tab) && "material".equals(tab) && LoginTypeManager.checkBdUser()) {
                materialTabPending = true;
                selectTab(1);
            } else if (!TextUtils.isEmpty(tab) && "rating".equals(tab) && LoginTypeManager.isPlainUserLegacy()) {
                selectTab(1);
            }
        }

        // The skeleton is built last over the fl_skeleton view using the skeleton layout, and kept
        // in skeletonScreen.
        View rootView = findViewById(R.id.fl_skeleton);
        SkeletonSwitcher.Builder skeletonBuilder = new SkeletonSwitcher.Builder(rootView);
        skeletonBuilder.layoutId = R.layout.layout_pdt_skeleton;
        skeletonScreen = skeletonBuilder.build();
    }

    public final void setPagerConsumable(boolean consumable) {
        mViewPager.setConsumable(consumable);
    }

    /**
     * Returns 0 below Lollipop; otherwise it returns the measured status bar height.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = CommonUtil.getStatusBarHeight(this);
        }
        return statusBarHeight;
    }

    /**
     * Does nothing outside fullscreen mode, and ignores scroll updates while page 1 shows. Below
     * 0.5 the icons are dark and fade as 1 - 2a (a = 0.2 gives 0.6). From 0.5 the back icon is
     * white and fades back in as 2(a - 0.5) (a = 0.75 gives 0.5), so the icon swap happens while
     * the buttons are invisible.
     */
    public final void updateTopbarAlpha(float alpha, boolean fromScroll) {
        if (!HomeConfig.isPdtFullscreen()) {
            return;
        }
        if (fromScroll && !onProductPage) {
            return;
        }
        if (fromScroll) {
            scrollAlpha = alpha;
        }

        mTvTopTitle.setAlpha(alpha);
        mPagerSlidingTabStrip.setAlpha(alpha);
        mTopbarBg.setAlpha(alpha);
        if (alpha < 0.5) {
            if (LoginTypeManager.checkBdUser()) {
                mShareButton.setImageResource(R.drawable.ic_shop_share_black);
            } else {
                mShareButton.setImageResource(R.drawable.ic_shop_share_black_fans);
            }
            mViewBack.setImageResource(R.drawable.ic_shop_back_black);
            setButtonsAlpha(1 - 2 * alpha);
            this.mHbTopbar.setDividerVisible(false);
        } else {
            if (LoginTypeManager.checkBdUser()) {
                mShareButton.setImageResource(R.drawable.ic_shop_share_black);
            } else {
                mShareButton.setImageResource(R.drawable.ic_shop_share_black_fans);
            }
            mViewBack.setImageResource(R.drawable.ic_shop_back_white);
            setButtonsAlpha((float) (2 * (alpha - 0.5)));
            this.mHbTopbar.setDividerVisible(true);
        }
    }

    private void setButtonsAlpha(float a) {
        mShareButton.setAlpha(a);
        mViewBack.setAlpha(a);
    }

    /**
     * Same mapping the page listener applies, exposed for callers that track which page is
     * showing.
     */
    public final void updateBottomFromSource(boolean onProductPage) {
        if (onProductPage) {
            bottomFromSource = "product";
        } else {
            bottomFromSource = "comment";
        }
        reFillIdTags();
    }

    /**
     * The second title depends on the user type, and getItem picks the page-1 fragment class by
     * matching that title.
     */
    public final void initTabs() {
        ArrayList<String> tabs = new ArrayList<>();
        tabs.add("商品");
        tabs.add(LoginTypeManager.checkBdUser() ? "素材" : "评价");
        setTabTitles(tabs);
        if (tabs.size() == 1) {
            mTvTopTitle.setVisibility(View.VISIBLE);
            mPagerSlidingTabStrip.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE keeps the container's layout space, unlike GONE.
     */
    public final void hideBottomContainer() {
        if (mFlBottomContainerOutside != null) {
            mFlBottomContainerOutside.setVisibility(View.INVISIBLE);
        }
    }

    public final void showBottomContainer() {
        if (mFlBottomContainerOutside != null) {
            mFlBottomContainerOutside.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until the comment fragment and its refreshView exist; only the bottomMargin
     * field of the current layout params is changed.
     */
    public final void setCommentBottomMargin(int margin) {
        if (commentFragment != null && commentFragment.refreshView != null) {
            FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams)
                    commentFragment.refreshView.getLayoutParams());
            params.bottomMargin = margin;
        }
    }

    /**
     * The tab strip is attached again after setTitles so it rebuilds its tabs from the new page
     * count.
     */
    private void setTabTitles(ArrayList<String> titles) {
        mTvTopTitle.setVisibility(View.GONE);
        mPagerSlidingTabStrip.setVisibility(View.VISIBLE);
        int foregroundColor = getResources().getColor(R.color.color_222222);
        mPagerSlidingTabStrip.setIndicatorColor(foregroundColor);
        mPagerSlidingTabStrip.setTabTextColorSelected(foregroundColor);
        mPagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.color_222222));
        pagerAdapter.setTitles(titles);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
    }

    /**
     * Only VISIBLE and GONE are applied; any other value, such as INVISIBLE, is ignored.
     */
    public final void setTopbarVisibility(int visibility) {
        if (visibility == View.VISIBLE || visibility == View.GONE) {
            mHbTopbar.setVisibility(visibility);
        }
    }

    public void onEventMainThread(BdMessageBadge event) {
        handleMessageBadge(event);
    }

    /**
     * Switches to page 1 only when the event's iid equals the loaded product's iid, which is 0
     * until the detail data exists.
     */
    public void onEventMainThread(JumpCommentListEvent event) {
        if (getCurrentIid() == event.mIid) {
            selectTab(1);
        }
    }

    /**
     * Shows the guide once per install: the preference flag is written before the guide appears,
     * and a tap on the guide hides it.
     */
    public void onEventMainThread(ShowMaterialGuide event) {
        SharedPreferences preferences = getSharedPreferences("material_guide", MODE_PRIVATE);
        int shown = preferences.getInt("material_guide", 0);
        if (shown == 0) {
            preferences.edit().putInt("material_guide", 1).apply();
            mFlMaterialGuide.setVisibility(View.VISIBLE);
            mFlMaterialGuide.setOnClickListener(v -> mFlMaterialGuide.setVisibility(View.GONE));
        }
    }


    /**
     * Any nonzero index selects page 1.
     */
    private void selectTab(int index) {
        if (index == 0) {
            mViewPager.setCurrentItem(0);
        } else {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Adds item_id to the event's map, creating the map if absent, and hands it to the pager in
     * place of the previous map.
     */
    public void onEventMainThread(PdtDetailPageTabStartEvent event) {
        if (mViewPager == null) {
            return;
        }
        if (event == null) {
            return;
        }
        if (event.map == null) {
            event.map = new HashMap<>();
        }
        event.map.put("item_id", iid);
        mViewPager.setAdditionMap(event.map);
    }

    private static void handleMessageBadge(BdMessageBadge event) {
        if (event == null) {
            return;
        }
        if (!AccountManager.hasSession()) {
            return;
        }
    }

    /**
     * Reports "type" as 1 or 2 from the detail-type flags, or 0 when neither is set; a map is
     * created if the superclass returns null.
     */
    @Override
    public HashMap<String, Object> getExtMapInfo() {
        HashMap<String, Object> ext = super.getExtMapInfo();
        if (ext == null) {
            ext = new HashMap<>();
        }
        ext.put("type", detailTypeOne ? 1 : (detailTypeTwo ? 2 : 0));
        return ext;
    }

    /**
     * Only listeners implementing ResumeListener are notified; null entries are skipped.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AccountManager.hasSession()) {
            handleMessageBadge(OrderBadgeCache.getBdMessageBadge());
        }
        if (hybridListeners != null) {
            for (HybridListener listener : hybridListeners) {
                if (listener != null && listener instanceof HybridListener.ResumeListener) {
                    ((HybridListener.ResumeListener) listener).onResume(this);
                }
            }
        }
    }

    /**
     * Unregisters from EventBus and clears the listeners before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (hybridListeners != null) {
            hybridListeners.clear();
        }
        super.onDestroy();
    }

    public void onEventMainThread(IntHolder holder) {
        selectTab(holder.value);
    }

    /**
     * Back is consumed in this order: full-screen video, the material image layer, the comment
     * image layer, returning from page 1 to page 0, the drawer. Only when none applies does the
     * activity finish.
     */
    @Override
    public void onBackPressed() {
        if (detailFragment != null && detailFragment.isShowVideoFull()) {
            detailFragment.hideVideoLayer();
            detailFragment.bubbleController.dismiss();
            return;
        }
        if (materialFragment != null && materialFragment.isImageLayerShowing()) {
            materialFragment.dismissImageLayer();
            return;
        }

        if (commentFragment != null && commentFragment.isImageLayerShowing()) {
            commentFragment.dismissImageLayer();
            return;
        }

        if (!onProductPage) {
            selectTab(0);

            if (LoginTypeManager.checkBdUser()) {
                trackEvent("素材tab_点击返回");
            } else {
                trackEvent("评价tab_点击返回");
            }
        } else if (detailFragment != null && hasDrawer) {
            if (detailFragment.getCommentFragment() != null && detailFragment.getCommentFragment().isImageLayerShowing()) {
                detailFragment.getCommentFragment().dismissImageLayer();
            } else {
                if (detailFragment != null) {
                    detailFragment.mDrawerLayout.closeDrawer(5);
                }
            }
        } else {
            // trackEvent runs after super.onBackPressed and still reads detailFragment, which is
            // not cleared by this call.
            super.onBackPressed();
            trackEvent("商品tab_点击返回");
        }
    }

    /**
     * Returns null until the detail fragment and its data exist. The sku's share info is preferred
     * over the product's, and the first detail image and commission value are written onto that
     * same object before it is returned.
     */
    public final ShareInfo getShareInfo() {
        if (detailFragment == null) {
            return null;
        }
        PdtDetail mPdtDetail = detailFragment.pdtDetail;
        if (mPdtDetail == null) {
            return null;
        }
        ShareInfo info;
        if (mPdtDetail.sku != null && mPdtDetail.sku.shareInfo != null) {
            // 优先使用sku的分享信息
            info = mPdtDetail.sku.shareInfo;
        } else {
            info = mPdtDetail.shareInfo;
        }

        if (info == null) {
            return null;
        }

        if (mPdtDetail.detailImgs != null && !mPdtDetail.detailImgs.isEmpty()) {
            info.img = mPdtDetail.detailImgs.get(0);
        }
        if (mPdtDetail.mCommissionInfo != null) {
            info.commissionValue = mPdtDetail.mCommissionInfo.mValue;
        }

        return info;
    }

    /**
     * Returns 0 until the detail fragment has loaded its data.
     */
    public final int getCurrentIid() {
        if (detailFragment == null) {
            return 0;
        }
        PdtDetail mPdtDetail = detailFragment.pdtDetail;
        return mPdtDetail != null ? mPdtDetail.iid : 0;
    }

    /**
     * The list is created on first use; duplicates are kept.
     */
    @Override
    public void addListener(HybridListener listener) {
        if (hybridListeners == null) {
            hybridListeners = new ArrayList<>();
        }
        hybridListeners.add(listener);
    }

    /**
     * Removal is posted to the main looper, so a listener removed from inside the onResume loop
     * does not change the list while it is being iterated.
     */
    @Override
    public void removeListener(HybridListener listener) {
        if (hybridListeners != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    hybridListeners.remove(listener);
                }
            });
        }
    }

    @Override
    public void renderBottomBarSuccess(View bottomBarView) {
        // Called back by the detail fragment, which gets this activity as its bottomBarCallback;
        // null views are skipped.
        if (mFlBottomContainerOutside != null && bottomBarView != null) {
            mFlBottomContainerOutside.addView(bottomBarView);
        }
    }

    /**
     * Events are skipped before the detail fragment exists; the iid is sent as "" until its data
     * has loaded.
     */
    private void trackEvent(String event) {
        if (detailFragment == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("router", "obm/product/detail");
        if (detailFragment != null) {
            map.put("iid",
                    detailFragment.pdtDetail != null ? Integer.valueOf(detailFragment.pdtDetail.iid) : "");
        }
        analyse(this, event, map);
    }

    /**
     * Starts with a single title, so the pager has one page until setTitles supplies both.
     */
    final class PdtTabPagerAdapter extends FragmentStatePagerAdapter {
        private final List<String> titles = new ArrayList<String>();
        private PdtDetailActivity activity;

        PdtTabPagerAdapter(FragmentManager fm) {
            super(fm);
            activity = PdtDetailActivity.this;
            titles.add("商品");
        }

        /**
         * Null or empty lists are ignored. The offscreen limit is set to the page count so neither
         * page is torn down while the other shows.
         */
        public final void setTitles(List<String> list) {
            if (list == null || list.isEmpty()) {
                return;
            }
            titles.clear();
            titles.addAll(list);
            notifyDataSetChanged();
            mViewPager.setOffscreenPageLimit(list.size());
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * A fragment already in the manager under the pager-and-position tag is reused as it is;
         * only newly created fragments are stored in the activity's fields and given the intent
         * extras as arguments.
         */
        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = activity.getSupportFragmentManager()
                    .findFragmentByTag(CommonUtil.makeFragmentTag(R.id.view_pager, (long) position));
            if (fragment == null) {
                Bundle arguments = activity.getIntent().getExtras();
                if (position == 0) {
                    fragment = new PdtDetailFragment();
                    detailFragment = (PdtDetailFragment) fragment;
                    detailFragment.bizType = bizType;
                    detailFragment.canLoad = canBuy;
                    detailFragment.bottomBarCallback = activity;
                } else {
                    // Page 1 becomes the comment list only when its title is "评价"; any other title
                    // gives the material list, whose arguments also get "from" = 1.
                    if (TextUtils.equals(getPageTitle(position), "评价")) {
                        fragment = new PdtCommentListFragment();
                        commentFragment = (PdtCommentListFragment) fragment;
                    } else {
                        fragment = new PdtMaterialListFragment();
                        materialFragment = (PdtMaterialListFragment) fragment;
                        if (arguments != null) {
                            arguments.putInt("from", 1);
                        }
                    }
                }

                if (arguments != null) {
                    arguments.putString("analyse_target", "obm/product/detail");
                }
                ((BaseFragment) fragment).setTab(titles.get(position));
                fragment.setArguments(arguments);
            }
            return fragment;
        }

        @Override
        public final int getCount() {
            return titles.size();
        }
    }

}
