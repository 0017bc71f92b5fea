/*
 * Shows one tab of an order list. The fragment reads its order type, source, sub-source and hide
 * mode from its arguments, and builds one list that holds the order cells followed by recommended
 * products. An OrderListLoader fetches the pages and reports back through the OrderListListener
 * methods here. onCreate must build the loader and the header container before onViewCreated
 * attaches the views and onActivityCreated requests page 1. Between onCreateView and onDestroyView
 * the fragment listens on EventBus for filter, hide-mode, cart, notification, ad, item-action and
 * cancel events. Each of these reloads page 1, updates the ad views or starts the cancel flow:
 * confirm dialog, reason request, reason dialog, cancel request, then a reload and a badge
 * refresh.
 */
package com.valsaro.minebex.beidian.orderlist.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsPageList;
import com.valsaro.minebex.analyse.ListExposureTracker2;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.Exempt;
import com.valsaro.minebex.analyse.superclass.ItemTransformer;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.dialog.TradeCancelDialog;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.hbhotplugui.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model2.IndexHolder;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.order.adapter.AdapterWrapper;
import com.valsaro.minebex.order.adapter.OrderListAdapter;
import com.valsaro.minebex.order.dialog.CancelOrderDialog;
import com.valsaro.minebex.order.hotpotui.cell.OrderCommentEmptyCell;
import com.valsaro.minebex.order.hotpotui.convert.IdentityCellConverter;
import com.valsaro.minebex.order.hotpotui.convert.ListHolderRegistrar;
import com.valsaro.minebex.order.hotpotui.convert.OrderListConverter;
import com.valsaro.minebex.order.hotpotui.detail.clickevent.TextWithFlag;
import com.valsaro.minebex.order.model.OrderListModel;
import com.valsaro.minebex.order.model.TurnBackReason;
import com.valsaro.minebex.order.model.TurnBackReasonList;
import com.valsaro.minebex.order.params.CancelOrderParams;
import com.valsaro.minebex.order.request.GetTurnBackReasonRequest;
import com.valsaro.minebex.order.request.TurnBackTradeRequest;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.OrderBadgeCache;
import com.valsaro.minebex.utils.TradeBuyMoreHelper;
import com.valsaro.minebex.utils.ad.AdRouter;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.event.NotificationEvent;
import com.valsaro.beishop.bdbase.event.UpdateCartEvent;
import com.valsaro.beishop.bdbase.extension.ImageExtKt;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;
import com.valsaro.beishop.bdbase.request.GetBeidianMessageBadgeRequest;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表Fragment
 */
@Exempt
public class BdOrderListFragment extends BaseFragment implements OrderListLoader.OrderListListener {

    /**
     * Static, so the first instance builds it and every later instance of this fragment, in any
     * tab, reuses the same provider, renderer and initializer.
     */
    private static HotPlugComponent hotplugUi;
    /**
     * Read from the "order_type" argument. It picks the empty-state title and button, and
     * TabProvider maps it to this fragment's tab index.
     */
    private int orderType;
    /**
     * Filter text set by TextWithFlag events. It is passed to every loadOrders call and returned
     * by getTab2.
     */
    String tradeFilter;
    /**
     * Package-private so the static nested callbacks can reach it through their fragment
     * reference.
     */
    OrderListLoader presenter;

    private AutoLoadMoreListView pullListView;
    private ListView listView;
    private EmptyView emptyView;
    private EmptyView headerEmptyView;
    private LinearLayout headerContainer;
    private LinearLayout adsContainer;
    private View footerView;
    private TextView footerText;
    private View topNoticeLayout;
    private TextView topNoticeText;
    private ImageView topNoticeIcon;

    private AdapterWrapper orderAdapter;
    private ListExposureTracker2 exposureListener;
    /**
     * Set by the "dev_refresh_event" string event and consumed, with a page-1 reload, in the next
     * onResume.
     */
    private boolean needsRefresh = false;
    /**
     * True only between onResume and onPause. Cancel requests are ignored while it is false.
     */
    private boolean resumed = false;
    /**
     * AdsPageList events are shown only when their type equals this value.
     */
    private int adsType = -1;
    private String orderSource;
    private String orderSubSource;
    /**
     * Order id of the cancel in progress. The CancelOrderParams event stores it, and it is read
     * again when the user picks a reason.
     */
    String tradeId;
    /**
     * Hide mode passed to each load. IndexHolder events replace it, and so does the tab provider's
     * order type in onViewCreated.
     */
    int hideMode;
    /**
     * The host activity, when it implements TabProvider. While this is null, isCurrentTab is false
     * and item events are ignored.
     */
    private TabProvider tabProvider;


    /**
     * The bundle keys written here must match the keys onCreate reads back.
     */
    public static BdOrderListFragment newInstance(int orderType, String orderSource, int hideMode, String orderSubSource) {
        BdOrderListFragment frag = new BdOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("order_type", orderType);
        bundle.putString("order_source", orderSource);
        bundle.putInt("order_hide_mode", hideMode);
        bundle.putString("order_sub_source", orderSubSource);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements TabProvider supplies tab information; any other host leaves
        // the field null.
        if (context instanceof TabProvider) {
            tabProvider = (TabProvider) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        tabProvider = null;
        // Clears the loader's listener reference so the loader no longer points at this detached
        // fragment.
        presenter.listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing int arguments default to 0, and missing strings come back null.
        orderType = bundle.getInt("order_type", 0);
        orderSource = bundle.getString("order_source");
        orderSubSource = bundle.getString("order_sub_source");
        hideMode = bundle.getInt("order_hide_mode", 0);

        // Only the first fragment created in the process builds the component. Later instances
        // skip this block.
        if (hotplugUi == null) {
            HotPlugComponent.Builder builder = new HotPlugComponent.Builder();
            builder.provider = new OrderListConverter();
            builder.renderer = new IdentityCellConverter();
            builder.initializer = new ListHolderRegistrar();
            hotplugUi = builder.build();
        }
        OrderListAdapter orderListAdapter = new OrderListAdapter(getActivity(), hotplugUi);
        orderAdapter = new AdapterWrapper(getActivity());
        orderAdapter.adapter = orderListAdapter;

        // The tab value is captured once, at creation, for the recommendation adapter's analytics.
        Map analysisArg = new HashMap<>();
        analysisArg.put("tab", ViewPagerAnalyzer.currentTab);
        orderAdapter.nextAdapter = new RecommendAdapter(getActivity(), analysisArg);
        // Asks the exposure tracker for each recommended item's tag. The tracker only exists after
        // getPageListener has run, so before then an empty string is returned.
        orderAdapter.nextAdapter.analyseListener = new ItemTransformer() {
            @Override
            public Object transform(Object o) {
                return exposureListener == null ? "" : exposureListener.getItemTag(o);
            }
        };

        presenter = new OrderListLoader(this, orderSource, orderSubSource, orderType, hideMode, hotplugUi);

        // A second empty view used as a list header. showEmptyConfig adds it and onLoadFinished
        // removes it.
        headerEmptyView = new EmptyView(getActivity(), null, R.style.Theme_Minebex);
        // 广告头部容器
        headerContainer = new LinearLayout(getContext());
        headerContainer.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In this fragment lifecycle onViewCreated runs before this method, so the list views are
        // ready when results arrive.
        presenter.loadOrders(1, hideMode, tradeFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Runs the refresh that was deferred while the fragment was not resumed, then clears the
        // flag so it happens only once.
        if (needsRefresh) {
            presenter.loadOrders(1, hideMode, tradeFilter);
            needsRefresh = false;
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }


    public void onEventMainThread(IndexHolder indexHolder) {
        // The event's index becomes the new hide mode, and page 1 is reloaded with it.
        hideMode = indexHolder.index;
        presenter.loadOrders(1, hideMode, tradeFilter);
    }

    public void onEventMainThread(String eventTag) {
        // Any other string event is ignored. This one only marks the list for reload at the next
        // onResume.
        if (TextUtils.equals("dev_refresh_event", eventTag)) {
            needsRefresh = true;
        }
    }

    /**
     * Shows the first ad of a matching, non-empty ad list in two places: the list header and the
     * empty-state ad container.
     */
    public void onEventMainThread(AdsPageList eventDataList) {
        //把属于本tab页的广告给显示出来
        if (eventDataList.type == adsType && eventDataList.adsList != null && !eventDataList.adsList.isEmpty()) {
            Ads ads = eventDataList.adsList.get(0);
            if (ads != null) {
                // The header ad is added only while the header container is empty, so repeated
                // events do not stack images.
                if (headerContainer.getChildAt(0) == null) {
                    //当前页有广告位，显示广告
                    headerContainer.removeAllViews();
                    ImageView icon = new ImageView(getContext());
                    icon.setScaleType(ImageView.ScaleType.FIT_XY);
                    int width = CommonUtil.getScreenWidth(getContext());
                    // Keeps the ad's aspect ratio at full screen width. For example, a 1080 px
                    // screen and a 750×200 ad give 1080*200/750 = 288 px, with the division
                    // truncating. If either ad dimension is 0 the height falls back to 60 dp.
                    int height = (ads.width != 0 && ads.height != 0) ? (width * ads.height / ads.width) : CommonUtil.dpToPxAppContext(60.0F);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    icon.setLayoutParams(layoutParams);
                    ImageLoader.with(getActivity()).load(ads.img).into(icon);
                    headerContainer.addView(icon);
                    icon.setOnClickListener(new HeaderAdClickListener(this, ads));
                }
            }
            // The empty-state ad uses the same sizing as the header ad. Unlike the header, it is
            // replaced on every matching event because the container is cleared first.
            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            int width = CommonUtil.getScreenWidth(getContext());
            int height = (ads.width != 0 && ads.height != 0) ? (width * ads.height / ads.width) : CommonUtil.dpToPxAppContext(60.0F);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            icon.setLayoutParams(layoutParams);
            ImageLoader.with(getActivity()).load(ads.img).into(icon);
            adsContainer.removeAllViews();
            adsContainer.addView(icon);
            icon.setOnClickListener(new EmptyAdClickListener(this, ads));
        }
    }


    public void onEventMainThread(TextWithFlag flag) {
        // The filter is always stored, but it is reloaded at once only when the flag is set.
        // Otherwise it takes effect on the next load.
        tradeFilter = flag.text;
        if (flag.flag) {
            showLoadingDialog();
            presenter.loadOrders(1, hideMode, tradeFilter);
        }
    }

    public void onEventMainThread(UpdateCartEvent event) {
        // Any cart update reloads the first page with the current filter.
        presenter.loadOrders(1, hideMode, tradeFilter);
    }

    public void onEventMainThread(NotificationEvent event) {
        // Both refresh kinds reload page 1. A balance notification instead loads a page for the
        // payload's "sub_source", defaulting to "platform". One event can trigger both loads.
        if (event.isTradeListRefresh() || event.isOrderListUpdate()) {
            presenter.loadOrders(1, hideMode, tradeFilter);
        }
        if (event.isOrderListBalance()) {
            String itemType = event.payload.optString("sub_source", "platform");
            presenter.loadOrderPage(1, hideMode, tradeFilter, itemType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The guard avoids a second registration when the view is recreated. onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Inflated without a parent because it is attached later, as the list footer in
        // onViewCreated.
        footerView = inflater.inflate(R.layout.recommend_footer_trade, null, false);
        footerText = footerView.findViewById(R.id.tv_tip);
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pullListView = view.findViewById(R.id.order_list_lv);
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.order_list_empty_view);
        adsContainer = view.findViewById(R.id.container_empty_ads);
        topNoticeLayout = view.findViewById(R.id.ll_top_notice);
        topNoticeIcon = view.findViewById(R.id.iv_top_notice);
        topNoticeText = view.findViewById(R.id.tv_top_notice);
        ((View) CommonUtil.findViewByIdGeneric(emptyView, R.id.btn_empty)).setBackgroundResource(R.drawable.cart_empty_btn_bg);
        ((View) CommonUtil.findViewByIdGeneric(emptyView, R.id.btn_empty)).setMinimumHeight(CommonUtil.dpToPxAppContext(36.0F));
        // Headers, the footer, the adapter and the scroll listener all go on this inner ListView
        // rather than on the pull-to-refresh wrapper.
        listView = pullListView.getRefreshableView();
        // The ListView shows emptyView whenever the wrapped adapter reports empty; headers and
        // footers do not count.
        listView.setEmptyView(emptyView);
        // The container is built once in onCreate but the view can be recreated. A view can have
        // only one parent, so if it is still attached to an old list a fresh container is made.
        // Its ad then reappears only on the next AdsPageList event.
        if (headerContainer.getParent() != null) {
            headerContainer = new LinearLayout(getContext());
            headerContainer.setOrientation(LinearLayout.VERTICAL);
        }
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerContainer);
        listView.addFooterView(footerView);
        listView.setAdapter(orderAdapter);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh reloads page 1 using load mode 2, which onPageLoaded and
                // onPageFailed treat like mode 1.
                presenter.loadOrders(2, hideMode, tradeFilter);
            }
        });
        pullListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                // Automatic load-more runs only while the loader reports further pages.
                return presenter.hasMore;
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Reaching the end by scrolling also requests the next page. For example, first
                // visible 15 plus 5 visible >= 20 total. The total includes the header and footer
                // rows, and an empty list (total 0) never triggers it.
                if (presenter.hasMore && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0) {
                    presenter.loadMore();
                }
            }
        });
        // The tab counts as visible when the provider's order type equals the current hide mode.
        // Otherwise the provider's value is adopted and page 1 reloaded.
        boolean isVisibleToUser = tabProvider != null && tabProvider.getOrderType() == hideMode;
        if (tabProvider != null && !isVisibleToUser) {
            // Skipped when tabProvider is null.
            hideMode = tabProvider.getOrderType();
            presenter.loadOrders(1, hideMode, tradeFilter);
        }
    }

    @Override
    public void showItems(List<ItemCell> items, boolean loadFirst) {
        // Only an OrderListAdapter can take cells. The first page replaces the items and later
        // pages are appended.
        if (orderAdapter.adapter instanceof OrderListAdapter) {
            if (loadFirst) {
                ((OrderListAdapter) orderAdapter.adapter).setItems(items);
            } else {
                ((OrderListAdapter) orderAdapter.adapter).appendItems(items);
            }
            orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRecommendData(RecommendData recommendData, boolean loadFirst) {
        // The first page's recommendations go through addItem and later pages through
        // addItemNonNull. The exposure tracker is told which case it is through the boolean.
        if (loadFirst) {
            if (exposureListener != null) {
                exposureListener.markItems(true, recommendData.pageTrackData, recommendData.recList);
            }
            orderAdapter.addItem(recommendData);
        } else {
            if (exposureListener != null) {
                exposureListener.markItems(false, recommendData.pageTrackData, recommendData.recList);
            }
            orderAdapter.addItemNonNull(recommendData);
        }
        // The empty-state ad is visible only while the whole list adapter is empty.
        if (listView.getAdapter().isEmpty()) {
            adsContainer.setVisibility(View.VISIBLE);
        } else {
            adsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTopTips(OrderListModel.TopTips tips) {
        // Null tips hide the notice bar. A tip without an icon still shows its text, with the icon
        // hidden.
        if (tips != null) {
            topNoticeLayout.setVisibility(View.VISIBLE);
            topNoticeText.setText(tips.text);
            if (tips.icon != null) {
                topNoticeIcon.setVisibility(View.VISIBLE);
                ImageExtKt.loadIconPromotion(topNoticeIcon, tips.icon);
            } else {
                topNoticeIcon.setVisibility(View.GONE);
            }
        } else {
            topNoticeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTab2() {
        // Supplies the current filter text to the loader through the listener interface.
        return tradeFilter;
    }

    @Override
    public void showEmptyConfig(OrderListModel.EmptyConfig emptyConfig) {
        // The header empty view takes three fifths of the list height, dividing first. For
        // example, 1003 px gives 1003/5*3 = 200*3 = 600 px. Before layout the height is 0.
        int height = pullListView.getHeight() / 5 * 3;
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        headerEmptyView.setLayoutParams(layoutParams);

        // Both empty views get the same button styling, whichever branch fills them below.
        Button headerEmptyBtn = headerEmptyView.findViewById(R.id.btn_empty);
        if (headerEmptyBtn != null) {
            headerEmptyBtn.setTextColor(Color.parseColor("#222222"));
            headerEmptyBtn.setBackgroundResource(R.drawable.bg_order_list_empty_btn);
        }
        Button emptyBtn = emptyView.findViewById(R.id.btn_empty);
        if (emptyBtn != null) {
            emptyBtn.setTextColor(Color.parseColor("#222222"));
            emptyBtn.setBackgroundResource(R.drawable.bg_order_list_empty_btn);
        }

        // Without a config only the header view is filled, using the order-type title and a
        // go-home button. With a config both views use its title, description and button, so
        // emptyConfig.btn must be present.
        if (emptyConfig == null) {
            headerEmptyView.showStatusWithImage(R.drawable.ic_empty_list, getEmptyTitle(), getEmptySubtitle(), getString(R.string.go_to_home), backClickListener);
        } else {
            headerEmptyView.showStatusWithImage(R.drawable.ic_empty_list, emptyConfig.title, emptyConfig.desc,
                    emptyConfig.btn.text, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the configured target and then records a click event, but only
                            // when the button carries analytics data.
                            UrlRouter.route(getActivity(), emptyConfig.btn.target, null);
                            if (emptyConfig.btn.analyseEvent != null) {
                                PageTracker.getInstance().trackGlobalEvent("event_click", emptyConfig.btn.analyseEvent);
                            }
                        }
                    });
            emptyView.showStatusWithImage(R.drawable.ic_empty_list, emptyConfig.title, emptyConfig.desc,
                    emptyConfig.btn.text, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UrlRouter.route(getActivity(), emptyConfig.btn.target, null);
                            if (emptyConfig.btn.analyseEvent != null) {
                                PageTracker.getInstance().trackGlobalEvent("event_click", emptyConfig.btn.analyseEvent);
                            }
                        }
                    });
        }
        // Added on each call. onLoadFinished removes it again.
        listView.addHeaderView(headerEmptyView);
    }

    @Override
    public void onLoadFinished() {
        // Appends an empty RecommendData and then detaches the empty header. removeHeaderView
        // simply returns false when that header is not attached, since the count also includes
        // headerContainer.
        orderAdapter.addItem(new RecommendData());
        if (listView.getHeaderViewsCount() > 0) {
            listView.removeHeaderView(headerEmptyView);
        }
    }

    @Override
    public void showOrderCount(HashMap<String, Integer> counts) {
        // Tab counts are forwarded only when the host is a BdOrderListActivity.
        if (getActivity() instanceof BdOrderListActivity) {
            ((BdOrderListActivity) getActivity()).updateCounts(counts);
        }
    }

    @Override
    public void onRefreshStart() {
        // The loading state is shown only when nothing is displayed yet, so a refresh over
        // existing rows keeps them visible.
        if (listView.getAdapter().isEmpty()) {
            emptyView.showLoading();
        }
    }

    @Override
    public void onPageLoaded(int loadMode) {
        // Ends the load-more state for mode 3, for any page after the first, or when no more pages
        // remain. For example, page 1 with more pages left keeps auto-load armed.
        if (loadMode == 3 || presenter.pageNum != 1 || !presenter.hasMore) {
            pullListView.onLoadMoreCompleted();
        }

        // Only full loads (modes 1 and 2) rebuild the empty state. Type 10 uses its own button
        // text, and every other type uses go-home.
        if (loadMode == 1 || loadMode == 2) {
            // 空页面
            if (listView.getAdapter().isEmpty()) {
                emptyView.showStatusWithImage(R.drawable.img_default_bill, getEmptyTitle(), getEmptySubtitle(),
                        getString(orderType == 10 ? R.string.order_waiting_for_income_empty_btn : R.string.go_to_home), backClickListener);
                adsContainer.setVisibility(View.VISIBLE);
            } else {
                adsContainer.setVisibility(View.GONE);
            }
        }

        // The pull-to-refresh indicator is cleared after every load mode.
        pullListView.onRefreshComplete();
    }

    @Override
    public void hideLoading() {
        // Only the visible tab dismisses the loading dialog, because each tab's fragment gets this
        // callback.
        if (isCurrentTab()) {
            dismissLoadingDialog();
        }
        // The footer stays hidden while more pages exist. Otherwise it shows the end text, or the
        // recommendation text when the loader reports no orders.
        if (presenter.hasMore) {
            footerText.setVisibility(View.GONE);
        } else {
            footerText.setVisibility(View.VISIBLE);
            if (presenter.isEmpty) {
                footerText.setText(R.string.recommend_footer_text);
            } else {
                footerText.setText("已经到底了");
            }
            // With at most four own rows, any OrderCommentEmptyCell among them hides the footer
            // again.
            if (orderAdapter.getOwnCount() <= 4) {
                for (int i = 0; i < orderAdapter.getOwnCount(); i++) {
                    if (orderAdapter.getOwnItem(i) instanceof OrderCommentEmptyCell) {
                        footerText.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Pushes the loader's help model, subject text and income title to the host's top bar.
        if (getActivity() != null && getActivity() instanceof BdOrderListActivity) {
            BdOrderListActivity bdOrderListActivity = ((BdOrderListActivity) getActivity());
            if (bdOrderListActivity != null) {
                bdOrderListActivity.updateTopbar(presenter.helpModel, presenter.subjectMeaning, presenter.waitIncomeTitle);
            }
        }
    }

    @Override
    public void onPageFailed(int loadMode) {
        // Full loads show a retry that repeats the same mode. A failed mode-3 page marks load-more
        // as failed so it can be retried by scrolling.
        if (loadMode == 1 || loadMode == 2) {
            emptyView.showLoadFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loadOrders(loadMode, hideMode, tradeFilter);
                }
            });
        } else if (loadMode == 3) {
            pullListView.onLoadMoreFailed();
        }
        pullListView.onRefreshComplete();
    }

    /**
     * Opens the home screen with tab 0 from the empty-state button.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = ChatNavigator.buildHomeIntent((Context) getActivity());
            intent.putExtra("tab", 0);
            ChatNavigator.launch(getActivity(), intent);
        }
    };

    /**
     * Maps order types 0–4 and 10 to their empty titles. Any other type keeps the general title.
     */
    private String getEmptyTitle() {
        int title = R.string.order_empty;
        switch (orderType) {
            case 0:
                title = R.string.order_empty;
                break;
            case 1:
                title = R.string.order_unpaid_empty;
                break;
            case 2:
                title = R.string.order_waiting_for_group_empty;
                break;
            case 3:
                title = R.string.order_waiting_for_receiving_empty;
                break;
            case 4:
                title = R.string.order_waiting_for_done_empty;
                break;
            case 10:
                title = R.string.order_waiting_for_income_empty;
                break;
        }
        return getString(title);
    }

    /**
     * Type 10 uses the subtitle supplied by the loader. Every other type uses the shared string
     * resource.
     */
    private String getEmptySubtitle() {
        int subtitle = R.string.bd_order_empty_sub;
        if (orderType == 10) {
            return presenter.emptySubTitle;
        }
        return getString(subtitle);
    }

    /**
     * When this tab is not visible, a neighbouring tab reloads and any other tab ignores the
     * event. For example, with current index 2, the tab at 3 (offset 1) reloads and the tab at 4
     * (offset 2) does nothing.
     */
    public void onEventMainThread(HotPlugEvents.ItemEvent itemEvent) {
        if (tabProvider == null) {
            return;
        }
        if (!isCurrentTab()) {
            int tabOffset = Math.abs(tabProvider.getCurrentTabIndex() - tabProvider.getTabIndex(orderType));
            if (tabOffset == 1) {
                // 相邻tab收到事件时也刷新订单
                presenter.loadOrders(1, hideMode, tradeFilter);
            }
            return;
        }

        // An unhandled event takes the network-error message path below.
        if (itemEvent.handled) {
            // A failed result stops here after passing its server message to c.a.
            if (!itemEvent.data.success) {
                com.dovar.dtoast.c.a(getActivity(), itemEvent.data.message);
                return;
            }
            String action = itemEvent.target.name;
            // An action without a name is ignored, as is any name not matched below.
            if (TextUtils.isEmpty(action)) {
                return;
            }

            // Delete, cancel, confirm and full refund all reload page 1. Cancel also decrements
            // the cached wait-for-pay count, and buy-more opens repurchase without reloading.
            if (action.equals("trade_delete")) {
                reloadOrders();
            } else if (action.equals("trade_cancel")) {
                com.dovar.dtoast.c.a(getActivity(), "取消成功");
                reloadOrders();
                OrderBadgeCache.getInstance().mWaitForPay--;
            } else if (action.equals("trade_confirm")) {
                reloadOrders();
            } else if (TextUtils.equals("trade_buy_more", action)) {
                TradeBuyMoreHelper.jumpToRepurchase(getActivity(), itemEvent);
            } else if (action.equals("trade_full_refund")) {
                reloadOrders();
            }
        } else {
            com.dovar.dtoast.c.a(getActivity(), "网络错误，请稍候重试");
        }
    }

    /**
     * Shows the loading dialog first. hideLoading dismisses it only while this tab is current.
     */
    private void reloadOrders() {
        showLoadingDialog();
        presenter.loadOrders(1, hideMode, tradeFilter);
    }

    public void onEventMainThread(CancelOrderParams param) {
        // Every tab's fragment receives the event, so only the visible, resumed one acts on it.
        if (!isCurrentTab() || !resumed) {
            return;
        }
        // Stored so the reason listener can send the cancel for this order later.
        tradeId = param.orderId;
        // With a dialog model, reasons are fetched only after the user confirms in that dialog.
        // Without one they are fetched at once.
        if (param.dialog != null) {
            CancelOrderDialog cancelDialog = new CancelOrderDialog(getContext());
            cancelDialog.bindModel(param.dialog);
            cancelDialog.cancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestTurnBackReasons();
                }
            };
            cancelDialog.show();
        } else {
            requestTurnBackReasons();
        }
    }

    /**
     * The loading dialog is shown before the request is queued and dismissed in onComplete. On
     * error nothing else happens.
     */
    private void requestTurnBackReasons() {
        GetTurnBackReasonRequest request = new GetTurnBackReasonRequest();
        request.setOid(tradeId);
        request.setRequestListener(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                TurnBackReasonList list = (TurnBackReasonList) data;
                showTradeCancelDialog(BdOrderListFragment.this, list);
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Exception e) {

            }
        });
        showLoadingDialog();
        addRequestToQueue(request);
    }

    /**
     * Caches the badge before posting it, so the cache is already updated when subscribers receive
     * the event.
     */
    public static void publishBadge(BdMessageBadge badge) {
        OrderBadgeCache.setBadge(badge);
        EventBus.getDefault().post(badge);
    }

    /**
     * Compares the visible tab index with this fragment's tab index. The result is false when no
     * provider is attached.
     */
    private boolean isCurrentTab() {
        return (tabProvider != null && tabProvider.getCurrentTabIndex() == tabProvider.getTabIndex(orderType));
    }

    /**
     * Each call builds a new tracker on pullListView and replaces exposureListener, so it needs
     * the view to exist already.
     */
    @Override
    public List<PageListener> getPageListener() {
        //添加推荐商品良多的曝光
        List<PageListener> listeners = new ArrayList<>();
        exposureListener = new ListExposureTracker2(pullListView);
        Map extra = new HashMap<>();
        extra.put("tab", ViewPagerAnalyzer.currentTab);
        extra.put("e_name", "推荐商品_曝光");
        exposureListener.extraParams = extra;
        listeners.add(exposureListener);
        return listeners;
    }

    /**
     * Static helpers that take the fragment as a parameter, shared by the anonymous and nested
     * callbacks.
     */
    static void showTradeCancelDialog(BdOrderListFragment fragment, TurnBackReasonList list) {
        TradeCancelDialog tradeCancelDialog = new TradeCancelDialog(fragment.getActivity(), list);
        tradeCancelDialog.reasonListener = new CancelReasonSelectListener(fragment);
        tradeCancelDialog.show();
    }

    /**
     * Sends the order id and the chosen reason id, with TurnBackTradeCallback handling the result.
     */
    static void turnBackTrade(BdOrderListFragment fragment, String oid, int reason) {
        TurnBackTradeRequest request = new TurnBackTradeRequest();
        request.setOid(oid);
        request.setReason(reason);
        request.setRequestListener(new TurnBackTradeCallback(fragment));
        fragment.addRequestToQueue(request);
    }

    /**
     * Implemented by the host activity to map order types to tab indices and to report the current
     * tab and order type.
     */
    public interface TabProvider {
        int getCurrentTabIndex();

        int getTabIndex(int orderType);

        int getOrderType();
    }

    /**
     * Cancels with the order id stored in the fragment when a reason is picked. A null reason does
     * nothing.
     */
    static final class CancelReasonSelectListener implements TradeCancelDialog.ReasonSelectListener {
        private BdOrderListFragment fragment;

        CancelReasonSelectListener(BdOrderListFragment f) {
            this.fragment = f;
        }

        @Override
        public final void onReasonSelected(TurnBackReason reason) {
            if (reason != null) {
                BdOrderListFragment target = fragment;
                BdOrderListFragment.turnBackTrade(target, target.tradeId, reason.id);
            }
        }
    }

    /**
     * On success it reloads page 1 and then requests fresh message badges. A failed result only
     * passes on its message.
     */
    static final class TurnBackTradeCallback implements ResultCallback {
        private BdOrderListFragment fragment;

        TurnBackTradeCallback(BdOrderListFragment f) {
            this.fragment = f;
        }

        @Override
        public final void onSuccess(Object result) {
            CommonData data = (CommonData) result;
            BdOrderListFragment target = fragment;
            if (!data.success) {
                com.dovar.dtoast.c.a(target.getActivity(), data.message);
            } else {
                com.dovar.dtoast.c.a(target.getActivity(), "取消成功");
                target.presenter.loadOrders(1, target.hideMode, target.tradeFilter);
                //更新数量角标
                GetBeidianMessageBadgeRequest r = new GetBeidianMessageBadgeRequest();
                r.setRequestListener(new MessageBadgeCallback(target));
                target.addRequestToQueue(r);
            }
        }

        @Override
        public final void onComplete() {
        }

        @Override
        public final void onError(Exception e) {
        }
    }

    /**
     * Publishes a successfully fetched badge to the cache and the event bus. Errors are ignored.
     */
    static final class MessageBadgeCallback implements ResultCallback {
        private BdOrderListFragment fragment;

        MessageBadgeCallback(BdOrderListFragment f) {
            this.fragment = f;
        }

        @Override
        public final void onSuccess(Object result) {
            BdMessageBadge badge = (BdMessageBadge) result;
            BdOrderListFragment.publishBadge(badge);
        }

        @Override
        public final void onComplete() {
        }

        @Override
        public final void onError(Exception e) {
        }
    }

    /**
     * Opens the header ad through AdRouter, using the fragment's context at click time.
     */
    static final class HeaderAdClickListener implements View.OnClickListener {
        private BdOrderListFragment fragment;
        private Ads ads;

        HeaderAdClickListener(BdOrderListFragment f, Ads ads) {
            this.fragment = f;
            this.ads = ads;
        }

        @Override
        public final void onClick(View v) {
            AdRouter.open(ads, fragment.getContext());
        }
    }

    /**
     * Opens the empty-state ad in the same way as the header ad.
     */
    static final class EmptyAdClickListener implements View.OnClickListener {
        private BdOrderListFragment fragment;
        private Ads ads;

        EmptyAdClickListener(BdOrderListFragment f, Ads ads) {
            this.fragment = f;
            this.ads = ads;
        }

        @Override
        public final void onClick(View v) {
            AdRouter.open(ads, fragment.getContext());
        }
    }

}
