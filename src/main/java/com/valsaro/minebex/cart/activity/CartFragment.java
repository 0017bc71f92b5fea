/*
 * Shows the shopping cart as a pull-to-refresh list, with a recommendation feed loaded page by
 * page below the cart cells, tip cells and ad banners above them, a floating ad, and a footer bar
 * for totals and discounts. onCreate builds a HotPlugComponent and a CartDataLoader, then chains
 * the cart-cell adapter and a RecommendAdapter inside one AdapterWrapper. loadCart asks the loader
 * for data, and results return through the CartListener callbacks, with onCartLoaded first
 * refreshing tips, top bar, footer, badge and cells. EventBus events from cell actions, ads,
 * badges, coupons and logout call loadCart with a refresh mode: 1 shows the full-screen loader, 2
 * is a pull refresh, 3 and 4 show a loading dialog, and 5 reloads with no extra indicator.
 * Exposure tracking needs the trackers that getPageListener creates, so cart exposure is held in
 * pendingRunnable until they exist.
 */
package com.valsaro.minebex.cart.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.HBDialog;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.analyse.AnalyseManager2;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.UserLogoutEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsCacheManager;
import com.valsaro.minebex.ad.AdsPageList;
import com.valsaro.minebex.ad.AdsTypeConfig;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.analyse.superclass.ItemTransformer;
import com.valsaro.minebex.cart.adapter.CartPreferentialDetailsAdapter;
import com.valsaro.minebex.cart.callback.CartPreferentialCallback;
import com.valsaro.minebex.cart.callback.CartResultCallback;
import com.valsaro.minebex.cart.hotplugui.cell.CartDoubleCommissionCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartFooterCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipExpandCell;
import com.valsaro.minebex.cart.hotplugui.filter.CartCellFilter;
import com.valsaro.minebex.cart.hotplugui.filter.CartJsonCellParser;
import com.valsaro.minebex.cart.hotplugui.filter.CartViewHolderRegistry;
import com.valsaro.minebex.cart.hotplugui.product.CartTipExpandHolder;
import com.valsaro.minebex.cart.hotplugui.product.CartTipHolder;
import com.valsaro.minebex.cart.hotplugui.product.DoubleCommissionHolder;
import com.valsaro.minebex.cart.marker.CartMarker;
import com.valsaro.minebex.cart.marker.ItemClickParams;
import com.valsaro.minebex.cart.model.CartPreferentialInfo;
import com.valsaro.minebex.cart.scroll.ClampedPullRefreshAnalyse;
import com.valsaro.minebex.cart.scroll.ClampedScrollAnalyse;
import com.valsaro.minebex.cart.utils.CartStateHolder;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.cart.utils.EditModeHolder;
import com.valsaro.minebex.cart.utils.FragmentSelectionRegistry;
import com.valsaro.minebex.cart.view.CartFooterBarView;
import com.valsaro.minebex.cart.view.CartPreferentialDetailsView;
import com.valsaro.minebex.config.BaseAtmosphereConfig;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.hbhotplugui.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.adapter.HotPlugAdapter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.marshowlibs.callback.DismissCallback;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model2.CartRefreshEvent;
import com.valsaro.minebex.order.adapter.AdapterWrapper;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.trade.event.NewCounponTradeSuccess;
import com.valsaro.minebex.trade.route.RouteIntents;
import com.valsaro.minebex.utils.CartConfig;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.CollectionNewsUtil;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.OrderBadgeCache;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ad.AdRouter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.event.ResultEvent;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;
import com.valsaro.beishop.bdbase.view.BdBadgeTextView;
import com.valsaro.im.xmppsdk.IMEvent;
import com.torvilia.obm.usercount.UserQuantityManager;
import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered on the default EventBus for the whole span from onCreate to onDestroy, so every
 * onEventMainThread method below runs on the main thread even while the view is not showing.
 */
@TrackingConfig(name = "", tracked = true)
public class CartFragment extends BaseFragment implements CartDataLoader.CartListener {

    private HBTopbar topbar;
    private CartFooterBarView footerBarView;
    AutoLoadMoreListView loadMoreListView;
    /**
     * Inner list of loadMoreListView, assigned in onViewCreated; every header and footer is added
     * to it.
     */
    ListView listView;
    private EmptyView emptyView;
    private EmptyView headerEmptyView;
    /**
     * List header that holds one image per cart ad (see showAds).
     */
    private LinearLayout headerTipContainer;
    /**
     * List header that holds the tip cells built by showTipCells.
     */
    private LinearLayout headerExpandContainer;
    /**
     * Floating copy of the tip cells, shown above the list once the list scrolls past its first
     * position.
     */
    LinearLayout tipsContainer;
    /**
     * Floating copy of the ad banners, shown and hidden together with tipsContainer.
     */
    LinearLayout adsContainer;

    /**
     * Inflated without a parent; added as a list footer only when the recommendation feed has
     * ended with items.
     */
    private View footerView;
    private ImageView floatAdsView;
    private HotPlugComponent hotPlugManager;
    CartDataLoader presenter;
    private HotPlugAdapter cellAdapter;
    private AdapterWrapper mainAdapter;
    View priceReductToastContainer;
    private TextView priceReductToastText;
    /**
     * Exposure tracker for cart cells; created lazily in getPageListener and null until then.
     */
    private ClampedScrollAnalyse itemTracker;
    /**
     * Exposure tracker for recommendation items; also created in getPageListener.
     */
    private ClampedPullRefreshAnalyse recommendTracker;
    private RelativeLayout mineEntryContainer;
    /**
     * Non-null only when the fragment is not hosted by CartActivity; updateBadge does nothing
     * while it is null.
     */
    private BdBadgeTextView badgeView;

    View backTopView;
    private CartPreferentialDetailsView preferentialDetailsView;
    /**
     * Last coupon dialog routed from an ItemClickParams event; CartMarker events dismiss it.
     */
    private DialogFragment couponDialog;
    /**
     * Holds a cart exposure report made before itemTracker existed; getPageListener runs it once
     * and clears it.
     */
    private Runnable pendingRunnable = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration here is paired with the unregister call in onDestroy; skipping either
        // leaves a stale subscriber or none.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Clears any selection state this registry holds for this fragment before onResume queries
        // it.
        FragmentSelectionRegistry.Instance.getInstance().reset(this);
        HotPlugComponent.Builder builder = new HotPlugComponent.Builder();
        builder.provider = new CartJsonCellParser();
        builder.renderer = new CartCellFilter();
        builder.initializer = new CartViewHolderRegistry();
        hotPlugManager = builder.build();
        presenter = new CartDataLoader(this, hotPlugManager);
        // The adapter is handed the loader's cartCells list, so both start from the same list
        // instance until updateCells replaces the items.
        cellAdapter = new HotPlugAdapter(hotPlugManager, presenter.cartCells);
        mainAdapter = new AdapterWrapper(getActivity());
        // Cart cells come first and recommendations follow in the same list, which is why
        // recommendation tracking ranges start at the cart count.
        mainAdapter.adapter = cellAdapter;
        mainAdapter.nextAdapter = new RecommendAdapter(getActivity());
        // Each adapter maps an item to its exposure tag through the tracker for its own section.
        mainAdapter.nextAdapter.analyseListener = new ItemTransformer() {
            @Override
            public Object transform(Object item) {
                return recommendTracker.getItemTag(item);
            }
        };
        mainAdapter.analyseListener = new ItemTransformer() {
            @Override
            public Object transform(Object item) {
                return itemTracker.getItemTag(item);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detached footer; onRecommendSuccess and onLoadFailed add and remove it.
        footerView = inflater.inflate(R.layout.recommend_footer, null, false);
        // Built in code rather than from the layout; onLoadComplete adds it as a list header only
        // when the cart has no valid products.
        headerEmptyView = new EmptyView(getActivity(), null, R.style.Theme_Minebex);
        styleEmptyButton(headerEmptyView);
        mFragmentView = inflater.inflate(R.layout.fragment_cart, container, false);
        tipsContainer = (LinearLayout) findViewById(R.id.ll_tips_container);
        adsContainer = (LinearLayout) findViewById(R.id.ll_ads_container);
        loadMoreListView = (AutoLoadMoreListView) findViewById(R.id.cart_list_view);
        floatAdsView = (ImageView) findViewById(R.id.iv_float_ads);
        return mFragmentView;
    }

    /**
     * Dot mode shows a plain red dot at -18dp left and 11dp top; number mode shows the count at
     * -20dp left and 8dp top, so each style lines up with the entry icon.
     */
    private void updateBadge(int number, boolean isDot) {
        if (badgeView != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) badgeView.getLayoutParams();
            if (isDot) {
                badgeView.showDotBadge(com.valsaro.beishop.bdbase.R.drawable.bd_badge_dot_bg_red);
                layoutParams.leftMargin = -CommonUtil.dpToPxAppContext(18.0F);
                layoutParams.topMargin = CommonUtil.dpToPxAppContext(11.0F);
            } else {
                badgeView.setSmallBadgeWithDots(number);
                layoutParams.leftMargin = -CommonUtil.dpToPxAppContext(20.0F);
                layoutParams.topMargin = CommonUtil.dpToPxAppContext(8.0F);
            }
            badgeView.setLayoutParams(layoutParams);
        }
    }

    /**
     * onCartLoaded posts the cached badge after every load, so this handler also redraws the badge
     * whenever the cart count changes.
     */
    public void onEventMainThread(BdMessageBadge event) {
        updateBadge(OrderBadgeCache.getUnreadCount(), OrderBadgeCache.isShowDot());
    }

    public void onEventMainThread(IMEvent event) {
        if (event != null) {
            if (event.getType() == 1) {//接收IM消息事件，修改消息红标
                updateBadge(OrderBadgeCache.getUnreadCount(), OrderBadgeCache.isShowDot());
            }
        }
    }

    public void onEventMainThread(ResultEvent resultEvent) {
        // 滚动到最上面并刷新
        if (resultEvent.code == 3) {
            // Skipped while a refresh is running, so a repeated event cannot start a second
            // refresh; the 200 ms delay lets the smooth scroll begin before the refresh header
            // appears.
            if (!loadMoreListView.isRefreshing()) {
                listView.smoothScrollToPosition(0);
                loadMoreListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreListView.setRefreshing();
                    }
                }, 200);
            }
        }
    }

    /**
     * Restyles the shared empty-state button to the cart's background, a minimum height of 36dp
     * and dark text; used for both the layout empty view and headerEmptyView.
     */
    private void styleEmptyButton(View v) {
        ((View) CommonUtil.findViewByIdGeneric(v, R.id.btn_empty)).setBackgroundResource(R.drawable.cart_empty_btn_bg);
        ((View) CommonUtil.findViewByIdGeneric(v, R.id.btn_empty)).setMinimumHeight(CommonUtil.dpToPxAppContext(36.0F));
        Button button = (Button) CommonUtil.findViewByIdGeneric(v, R.id.btn_empty);
        if (button != null) {
            button.setTextColor(getResources().getColor(R.color.color_1F222B));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topbar = (HBTopbar) view.findViewById(R.id.cart_header_bar);
        // The entry to the user's page and its badge are shown only when the cart is embedded in
        // another activity; inside CartActivity the left slot gets a back arrow in loadCart
        // instead.
        if (getActivity() != null && !(getActivity() instanceof CartActivity)) {
            mineEntryContainer = (RelativeLayout) topbar.findViewById(R.id.home_rl_mine_entry);
            mineEntryContainer.setVisibility(View.VISIBLE);
            badgeView = (BdBadgeTextView) topbar.findViewById(R.id.home_badge_view);
            mineEntryContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map eventParams = new HashMap<>();
                    eventParams.put("router", "bb/trade/cart");
                    analyse("", eventParams);
                    HBRouter.open(getActivity(), "");
                }
            });
            // Draws the badge right away from the cache, so it is correct before the first badge
            // event arrives.
            if (OrderBadgeCache.getMessageBadge() != null) {
                updateBadge(OrderBadgeCache.getUnreadCount(), OrderBadgeCache.isShowDot());
            }
        }
        // Restyles the top bar title as bold 16sp when the bar has a middle text child.
        TextView middleTextView = (TextView) topbar.findChild(Layout.MIDDLE, 1);
        if (middleTextView != null) {
            middleTextView.setTextSize(16.0F);
            middleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        footerBarView = (CartFooterBarView) view.findViewById(R.id.cart_footer_bar);
        emptyView = (EmptyView) view.findViewById(R.id.cart_empty_view);
        styleEmptyButton(emptyView);
        // Stays in loading state until a load callback hides it or shows a failure or login
        // screen.
        emptyView.showLoading();

        backTopView = view.findViewById(R.id.img_back_top);
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // The loader's hasMoreRecommend flag decides whether scrolling to the end asks for
                // another recommendation page.
                return presenter.hasMoreRecommend;
            }

            @Override
            public void onLoadMore() {
                presenter.loadRecommend();
            }
        });
        loadMoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> view) {
                // 下拉刷新购物车
                loadCart(2);
            }
        });
        backTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to the top without animation, unlike the smooth scroll used for
                // ResultEvent.
                loadMoreListView.getRefreshableView().setSelection(0);
            }
        });
        loadMoreListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listView.getHeaderViewsCount();
                // Position 0 is the blank header added below, so the floating tip and ad copies
                // appear as soon as that header leaves the screen and the in-list copies begin to
                // scroll off.
                if (firstVisibleItem > 0) {
                    tipsContainer.setVisibility(View.VISIBLE);
                    adsContainer.setVisibility(View.VISIBLE);
                } else {
                    tipsContainer.setVisibility(View.GONE);
                    adsContainer.setVisibility(View.GONE);
                }
                // The threshold is the cart count plus the three headers added below; an empty
                // cart uses 4 to cover headerEmptyView as well. Example: 5 cart cells give 8, so
                // the button appears once the first visible position is 9 or more.
                int backVisible = presenter.getCartCount();// 滚到没有购物车商品为准
                if (backVisible == 0) {
                    // 空状态
                    backVisible = 4;
                } else {
                    backVisible += 3;
                }
                if (firstVisibleItem > backVisible) {
                    backTopView.setVisibility(View.VISIBLE);
                } else {
                    backTopView.setVisibility(View.INVISIBLE);
                }

            }
        });


        // Assigned after the scroll listener is set; that listener reads listView only when a
        // scroll happens.
        listView = loadMoreListView.getRefreshableView();
        headerTipContainer = new LinearLayout(getActivity());
        headerTipContainer.setOrientation(LinearLayout.VERTICAL);
        headerExpandContainer = new LinearLayout(getActivity());
        headerExpandContainer.setOrientation(LinearLayout.VERTICAL);


        // Headers and the footer are all added before setAdapter, so the list wraps mainAdapter
        // with room for them.
        listView.addHeaderView(new View(getActivity()));
        listView.addHeaderView(headerTipContainer);
        listView.addHeaderView(headerExpandContainer);
        listView.addFooterView(footerView);
        listView.setAdapter(mainAdapter);

        priceReductToastContainer = view.findViewById(R.id.price_reduct_toast_container);
        preferentialDetailsView = (CartPreferentialDetailsView) view.findViewById(R.id.cart_preferential);
        priceReductToastText = (TextView) view.findViewById(R.id.price_reduct_toast_text);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // Ads are drawn from the loader's current ad list before the first cart request; an
        // AdsTypeConfig event redraws them later.
        showAds();
        loadCart(1);
    }

    /**
     * Builds the same tip cells twice, once into the floating tipsContainer and once into the
     * in-list headerExpandContainer, so the copy shown on scroll matches the header. Each call
     * clears both containers and creates new holders; cells of any type other than the three
     * checked are skipped. Null cells or a missing activity leave both containers untouched.
     */
    private void showTipCells(List<ItemCell> tipCells) {
        if (getActivity() == null || tipCells == null) {
            return;
        }
        tipsContainer.removeAllViews();
        int tipCellsSize = tipCells.size();
        for (int i = 0; i < tipCellsSize; i++) {
            if (tipCells.get(i) instanceof CartTipCell) {
                CartTipCell cell = (CartTipCell) tipCells.get(i);
                CartTipHolder holder = new CartTipHolder(getActivity());
                View createView = holder.createView(null);
                holder.bindCell(cell);
                tipsContainer.addView(createView);
            }

            if (tipCells.get(i) instanceof CartDoubleCommissionCell) {
                CartDoubleCommissionCell cell = (CartDoubleCommissionCell) tipCells.get(i);
                DoubleCommissionHolder holder = new DoubleCommissionHolder(getActivity());
                View createView = holder.createView(null);
                holder.bindCell(cell);
                tipsContainer.addView(createView);
            }

            if (tipCells.get(i) instanceof CartTipExpandCell) {
                CartTipExpandCell cell = (CartTipExpandCell) tipCells.get(i);
                CartTipExpandHolder holder = new CartTipExpandHolder(getActivity());
                View createView = holder.createView(null);
                holder.bindCell(cell);
                tipsContainer.addView(createView);
            }

        }

        headerExpandContainer.removeAllViews();
        int headerSize = tipCells.size();
        for (int i = 0; i < headerSize; i++) {
            if (tipCells.get(i) instanceof CartTipCell) {
                CartTipCell cell = (CartTipCell) tipCells.get(i);
                CartTipHolder holder = new CartTipHolder(getActivity());
                View createView = holder.createView(null);
                holder.bindCell(cell);
                headerExpandContainer.addView(createView);
            }

            if (tipCells.get(i) instanceof CartDoubleCommissionCell) {
                CartDoubleCommissionCell cell = (CartDoubleCommissionCell) tipCells.get(i);
                DoubleCommissionHolder holder = new DoubleCommissionHolder(getActivity());
                View createView = holder.createView(null);
                holder.bindCell(cell);
                headerExpandContainer.addView(createView);
            }

            if (tipCells.get(i) instanceof CartTipExpandCell) {
                CartTipExpandCell cell = (CartTipExpandCell) tipCells.get(i);
                CartTipExpandHolder holder = new CartTipExpandHolder(getActivity());
                View createView = holder.createView(null);
                holder.bindCell(cell);
                headerExpandContainer.addView(createView);
            }
        }
    }

    /**
     * Each cart ad gives two images, one in the list header and one in the floating container,
     * both sharing one layout params object and opening the ad on click. When there are no ads
     * both containers end up empty.
     */
    private void showAds() {
        headerTipContainer.removeAllViews();
        adsContainer.removeAllViews();
        List<Ads> cartAds = presenter.getCartAds();
        if (cartAds != null && !cartAds.isEmpty()) {
            for (Ads ads : cartAds) {
                ImageView headercellImage = new CustomImageView(getActivity());
                int w = CommonUtil.getScreenWidth(getActivity());
                // Height follows the ad's own aspect ratio and falls back to 640:100 when a size
                // is missing. Example on a 1080px screen: a 750x200 ad gives 1080*200/750 = 288px;
                // with no size it gives 1080*100/640 = 168px after integer division.
                int h = (ads.width == 0 || ads.height == 0)
                        ? (w * 100) / 640
                        : (w * ads.height) / ads.width;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
                headercellImage.setLayoutParams(lp);
                headercellImage.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.with(getActivity()).load(ads.img).into(headercellImage);
                headercellImage.setTag(ads);
                headercellImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Ads ads = (Ads) v.getTag();
                        AdRouter.open(ads, getActivity());
                    }
                });
                headerTipContainer.addView(headercellImage);

                ImageView cellImage = new CustomImageView(getActivity());
                cellImage.setLayoutParams(lp);
                cellImage.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.with(getActivity()).load(ads.img).into(cellImage);
                cellImage.setTag(ads);
                cellImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Ads ads = (Ads) v.getTag();
                        AdRouter.open(ads, getActivity());
                    }
                });
                adsContainer.addView(cellImage);
            }
        }

    }

    /**
     * Analytics event name sent when the price-reduction toast appears in onCartLoaded.
     */
    private final static String PAGETRACK_CART_FLOAT_START = "float_start";

    private void loadCart(int refreshMode) {
        // With no session the cart list is emptied, pull refresh is turned off, and a login prompt
        // replaces the content; the method returns without asking the loader for data.
        if (!AccountManager.hasSession()) {// 非登录购物车
            updateCells(null);
            loadMoreListView.setMode(PullToRefreshBase.Mode.DISABLED);
            styleLoginButton();
            emptyView.setVisibility(View.VISIBLE);

            emptyView.showStatusWithImage(-4, null, ConfigManager.getInstance().getConfig(CartConfig.class).getCartLoginDesc(), "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The prompt's button logs out, resets the ad cache, clears stored preferences
                    // and opens the home route with a logout flag; any exception is printed and
                    // the page stays as it is.
                    try {
                        AccountManager.logout();
                        AdsCacheManager.getInstance().reloadAds();
                        AdsCacheManager.getInstance().clearCache();

                        PreferenceUtils.removePreference(MinebexApp.context, "key_material_publish_save_data");
                        PreferenceUtils.removePreference(MinebexApp.context, "");

                        Intent intent = new Intent();
                        intent.setClass(MinebexApp.context, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bd/mart/home"));
                        intent.putExtra("logout", true);
                        MinebexApp.getCurrentActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            footerBarView.setVisibility(View.GONE);
            return;
        }
        if (getActivity() instanceof CartActivity) {
            topbar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar.TopbarClickListener() {
                @Override
                public void onTopbarClick(View v) {
                    getActivity().finish();
                }
            });
        }
        // Mode 1 shows the full-screen loader and hides the footer bar; modes 3 and 4 show a
        // dialog only while the fragment is attached; modes 2 and 5 show neither. onLoadComplete
        // dismisses the dialog.
        if (refreshMode == 1) {
            emptyView.showLoading();
            footerBarView.setVisibility(View.GONE);
        } else if ((refreshMode == 3
                || refreshMode == 4) && isAdded()) {
            showLoadingDialog();
        }

        // Turns pull refresh back on in case an earlier session-less load had disabled it.
        loadMoreListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        presenter.requestCart(refreshMode);
        // Hidden on each request; an AdsPageList event must show the floating ad again.
        floatAdsView.setVisibility(View.GONE);
    }

    /**
     * mainAdapter is the list's adapter, so it is the one notified after the cart cells change.
     */
    private void updateCells(List<ItemCell> cells) {
        cellAdapter.setItems(cells);
        mainAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles the right top bar button between Edit and Done and moves all cells and the footer
     * bar between NORMAL and EDIT_ALL; any other mode leaves the button as it is.
     */
    private HBTopbar.TopbarClickListener topbarClickListener = new HBTopbar.TopbarClickListener() {
        @Override
        public void onTopbarClick(View v) {
            if (presenter.editMode == EditMode.NORMAL) {
                presenter.editMode = EditMode.EDIT_ALL;
                topbar.setRightSubTitle("Done", this);
                setEditMode2(EditMode.EDIT_ALL);
            } else if (presenter.editMode == EditMode.EDIT_ALL) {
                topbar.setRightSubTitle("Edit", this);
                setEditMode2(EditMode.NORMAL);
            }
        }
    };

    /**
     * Stores the mode on the loader, then passes it to every cell that implements EditModeHolder.
     * The list is redrawn only when there are cells, but the footer bar is always updated so its
     * buttons match the mode.
     */
    protected final void setEditMode2(EditMode mode) {
        presenter.editMode = mode;
        List<ItemCell> cells = cellAdapter.items;
        if (cells != null && !cells.isEmpty()) {
            for (ItemCell cell : cells) {
                if (cell instanceof EditModeHolder) {
                    ((EditModeHolder) cell).setEditMode(mode);
                }
            }
            mainAdapter.notifyDataSetChanged();
        }

        footerBarView.setEditMode(mode);
        footerBarView.updateView();
    }

    @Override
    public void onResume() {
        super.onResume();
        String sessionId = AccountManager.getSessionId();
        // CartDataLoader.tag is static and keeps the session id seen at the last resume, so a
        // login, logout or account switch since then forces a full reload.
        boolean refreshAll = !TextUtils.equals(CartDataLoader.tag, sessionId);

        CartDataLoader.tag = sessionId;

        if (refreshAll) {
            loadCart(1);
            return;
        }

        // Without a session change, the cart reloads only when the selection registry reports this
        // fragment as selected.
        boolean selected = FragmentSelectionRegistry.Instance.getInstance().isSelected(this);
        if (selected) {
            loadCart(1);
            FragmentSelectionRegistry.Instance.getInstance().register(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the loader's reference to this fragment once it leaves its activity.
        presenter.listener = null;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        FragmentSelectionRegistry.Instance.getInstance().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(AdsTypeConfig adsTypeConfig) {
        // Redraws the banners only for cart-type ad config that is enabled.
        if (adsTypeConfig.enabled && adsTypeConfig.type == MineBexAdsManager.AdsType.Cart) {
            showAds();
        }
    }

    public void onEventMainThread(AdsPageList event) {
        if (event.adsType == 96) { // 购物车浮窗广告
            if (floatAdsView != null) {
                List<Ads> items = event.adsList;
                if (items != null && !items.isEmpty()) {
                    // Only the first ad in the list is used; a null ad or an empty image hides the
                    // view.
                    final Ads ads = items.get(0);
                    if (ads == null || TextUtils.isEmpty(ads.img)) {
                        floatAdsView.setVisibility(View.GONE);
                        return;
                    }

                    floatAdsView.setVisibility(View.VISIBLE);
                    // GIF images go through Glide and all others load as a bitmap through
                    // ImageLoader.
                    if (ads.img.endsWith(".gif")) {
                        Glide.a(getActivity()).d().a(ads.img).a(floatAdsView);
                    } else {
                        ImageLoader.with(getActivity()).load(ads.img).asBitmap().into(floatAdsView);
                    }
                    floatAdsView.post(new Runnable() {

                        @Override
                        public void run() {
                            // Layout size is half the ad's stated size in dp, set after the view
                            // is posted; for example 200x240 becomes 100x120dp. Ads with no size
                            // keep the size the layout gives them.
                            if (ads.width > 0 && ads.height > 0) {
                                // 设置图片控件大小
                                ViewGroup.LayoutParams lp = floatAdsView.getLayoutParams();
                                lp.width = CommonUtil.dpToPxAppContext(ads.width / 2f);
                                lp.height = CommonUtil.dpToPxAppContext(ads.height / 2f);
                            }
                        }
                    });
                    floatAdsView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            AdRouter.open(ads, MinebexApp.getCurrentActivity());
                            analyse("");
                        }
                    });
                } else {
                    floatAdsView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only redraws the list; no data is reloaded.
     */
    public void onEventMainThread(CartStateHolder.EmptyHolder event) {
        mainAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(CartRefreshEvent event) {
        if (event == null) {
            return;
        }

        // Refresh actions map to mode 4 with a dialog or mode 2 with no indicator; any other
        // action is ignored.
        if (TextUtils.equals(event.data, CartRefreshEvent.refreshCartAction)) {
            loadCart(4);
        } else if (TextUtils.equals(event.data, CartRefreshEvent.pullToRefreshAction)) {
            loadCart(2);
        }
    }

    public void onEventMainThread(NewCounponTradeSuccess event) {
        loadCart(4);
    }

    /**
     * When event.selected is true, every tip cell after the first is collapsed and expand cells
     * collapse their tips; when false all are expanded again. Example: headers [tip, tip, expand]
     * with selected true leave the first tip open and collapse the other two. Both tip containers
     * are then rebuilt.
     */
    public void onEventMainThread(final CartStateHolder.SelectionState event) {
        if (getActivity() == null || presenter.headerCells == null) {
            return;
        }
        List<ItemCell> headerCells = presenter.headerCells;
        int size = headerCells.size();
        for (int i = 0; i < size; i++) {
            ItemCell itemCell = headerCells.get(i);
            if (itemCell instanceof CartTipCell) {
                CartTipCell tipCell = (CartTipCell) itemCell;
                tipCell.mIsCollapsed = i > 0 && event.selected;
            }
            if (itemCell instanceof CartTipExpandCell) {
                CartTipExpandCell tipCell = (CartTipExpandCell) itemCell;
                tipCell.mIsTipsCollapsed = event.selected;
            }
        }
        showTipCells(presenter.headerCells);
    }

    public void onEventMainThread(UserLogoutEvent event) {
        // After logout loadCart takes its no-session branch and shows the login prompt.
        loadCart(1);
    }

    public void onEventMainThread(HotPlugEvents.ItemEvent event) {
        // Handled events carry a server result in event.data; failures hand its message to the
        // dtoast helper and stop there, while successes reload with the mode that fits the action.
        if (event.handled) {
            String type = event.target.name;
            if ("toggle_selection".equals(type) || "cart_toggle_selection_all".equals(type)) {
                if (!event.data.success) {
                    com.dovar.dtoast.c.a(getActivity(), event.data.message);
                    return;
                }

                loadCart(4);
                return;
            }

            if ("cart_delete".equals(type) || "cart_del_after_fav".equals(type)) {
                if (!event.data.success) {
                    com.dovar.dtoast.c.a(getActivity(), event.data.message);
                    return;
                }

                // A successful delete also asks for fresh user quantity data before reloading with
                // a dialog.
                UserQuantityManager manager = UserQuantityManager.INSTANCE;
                UserQuantityManager.requestUserQuantity();
                loadCart(3);
                return;
            }

            if ("cart_product_num_update".equals(type)) {
                if (!TextUtils.isEmpty(event.data.message)) {
                    com.dovar.dtoast.c.a(getActivity(), event.data.message);
                }

                // A pay_direct value of "1" skips the reload, as the existing comment explains.
                String payDirect = event.target.getParam("pay_direct");
                if (!TextUtils.equals(payDirect, "1")) {
                    // 立即购买不需要刷新，关闭页面后会刷新
                    loadCart(5);
                }
                return;
            }

            if ("cart_move_to_fav".equals(type)) {
                if (!event.data.success) {
                    // The out_of_limit result offers a dialog that opens the favorites page with
                    // type 0; other failures only show the message.
                    if (TextUtils.equals("out_of_limit", event.data.data)) {
                        new HBDialog.Builder(getActivity()).setTitle(R.string.dialog_title_notice).setMessage(event.data.message)
                                .setPositiveButton("", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(),
                                                HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/user/my_favor"));
                                        intent.putExtra("type", 0);
                                        ChatNavigator.startActivity(getActivity(), intent);
                                    }
                                }).setNegativeButton(R.string.dialog_btn_cancel, null).show();
                        return;
                    }
                    com.dovar.dtoast.c.a(getActivity(), event.data.message);
                    return;
                }


                // 移入收藏成功
                String[] iids = event.target.getParam("iids").split(",");
                // Each id in the comma-separated iids parameter is recorded as a new favorite; ids
                // that do not parse as int are printed and skipped. This branch does not reload
                // the cart.
                for (String itemId : iids) {
                    CollectionProduct cp = new CollectionProduct();
                    try {
                        cp.productId = Integer.parseInt(itemId);
                        CollectionNewsUtil.addNewsProduct(getActivity(), cp);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                return;
            }

            if ("cart_clear_invalid_cart_items".equals(type)) {
                if (!event.data.success) {
                    com.dovar.dtoast.c.a(getActivity(), event.data.message);
                    return;
                }

                loadCart(3);
                return;
            }

            if ("cart_update_sku".equals(type)) {
                if (!event.data.success) {
                    com.dovar.dtoast.c.a(getActivity(), event.data.message);
                    return;
                }
                loadCart(5);
            }
        } else {
            // Events not handled give a fixed failure text for delete and a timeout text for the
            // favorite actions; all other names are ignored.
            String event_type = event.target.name;
            if ("cart_delete".equals(event_type)) {
                com.dovar.dtoast.c.a(getActivity(),
                        MinebexApp.getApplication().getResources().getText(R.string.del_cart_failed).toString());
                return;
            }
            if ("cart_move_to_fav".equals(event_type) || "cart_del_after_fav".equals(event_type)) {
                com.dovar.dtoast.c.a(getActivity(),
                        MinebexApp.getApplication().getResources().getText(R.string.error_timeout).toString());
                return;
            }
        }

    }

    public void onEventMainThread(ItemClickParams event) {
        // Builds the coupon dialog route from the clicked item's seller, brand, item id and
        // source; only the seller uid is URL-encoded.
        String api = String.format("beibeiaction://minebex/common_coupon_dialog_fragment?seller_uid=%s&brand_id=%s&iid=%s&from_source=%s",
                URLEncoder.encode("" + event.sellerUid), event.brandId, event.iid, event.fromSource);
        couponDialog = (DialogFragment) UriRouter.routeFirst(api);
        // The dialog is shown only when the host is a FragmentActivity; closing it reloads the
        // cart with mode 4 and posts CartMarker.
        if (getActivity() instanceof FragmentActivity) {
            couponDialog.show(getActivity().getSupportFragmentManager(), "common_coupon_dialog_request_data");
            if (couponDialog instanceof DismissCallback) {
                ((DismissCallback) couponDialog).setOnDismissListener(new DismissCallback.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        loadCart(4);
                        EventBus.getDefault().post(new CartMarker());
                    }
                });
            }
        }
        // The page event is tracked whether or not the dialog was shown.
        HashMap eventParams = new HashMap<>();
        PageTracker.getInstance().trackPageEvent(null, "", eventParams);
    }

    public void onEventMainThread(CartMarker cartMarker) {
        if (couponDialog != null) {
            couponDialog.dismiss();
        }
    }

    /**
     * Runs in a fixed order: tips, top bar, footer bar, cart badge, cells, toast, exposure, then
     * the discount panel listeners, which are set again on every load.
     */
    @Override
    public final void onCartLoaded(List<ItemCell> cells, List<ItemCell> footerCells) {
        showTipCells(presenter.headerCells);
        // The right button shows Edit or Done only when there are valid products; otherwise a
        // blank title with no listener hides it.
        if (presenter.hasValidProducts()) {
            if (presenter.editMode == EditMode.NORMAL) {
                topbar.setRightSubTitle("Edit", topbarClickListener);
            } else if (presenter.editMode == EditMode.EDIT_ALL) {
                topbar.setRightSubTitle("Done", topbarClickListener);
            }
            ((TextView) topbar.findChild(Layout.RIGHT, 1)).setTextSize(14.0F);
        } else {
            topbar.setRightSubTitle(" ", null);
        }

        if (presenter.hasValidProducts()) {
            footerBarView.setVisibility(View.VISIBLE);

            // Only the first footer cell is used, and only when it is a CartFooterCell.
            if (footerCells != null && !footerCells.isEmpty()) {
                ItemCell cell = footerCells.get(0);
                if (cell instanceof CartFooterCell) {
                    footerBarView.footerCell = (CartFooterCell) cell;
                    footerBarView.updateView();
                }
            }
        } else {
            footerBarView.setVisibility(View.GONE);
        }

        BdMessageBadge messageBadge = OrderBadgeCache.getMessageBadge();
        int cartNumber;
        // Badge count is pre + valid + invalid cart counts, for example 2 + 5 + 1 = 8; with no
        // cart model it is 0.
        if (presenter.cartModel == null) {
            cartNumber = 0;
        } else {
            cartNumber = presenter.cartModel.mPreCartCount
                    + (presenter.cartModel.mValidCartCount + presenter.cartModel.mInvalidCartCount);
        }
        messageBadge.mCartNumber = cartNumber;// 更新购物车数量角标
        EventBus.getDefault().post(OrderBadgeCache.getMessageBadge());

        updateCells(cells);

        if (presenter.cartModel != null && presenter.cartModel.toast != null
                && !TextUtils.isEmpty(presenter.cartModel.toast.title)) {
            // 漂浮通知显示
            priceReductToastText.setText(presenter.cartModel.toast.title);
            priceReductToastContainer.setVisibility(View.VISIBLE);

            // The toast hides after duration seconds, for example 3 gives 3000 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    priceReductToastContainer.setVisibility(View.GONE);
                }
            }, presenter.cartModel.toast.duration * 1000L);
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("router", "bb/trade/cart");
            eventParams.put("e_name", "");
            eventParams.put("sale_ids", presenter.cartModel.toast.sale_ids);
            AnalyseManager2.getTracker().onEventWithParams(PAGETRACK_CART_FLOAT_START, eventParams);
        }

        // Before getPageListener has created itemTracker, the report is stored and replayed there;
        // a later load replaces any stored report, so only the newest cells are reported.
        if (itemTracker == null) {
            // 曝光统计在 getPageListener 创建 itemTracker 后再上报
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    reportExposure(cells);
                }
            };
        } else {
            reportExposure(cells);
        }

        footerBarView.setCartPreferentialListener(new CartPreferentialCallback() {

            @Override
            public void onPreferentialLoaded(List<CartPreferentialInfo> preferentialList) {
                CartPreferentialDetailsView detailsView = preferentialDetailsView;
                String totalItemIds = presenter.cartModel.mTotalItemIds;
                // A non-empty list toggles the details panel: hiding it resets the status bar and
                // points the arrow up, while showing it dims the status bar, points the arrow down
                // and sends one extra track event. The adapter's items are replaced each time; a
                // null or empty list just hides the panel.
                if (preferentialList != null && !preferentialList.isEmpty()) {
                    // 优惠明细展开或收起
                    if (detailsView.getVisibility() == View.VISIBLE) {
                        detailsView.setVisibility(View.GONE);
                        CartPreferentialDetailsView.resetStatusBar();
                        detailsView.arrowListener.onResult(false);
                        CartPreferentialDetailsView.trackClick("event_click", "", totalItemIds);
                    } else {
                        detailsView.setVisibility(View.VISIBLE);
                        CartPreferentialDetailsView.dimStatusBar();
                        detailsView.arrowListener.onResult(true);
                        CartPreferentialDetailsView.trackClick("float_start", "", "");
                        CartPreferentialDetailsView.trackClick("event_click", "", totalItemIds);
                    }
                    CartPreferentialDetailsAdapter detailsAdapter = detailsView.adapter;
                    detailsAdapter.items.clear();
                    detailsAdapter.items.addAll(preferentialList);
                    detailsAdapter.notifyDataSetChanged();
                    return;
                }
                detailsView.setVisibility(View.GONE);
            }

            @Override
            public void onCleared() {
                preferentialDetailsView.dismiss();
            }
        });
        preferentialDetailsView.setCartPreferentialArrowListener(new CartResultCallback() {

            @Override
            public void onResult(boolean shown) {
                CartFooterBarView barView = footerBarView;
                // Down arrow while the details panel is shown, up arrow while it is hidden.
                if (shown) {
                    barView.detailArrow.setImageDrawable(barView.getResources().getDrawable(R.drawable.ic_obm_cart_arrow_down));
                    return;
                }
                barView.detailArrow.setImageDrawable(barView.getResources().getDrawable(R.drawable.ic_obm_cart_arrow_up));
            }
        });
    }

    /**
     * Marks cart cells from 0 to size - 1 as the tracked range, for example 0 to 5 for six cells,
     * using the cart model's page track data; cells must be non-null.
     */
    private void reportExposure(List<ItemCell> cells) {
        if (itemTracker != null) {
            itemTracker.setRange(0, cells.size() - 1);
            itemTracker.markItems(true, presenter.cartModel.mPageTrackData, cells);
        }
    }

    @Override
    public final void onRecommendLoaded(RecommendData result, boolean refresh) {
        // A refresh marks the first page and adds it with addItem; later pages use addItemNonNull.
        if (refresh) {
            recommendTracker.markItems(true, result.pageTrackData, result.recList);
            mainAdapter.addItem(result);
        } else {
            recommendTracker.markItems(false, result.pageTrackData, result.recList);
            mainAdapter.addItemNonNull(result);
        }
        // The recommendation range begins after the cart cells. Example: 4 cart cells and 20
        // recommendations give 4 to 24.
        int start = presenter.getCartCount();
        if (recommendTracker != null) {
            recommendTracker.setRange(start, mainAdapter.nextAdapter.getCount() + start);
        }
    }

    @Override
    public final void onRecommendSuccess() {
        emptyView.setVisibility(View.GONE);

        loadMoreListView.onLoadMoreCompleted();

        // The footer is removed before being added again so it never appears twice; it stays only
        // when the feed has ended and holds items.
        if (!presenter.hasMoreRecommend && mainAdapter.nextAdapter.getCount() != 0) {
            listView.removeFooterView(footerView);
            listView.addFooterView(footerView);
        } else {
            listView.removeFooterView(footerView);
        }
    }

    @Override
    public final void onLoadComplete() {
        dismissLoadingDialog();

        loadMoreListView.onRefreshComplete();
        // Removed first on every completion so the empty header is never added twice and
        // disappears once products exist.
        listView.removeHeaderView(headerEmptyView);
        if (!presenter.hasValidProducts()) {
            // Height is three fifths of the list height with integer division first, for example
            // 1500px gives 1500/5*3 = 900px.
            int h = loadMoreListView.getHeight() / 5 * 3;
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h);
            headerEmptyView.setLayoutParams(lp);
            headerEmptyView.showStatus(R.drawable.ic_empty_product, -1, R.string.cart_empty, R.string.go_to_home, martShowListener);
            // 购物车空态设置默认中台配置背景图
            String url = BaseAtmosphereConfig.getBackgroundUrl("scene_cart_background");
            // A configured background replaces the empty state's own, and a configured icon then
            // replaces its image; with no background URL the icon is not checked.
            if (!TextUtils.isEmpty(url)) {
                RelativeLayout llContainer = (RelativeLayout) CommonUtil.findViewByIdGeneric(headerEmptyView, R.id.ll_empty);
                BaseAtmosphereConfig.setBackground(llContainer, url, MinebexApp.getApplication());
                // icon
                String iconUrl = BaseAtmosphereConfig.getBackgroundUrl("scene_cart_background_icon");
                if (!TextUtils.isEmpty(iconUrl)) {
                    CustomImageView imageView = (CustomImageView) CommonUtil.findViewByIdGeneric(headerEmptyView, R.id.img_empty);
                    imageView.setImageDrawable(null);
                    BaseAtmosphereConfig.setBackground(imageView, iconUrl, MinebexApp.getApplication());
                }
            }
            listView.addHeaderView(headerEmptyView);
        }
    }

    @Override
    public final void onLoadFailed(Exception error, boolean handleEvent) {
        handleException(error);

        loadMoreListView.onLoadMoreFailed();

        // When handleEvent is true, a full-screen failure view with a retry that reloads with mode
        // 1 replaces the content; otherwise the list stays, and the footer and empty view are
        // removed.
        if (handleEvent) {
            footerBarView.setVisibility(View.GONE);
            emptyView.showLoadFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCart(1);
                }
            });
        } else {
            listView.removeFooterView(footerView);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 空购物车按钮点击事件
     */
    private View.OnClickListener martShowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PageTracker.getInstance().trackPageEvent(null, "cart_martshow", null);
            if (getActivity() != null) {
                // Opens the main screen on tab 0.
                RouteIntents.startMainWithTab(getActivity(), 0);
            }
        }
    };

    @Override
    public List<PageListener> getPageListener() {
        ArrayList<PageListener> analyseLists = new ArrayList<>();
        // Each tracker is created once with ids "1" and "2" and reused on later calls; both are
        // always returned.
        if (itemTracker == null) {
            itemTracker = new ClampedScrollAnalyse(loadMoreListView, "1");
            Map eventParams = new HashMap<>();
            eventParams.put("e_name", "");
            itemTracker.extraParams = eventParams;
        }
        analyseLists.add(itemTracker);
        if (recommendTracker == null) {
            recommendTracker = new ClampedPullRefreshAnalyse(loadMoreListView, "2");
            Map eventParams = new HashMap<>();
            eventParams.put("e_name", "");
            recommendTracker.extraParams = eventParams;
        }
        analyseLists.add(recommendTracker);
        // Replays the cart exposure held by onCartLoaded now that itemTracker exists.
        if (null != pendingRunnable) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
        return analyseLists;
    }

    /**
     * Gives the empty view's button the login look: 122x36dp, 15sp white text on the login
     * background; only called from the no-session branch of loadCart.
     */
    private void styleLoginButton() {
        Button loginButton = (Button) (emptyView.findViewById(R.id.btn_empty));
        if (loginButton != null) {
            loginButton.setBackgroundResource(R.drawable.cart_btn_login);
            ViewGroup.LayoutParams params = loginButton.getLayoutParams();
            params.width = CommonUtil.dpToPxAppContext(122.0F);
            params.height = CommonUtil.dpToPxAppContext(36.0F);
            loginButton.setLayoutParams(params);
            loginButton.setTextSize(15.0F);
            loginButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

}
