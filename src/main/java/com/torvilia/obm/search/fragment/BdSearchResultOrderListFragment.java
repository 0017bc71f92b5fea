/*
 * Shows order search results as a scrolling list of order cells followed by recommended items,
 * plus empty states, an ad banner and order actions such as cancelling. Arguments read in onCreate
 * fix the order type, source and keyword, and onCreate also builds a SearchResultLoader that
 * fetches pages and reports back through the SearchResultListener methods here, which fill an
 * AdapterWrapper and update the empty view, footer tip and refresh indicators. EventBus events,
 * subscribed from onCreateView until onDestroyView, mostly trigger a page-1 reload using the
 * shared orderHideMode, subSourceFilter and keyWord fields. The order of calls matters: onCreate
 * builds the presenter and adapters, onViewCreated wires the views, and onActivityCreated starts
 * the first load.
 */
package com.torvilia.obm.search.fragment;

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

import com.torvilia.obm.search.SearchOrderListActivity;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.analyse.ListExposureTracker2;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.Exempt;
import com.valsaro.minebex.analyse.superclass.ItemTransformer;
import com.valsaro.minebex.beidian.orderlist.activity.BdOrderListActivity;
import com.valsaro.minebex.beidian.orderlist.activity.BdOrderListFragment;
import com.valsaro.minebex.beidian.orderlist.activity.SearchResultLoader;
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
import com.valsaro.beishop.bdbase.model.BdMessageBadge;
import com.valsaro.beishop.bdbase.request.GetBeidianMessageBadgeRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view side of SearchResultLoader: the loader is given this instance in onCreate and
 * calls the overridden listener methods below as pages load or fail.
 */
@Exempt
public class BdSearchResultOrderListFragment extends BaseFragment implements SearchResultLoader.SearchResultListener {
    /**
     * Created in onCreate; its hasMore, pageNum, isEmpty, helpModel and title fields are read
     * directly by the scroll, footer and topbar code below.
     */
    SearchResultLoader presenter;
    private AutoLoadMoreListView loadMoreListView;
    private ListView innerListView;
    private View footerView;
    private EmptyView emptyView;
    private EmptyView headerEmptyView;
    private TextView footerTipView;
    private TextView searchEditView;
    private View searchBackView;
    private LinearLayout adsContainer;
    private AdapterWrapper orderAdapter;
    private String orderSource;
    private String orderSubSource;
    private int orderType;
    /**
     * Sent as the second argument of every loadOrders call; IndexHolder events and the parent tab
     * provider can change it after creation.
     */
    int orderHideMode;
    String keyWord;
    /**
     * Holds the order id between the reason request and the later turn-back request, so a newer
     * cancel event replaces the id the pending dialog will use.
     */
    String turnBackTradeId;
    /**
     * Set by the refresh string event and consumed in onResume, so that reload waits until the
     * fragment is resumed again.
     */
    private boolean needRefresh = false;
    private boolean resumed = false;
    private BdOrderListFragment.TabProvider parentListener;
    private LinearLayout headerContainer;
    private ListExposureTracker2 pageAnalyzer;
    /**
     * Only an AdsEvent whose tabType equals this value is handled; nothing in this class changes
     * it from -1.
     */
    private int adTabType = -1;
    String subSourceFilter;
    /**
     * Static, so it is built once by the first instance's onCreate and then shared by every later
     * instance and its loader.
     */
    private static HotPlugComponent hotPlugConfig;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements TabProvider is kept; otherwise parentListener stays null and
        // every tab check below is skipped.
        if (context instanceof BdOrderListFragment.TabProvider) {
            parentListener = (BdOrderListFragment.TabProvider) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        parentListener = null;
        // Clearing the loader's listener stops late network results from calling back into a
        // detached fragment.
        presenter.listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; a missing order_type or order_hide_mode falls back
        // to 0.
        orderType = getArguments().getInt("order_type", 0);
        orderSource = getArguments().getString("order_source");
        keyWord = getArguments().getString("key_word");
        orderSubSource = getArguments().getString("order_sub_source");
        orderHideMode = getArguments().getInt("order_hide_mode", 0);
        // The converters are set on the builder before build(), so the shared config is complete
        // when the first adapter and loader receive it.
        if (hotPlugConfig == null) {
            HotPlugComponent.Builder Builder = new HotPlugComponent.Builder();
            Builder.provider = new OrderListConverter();
            Builder.renderer = new IdentityCellConverter();
            Builder.initializer = new ListHolderRegistrar();
            hotPlugConfig = Builder.build();
        }
        OrderListAdapter adapter = new OrderListAdapter(getActivity(), hotPlugConfig);
        // The wrapper shows order cells from adapter first and recommended items from nextAdapter
        // after them.
        orderAdapter = new AdapterWrapper(getActivity());
        orderAdapter.adapter = adapter;
        Map<String, String> extraParam = new HashMap<>();
        extraParam.put("tab", ViewPagerAnalyzer.currentTab);
        orderAdapter.nextAdapter = new RecommendAdapter(getActivity(), extraParam);
        // Recommended items are tagged through the exposure tracker, which only exists after
        // getPageListener runs; until then every item gets an empty tag.
        orderAdapter.nextAdapter.analyseListener = new ItemTransformer() {
            @Override
            public Object transform(Object item) {
                return pageAnalyzer == null ? "" : pageAnalyzer.getItemTag(item);
            }
        };
        // The loader gets the same config as the adapter, so the cells it produces match what
        // OrderListAdapter renders.
        presenter = new SearchResultLoader(this, orderSource, orderSubSource, orderType, orderHideMode, hotPlugConfig);

        // The empty header and header container are created here, not in onCreateView. The empty
        // header survives view recreation; the container is replaced if an old list still holds it.
        headerEmptyView = new EmptyView(getActivity(), null, R.style.Theme_Minebex);
        headerContainer = new LinearLayout(getContext());
        headerContainer.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Needs the views from onViewCreated, since emptyView and searchEditView are used at once; it
     * always restarts from a first-page load.
     */
    public final void search(String keyword) {
        emptyView.showLoading();
        keyWord = keyword;
        searchEditView.setText(keyword);
        // The first argument is the load type the loader passes back: 1 for an initial load, 2 for
        // pull-to-refresh, and onPageLoaded and onPageFailed treat 3 as load-more.
        presenter.loadOrders(1, orderHideMode, subSourceFilter, keyWord);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load once the activity exists; onViewCreated may already have queued
        // another one when the tab type differed.
        presenter.loadOrders(1, orderHideMode, subSourceFilter, keyWord);
    }


    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The flag is cleared after the reload, so one refresh event gives at most one reload per
        // resume.
        if (needRefresh) {
            presenter.loadOrders(1, orderHideMode, subSourceFilter, keyWord);
            needRefresh = false;
        }
    }


    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }


    @SuppressWarnings("unused")
    public void onEventMainThread(IndexHolder holder) {
        // A new hide mode from the event replaces the current one and the list reloads from the
        // first page.
        orderHideMode = holder.index;
        presenter.loadOrders(1, orderHideMode, subSourceFilter, keyWord);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(String string) {
        // Only this exact string marks the list for refresh; every other String event is ignored.
        if (TextUtils.equals("jdoe_refresh_event", string)) {
            needRefresh = true;
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final AdsEvent event) {
        // Only the first ad of a non-empty list for this fragment's tab type is used.
        if (event.tabType == adTabType && event.items != null && !event.items.isEmpty()) {
            final Ads ads = event.items.get(0);
            // The header banner is built only while the container has no child, so repeated ad
            // events don't stack banners in the list header.
            if (ads != null && headerContainer.getChildAt(0) == null) {
                headerContainer.removeAllViews();
                ImageView item = new ImageView(getContext());
                item.setScaleType(ImageView.ScaleType.FIT_XY);
                int width = CommonUtil.getScreenWidth(getContext());
                int itemHeight;
                if (ads.width == 0 || ads.height == 0) {// 如果没有高度和比例，默认60dp
                    itemHeight = CommonUtil.dpToPxAppContext(60.0f);
                } else {
                    // Height keeps the ad's aspect ratio at full screen width, e.g. screen 1080,
                    // ad 750x150 gives 1080*150/750 = 216 px; integer division drops any fraction.
                    itemHeight = width * ads.height / ads.width;
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                item.setLayoutParams(params);
                ImageLoader.with(getActivity()).load(ads.img).into(item);
                headerContainer.addView(item);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdRouter.open(ads, getContext());
                    }
                });
            }
            // The same ad also fills adsContainer, cleared first so only the latest ad shows;
            // onPageLoaded makes that container visible only when the list is empty.
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            int width = CommonUtil.getScreenWidth(getContext());
            int height;
            if (ads.width == 0 || ads.height == 0) {// 如果没有高度和比例，默认60dp
                height = CommonUtil.dpToPxAppContext(60.0f);
            } else {
                height = width * ads.height / ads.width;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            view.setLayoutParams(params);
            ImageLoader.with(getActivity()).load(ads.img).into(view);
            adsContainer.removeAllViews();
            adsContainer.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdRouter.open(ads, getContext());
                }
            });
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(TextWithFlag flag) {
        // The filter is stored on every event, but the list reloads with a loading dialog only
        // when flag is true; otherwise the new filter applies to the next load.
        subSourceFilter = flag.text;
        if (flag.flag) {
            showLoadingDialog();
            presenter.loadOrders(1, orderHideMode, subSourceFilter, keyWord);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(UpdateCartEvent event) {
        presenter.loadOrders(1, orderHideMode, subSourceFilter, keyWord);
    }

    public void onEventMainThread(NotificationEvent event) {
        // Either refresh kind reloads the first page with the current filters.
        if (event.isTradeListRefresh() || event.isOrderListUpdate()) {
            presenter.loadOrders(1, orderHideMode, subSourceFilter, keyWord);
        }
        if (event.isOrderListBalance()) {
            String subSource = event.payload.optString("sub_source", "platform");
            presenter.loadOrders(1, orderHideMode, subSourceFilter, subSource);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same instance after its view was destroyed, and
        // EventBus refuses a second registration of a subscriber, so the check comes first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The footer is inflated again for each new view, because the old footer belongs to the
        // old list.
        footerView = inflater.inflate(R.layout.recommend_footer_trade, null, false);
        footerTipView = (TextView) footerView.findViewById(R.id.tv_tip);
        return inflater.inflate(R.layout.fragment_bdorder_list_search_result, container, false);
    }

    @Override
    public void onDestroyView() {
        // Unregistering with the view keeps events from touching views that no longer exist;
        // onCreateView registers again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        loadMoreListView =  view.findViewById(R.id.order_list_lv);
        super.onViewCreated(view, savedInstanceState);
        emptyView =  view.findViewById(R.id.order_list_empty_view);
        adsContainer = view.findViewById(R.id.container_empty_ads);
        searchBackView = view.findViewById(R.id.search_back);
        searchEditView = view.findViewById(R.id.search_edit_view);
        ((View) CommonUtil.findView(emptyView, R.id.btn_empty)).setBackgroundResource(R.drawable.cart_empty_btn_bg);
        ((View) CommonUtil.findView(emptyView, R.id.btn_empty)).setMinimumHeight(CommonUtil.dpToPxAppContext(36.0f));
        // Headers, footer, adapter and scroll listener go on the inner ListView, while refresh and
        // load-more callbacks go on the pull-to-refresh wrapper.
        innerListView = loadMoreListView.getRefreshableView();
        innerListView.setEmptyView(emptyView);
        // A view can have only one parent, so a container still held by an old list is replaced;
        // the new one is empty until the next ad event fills it.
        if (headerContainer.getParent() != null) {
            headerContainer = new LinearLayout(getContext());
            headerContainer.setOrientation(LinearLayout.VERTICAL);
        }
        // Header and footer are added before setAdapter so the list wraps the adapter with them
        // from the start.
        innerListView.addHeaderView(headerContainer);
        innerListView.addFooterView(footerView);
        innerListView.setAdapter(orderAdapter);
        searchEditView.setText(keyWord);
        searchBackView.setOnClickListener(this::onBackClicked);
        searchEditView.setOnClickListener(this::openSearch);
        loadMoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh reloads with type 2, which onPageLoaded and onPageFailed handle
                // like an initial load.
                presenter.loadOrders(2, orderHideMode, subSourceFilter, keyWord);
            }
        });
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // The wrapper asks for more pages only while the loader reports hasMore.
                return presenter.hasMore;
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
        innerListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // ignored
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (presenter.hasMore) {
                    // Loads the next page once the last row is on screen, e.g. first visible 8
                    // plus 5 visible is 13, at least a total of 13; the total > 0 test skips an
                    // empty list.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0) {
                        presenter.loadMore();
                    }
                }
            }
        });
        // True when the parent's selected order type already matches this fragment's hide mode, in
        // which case no extra load is needed.
        boolean handleCurrentTab = parentListener != null &&
                                       parentListener.getOrderType() == orderHideMode;
        if (!handleCurrentTab) {
            // 在tab管理器中，加载当前类型的订单列表
            if (parentListener != null) {
                // The parent's order type replaces the hide mode before the reload, so later
                // reloads use it too.
                orderHideMode = parentListener.getOrderType();
                presenter.loadOrders(1, orderHideMode, subSourceFilter, keyWord);
            }
        }
    }

    private void onBackClicked(View v) {
        if (getActivity() instanceof SearchOrderListActivity) {
            ((SearchOrderListActivity) getActivity()).onBackPressed();
        }
    }

    private void openSearch(View v) {
        // The activity's shared tab counter is raised by one before the search fragment is opened.
        SearchOrderListActivity.Companion.setCurrentTab(SearchOrderListActivity.Companion.getCurrentTab() + 1);
        if (getActivity() instanceof SearchOrderListActivity) {
            ((SearchOrderListActivity) getActivity()).findFragment(SearchOrderListFragment.class.getName(), null);
        }
    }

    @Override
    public final void showItems(List<ItemCell> itemCells, boolean refresh) {
        // Items are only applied when the wrapped adapter is an OrderListAdapter; otherwise the
        // call does nothing.
        if (orderAdapter.adapter instanceof OrderListAdapter) {
            // A refresh replaces all cells, while a later page is appended to the ones already
            // shown.
            if (refresh) {
                ((OrderListAdapter) orderAdapter.adapter).setItems(itemCells);
            } else {
                ((OrderListAdapter) orderAdapter.adapter).appendItems(itemCells);
            }
            // The wrapper is notified, not the inner adapter, because the list is bound to the
            // wrapper.
            orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final String getKeyword() {
        return subSourceFilter;
    }

    @Override
    public final void showEmptyConfig(final OrderListModel.EmptyConfig config) {
        // The empty header takes three fifths of the list height, e.g. 1000 px gives 1000/5*3 =
        // 600 px; before layout the height is 0.
        int itemHeight = loadMoreListView.getHeight() / 5 * 3;
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        headerEmptyView.setLayoutParams(layoutParams);
        Button emptyBtn = headerEmptyView.findViewById(R.id.btn_empty);
        if (emptyBtn != null) {
            emptyBtn.setTextColor(Color.parseColor("#222222"));
            emptyBtn.setBackgroundResource(R.drawable.bg_order_list_empty_btn);
        }
        Button emptyViewBtn = emptyView.findViewById(R.id.btn_empty);
        if (emptyViewBtn != null) {
            emptyViewBtn.setTextColor(Color.parseColor("#222222"));
            emptyViewBtn.setBackgroundResource(R.drawable.bg_order_list_empty_btn);
        }
        // Without a server config the text comes from the order type, and type 10 takes its
        // subtitle from the loader instead of a fixed string.
        if (config == null) {
            headerEmptyView.showStatusWithImage(R.drawable.ic_empty_list, getString(getEmptyText(orderType))
                    , orderType == 10 ? presenter.emptySubTitle : getString(R.string.bd_order_empty_sub), getString(R.string.go_to_home),
                    goHomeClickListener);
        } else {
            headerEmptyView.showStatusWithImage(R.drawable.ic_empty_list, config.title,
                    config.desc, config.btn.text, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The button opens the target URL from the config and, if it carries
                            // an analytics event, records a click.
                            UrlRouter.openUrlWithBundle(getActivity(), config.btn.target, null);
                            if (config.btn.analyseEvent != null) {
                                PageTracker.getInstance().trackGlobalEvent("event_click", config.btn.analyseEvent);
                            }
                        }
                    });
            emptyView.showStatusWithImage(R.drawable.search_ic_empty_orderlist_, "", "没有搜到相关订单，换个词试试吧", "", null);
        }
        // The empty header is added on each call; onLoadFinished removes it again.
        innerListView.addHeaderView(headerEmptyView);
    }

    @Override
    public final void onLoadFinished() {
        // A RecommendData item is appended to the wrapper once loading ends, and the empty header
        // is taken out of the list.
        orderAdapter.addItem(new RecommendData());
        // removeHeaderView is only attempted when the list has at least one header.
        if (innerListView.getHeaderViewsCount() > 0) {
            innerListView.removeHeaderView(headerEmptyView);
        }
    }

    private View.OnClickListener goHomeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = ChatNavigator.createHomeIntent(getActivity());
            intent.putExtra("tab", 0);
            ChatNavigator.startHome(getActivity(), intent);
        }
    };

    /**
     * Maps an order type to its empty-list title; any unlisted type uses the generic title, the
     * same as type 0.
     */
    private static int getEmptyText(int orderType) {
        int titleId;
        switch (orderType) {
            case 0:
                titleId = R.string.order_empty;
                break;
            case 1:
                titleId = R.string.order_unpaid_empty;
                break;
            case 10:
                titleId = R.string.order_waiting_for_income_empty;
                break;
            case 3:
                titleId = R.string.order_waiting_for_receiving_empty;
                break;
            case 2:
                titleId = R.string.order_waiting_for_group_empty;
                break;
            case 4:
                titleId = R.string.order_waiting_for_done_empty;
                break;
            default:
                titleId = R.string.order_empty;
        }
        return titleId;
    }

    @Override
    public final void showOrderCount(HashMap<String, Integer> items) {
        // Counts are passed on only when the host is a BdOrderListActivity; in other hosts they
        // are dropped.
        if (getActivity() instanceof BdOrderListActivity) {
            ((BdOrderListActivity) getActivity()).updateCounts(items);
        }
    }

    @Override
    public final void onRefreshStart() {
        // The loading state shows only while the list has no data rows, so a refresh over existing
        // orders keeps them visible.
        if (innerListView.getAdapter().isEmpty()) {
            emptyView.showLoading();
        }

    }

    @Override
    public final void onPageLoaded(int type) {
        // Load-more is marked complete for a type-3 page, for any page after the first, or when
        // nothing more is left.
        if (type == 3 || presenter.pageNum != 1 || !presenter.hasMore) {
            loadMoreListView.onLoadMoreCompleted();
        }
        // After an initial or pull-refresh load, an empty list gets the no-result view and the ad
        // container, and a non-empty list hides the ads.
        if (type == 1 || type == 2) {
            if (innerListView.getAdapter().isEmpty()) {
                emptyView.showStatusWithImage(R.drawable.search_ic_empty_orderlist_, "", "没有搜到相关订单，换个词试试吧", "", null);
                adsContainer.setVisibility(View.VISIBLE);
            } else {
                adsContainer.setVisibility(View.GONE);
            }
        }
        // The pull-refresh indicator is reset on every load, whatever its type.
        loadMoreListView.onRefreshComplete();
    }

    @Override
    public final void hideLoading() {
        dismissLoadingDialog();
        // The end-of-list tip is hidden while more pages remain; otherwise its text depends on
        // whether the loader found no orders at all.
        if (presenter.hasMore) {
            footerTipView.setVisibility(View.GONE);
        } else {
            footerTipView.setVisibility(View.VISIBLE);
            if (presenter.isEmpty) {
                footerTipView.setText(R.string.recommend_footer_text);
            } else {
                footerTipView.setText("已经到底了");
            }
            // With four or fewer own items, an OrderCommentEmptyCell among them hides the tip so
            // the two don't show together.
            if (orderAdapter.getOwnCount() <= 4) {
                for (int i = 0; i < orderAdapter.getOwnCount(); i++) {
                    Object item = orderAdapter.getOwnItem(i);
                    if (item instanceof OrderCommentEmptyCell) {
                        footerTipView.setVisibility(View.GONE);
                    }
                }
            }
        }
        //更新topbar
        if (getActivity() != null && getActivity() instanceof BdOrderListActivity) {
            BdOrderListActivity activity = (BdOrderListActivity) getActivity();
            if (activity != null) {
                activity.updateTopbar(presenter.helpModel, presenter.subjectMeaning, presenter.waitIncomeTitle);
            }
        }
    }

    @Override
    public final void onPageFailed(int type) {
        // A failed initial or refresh load shows the same no-result view as an empty result; a
        // failed load-more only marks load-more as failed.
        if (type == 2 || type == 1) {
            emptyView.showStatusWithImage(R.drawable.search_ic_empty_orderlist_, "", "没有搜到相关订单，换个词试试吧", "", null);
        } else if (type == 3) {
            loadMoreListView.onLoadMoreFailed();
        }
        loadMoreListView.onRefreshComplete();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(HotPlugEvents.ItemEvent event) {
        // The tab checks below only apply with a parent; without one, currentTab is false and the
        // event goes to the action handling branch.
        boolean currentTab = parentListener != null &&
                                     parentListener.getCurrentTabIndex() == parentListener.getTabIndex(orderType);
        if (!currentTab && parentListener != null) {
            // A tab right next to the current one reloads so it is up to date when swiped to, e.g.
            // current 2 and this tab 3; tabs further away ignore the event.
            if (Math.abs(parentListener.getCurrentTabIndex() - parentListener.getTabIndex(orderType)) == 1) {
                presenter.loadOrders(1, orderHideMode, subSourceFilter, keyWord);
            }
        } else {
            // Only a handled event with a successful result reaches the action checks; a failed
            // result shows its message and stops.
            if (event.handled) {
                if (!event.data.success) {
                    com.dovar.dtoast.c.a(getActivity(), event.data.message);
                    return;
                }
                String action = event.target.name;
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                // Delete, cancel, confirm and full refund reload the list, buy-more opens
                // repurchase, and any other action name is ignored.
                if (action.equals("trade_delete")) {
                    reloadOrders();
                } else if (action.equals("trade_cancel")) {
                    com.dovar.dtoast.c.a(getActivity(), "取消成功");
                    reloadOrders();
                    // After a cancel the cached count of unpaid orders is lowered by one without a
                    // server round trip.
                    OrderBadgeCache.getInstance().mWaitForPay--;
                } else if (action.equals("trade_confirm")) {
                    reloadOrders();
                } else if (TextUtils.equals("trade_buy_more", action)) {
                    TradeBuyMoreHelper.jumpToRepurchase(getActivity(), event);
                } else if (action.equals("trade_full_refund")) {
                    reloadOrders();
                }
            } else {
                com.dovar.dtoast.c.a(getActivity(), "网络错误，请稍候重试");
            }
        }
    }

    /**
     * Shows the loading dialog and reloads the first page with the current filters.
     */
    private void reloadOrders() {
        showLoadingDialog();
        presenter.loadOrders(1, orderHideMode, subSourceFilter, keyWord);
    }


    /**
     * 点击订单项“取消订单”按钮
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(CancelOrderParams cancelOrderParams) {
        // Cancelling runs in steps: fetch the reasons for this order, show them in a dialog, send
        // the turn-back request for the chosen reason, then reload the list and refresh the badge.
        turnBackTradeId = cancelOrderParams.orderId;
        GetTurnBackReasonRequest turnBackReasonRequest = new GetTurnBackReasonRequest();
        turnBackReasonRequest.setOid(turnBackTradeId);
        turnBackReasonRequest.setRequestListener(new ResultCallback<TurnBackReasonList>() {

            @Override
            public void onSuccess(TurnBackReasonList result) {
                TradeCancelDialog dialog = new TradeCancelDialog(getActivity(), result);
                dialog.reasonListener = new TradeCancelDialog.ReasonSelectListener() {
                    @Override
                    public void onReasonSelected(TurnBackReason turnBackReason) {
                        // Closing the dialog without a reason sends no request.
                        if (turnBackReason != null) {
                            TurnBackTradeRequest request = new TurnBackTradeRequest();
                            request.setOid(turnBackTradeId);
                            request.setReason(turnBackReason.id);
                            request.setRequestListener(new ResultCallback<CommonData>() {
                                @Override
                                public void onSuccess(CommonData result) {
                                    // On success the list reloads and a badge request is queued;
                                    // on failure the server message is shown.
                                    if (result.success) {
                                        // 提示
                                        com.dovar.dtoast.c.a(getActivity(), "取消成功");
                                        // 刷新数据
                                        presenter.loadOrders(1, orderHideMode, subSourceFilter, keyWord);
                                        // 刷新消息角标
                                        GetBeidianMessageBadgeRequest getBeidianMessageBadgeRequest = new GetBeidianMessageBadgeRequest();
                                        getBeidianMessageBadgeRequest.setRequestListener(new ResultCallback<BdMessageBadge>() {
                                            @Override
                                            public void onSuccess(BdMessageBadge result) {
                                                // A new badge is written to the cache and broadcast
                                                // to other subscribers.
                                                postMessageBadge(result);
                                            }

                                            @Override
                                            public void onComplete() {

                                            }

                                            @Override
                                            public void onError(Exception e) {
                                            }
                                        });
                                        addRequestToQueue(getBeidianMessageBadgeRequest);

                                    } else {
                                        // 提示
                                        com.dovar.dtoast.c.a(getActivity(), result.message);
                                    }
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                            addRequestToQueue(request);
                        }
                    }
                };
                dialog.show();
            }

            @Override
            public void onComplete() {
                // The loading dialog shown before the reason request is dismissed here, on success
                // or on error.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Exception e) {

            }
        });
        // The dialog is shown before the request is queued, so onComplete always has one to
        // dismiss.
        showLoadingDialog();
        addRequestToQueue(turnBackReasonRequest);
    }

    /**
     * The cache is updated before the post, so subscribers reading OrderBadgeCache on the event
     * see the new counts.
     */
    public static void postMessageBadge(BdMessageBadge result) {
        OrderBadgeCache.update(result);
        EventBus.getDefault().post(result);
    }

    @Override
    public List<PageListener> getPageListener() {
        // Each call creates a new exposure tracker and stores it in pageAnalyzer, which the
        // recommend adapter's item tagging reads.
        List<PageListener> list = new ArrayList<>();
        pageAnalyzer = new ListExposureTracker2(loadMoreListView);
        Map<String, Object> extraParam = new HashMap<>();
        extraParam.put("tab", ViewPagerAnalyzer.currentTab);
        extraParam.put("e_name", "\u63a8\u8350\u5546\u54c1_\u66dd\u5149");
        pageAnalyzer.extraParams = extraParam;
        list.add(pageAnalyzer);
        return list;
    }
}
