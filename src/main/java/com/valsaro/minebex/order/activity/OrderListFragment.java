/*
 * Shows one tab of the user's order list, chosen by the order type passed in its arguments, with
 * banner ads above the orders and recommended goods below them. The fragment is the view for
 * OrderListPresenter. It asks the presenter to load page 1 on creation, on pull-to-refresh (type
 * 2) and on events, and the presenter calls back showOrderList, showRecommend, onPageLoaded,
 * onLoadComplete and the error and empty hooks. AdapterWrapper holds the order adapter and, as its
 * next adapter, a recommend adapter, so one ListView shows both. EventBus events from order cells,
 * cancel requests, messages and ad loads drive reloads, a cancel-reason dialog and badge updates.
 * The host must be an OrderListActivity, and it must also be a TabProvider for the tab checks.
 */
package com.valsaro.minebex.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.ListExposureTracker2;
import com.valsaro.minebex.analyse.annotation.Exempt;
import com.valsaro.minebex.analyse.superclass.ItemTransformer;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.dialog.TradeCancelDialog;
import com.valsaro.minebex.model2.CartStateI;
import com.valsaro.minebex.model2.MessageHolder;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.hbhotplugui.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.GetMessageBadgeRequest;
import com.valsaro.minebex.order.adapter.AdapterWrapper;
import com.valsaro.minebex.order.adapter.OrderListAdapter;
import com.valsaro.minebex.order.hotpotui.convert.IdentityCellConverter;
import com.valsaro.minebex.order.hotpotui.convert.ListHolderRegistrar;
import com.valsaro.minebex.order.hotpotui.convert.OrderListConverter;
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
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.TradeBuyMoreHelper;
import com.valsaro.minebex.utils.ad.AdRouter;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
@Exempt
public class OrderListFragment extends BaseFragment implements OrderListPresenter.OrderListView {

    /**
     * Created in onCreate; it holds the paging state (hasMore, firstPageEmpty) that the list
     * callbacks below read.
     */
    OrderListPresenter presenter;

    protected ListView listView;
    /**
     * Read from the "order_type" argument. It picks the banners and empty texts and is compared
     * with the provider's current tab index, so tab positions and order types must line up.
     */
    private int orderType;

    private AdapterWrapper adapter;
    private AutoLoadMoreListView refreshListView;
    private EmptyView emptyView;
    private EmptyView emptyHeaderView;

    private OrderListActivity orderActivity;
    /**
     * Static, so the first fragment's onCreate builds it and every later instance, presenter and
     * order adapter shares it.
     */
    private static HotPlugComponent hotPlugComponent;

    private LinearLayout bannerContainer;

    private View footerView;
    private TextView footerText;

    /**
     * Created in onViewCreated, so onResume and pull-to-refresh, which both call loadHongbao on
     * it, rely on the view already existing.
     */
    private Hongbao610Holder exposureTracker;

    private TabProvider tabProvider;

    /**
     * Keeps the host only if it implements TabProvider. Otherwise tabProvider stays null and
     * isCurrentTab is always false, so the handlers that need the current tab do nothing.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TabProvider) {
            tabProvider = (TabProvider) context;
        }
    }

    public void onDetach() {
        super.onDetach();
        tabProvider = null;
        presenter.view = null;
    }


    /**
     * Passes the order type through the arguments so it survives when the system recreates the
     * fragment; onCreate reads it back with a default of 0.
     */
    public static OrderListFragment newInstance(int orderType) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle b = new Bundle();
        b.putInt("order_type", orderType);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderType = getArguments().getInt("order_type", 0);
        // Only the first instance builds the component; later ones reuse the static one.
        if (hotPlugComponent == null) {
            HotPlugComponent.Builder builder = new HotPlugComponent.Builder();
            builder.provider = new OrderListConverter();
            builder.renderer = new IdentityCellConverter();
            builder.initializer = new ListHolderRegistrar();
            hotPlugComponent = builder.build();

        }
        // The cast fails if the host is not an OrderListActivity; loadBanners reads its ads field.
        orderActivity = (OrderListActivity) getActivity();
        OrderListAdapter orderAdapter = new OrderListAdapter(getActivity(), hotPlugComponent);
        adapter = new AdapterWrapper(getActivity());
        adapter.adapter = orderAdapter;
        Map<String, Object> params = new HashMap<>();
        params.put("tab", ViewPagerAnalyzer.currentTab);
        // Recommended items go into the wrapper's next adapter with the current tab as a tracking
        // parameter. Its transformer reads pageAnalyzer, which is only assigned in
        // getPageListener.
        adapter.nextAdapter = new RecommendAdapter(getActivity(), params);
        adapter.nextAdapter.analyseListener = new ItemTransformer() {
            @Override
            public Object transform(Object item) {
                return pageAnalyzer.getItemTag(item);
            }
        };
        presenter = new OrderListPresenter(this, orderType, hotPlugComponent);
        // Built once here, but added to the list as a header only by showEmptyView and removed
        // again in onRequestEnd.
        emptyHeaderView = new EmptyView(getActivity(), null, R.style.Theme_Minebex);
        bannerContainer = new LinearLayout(getContext());
        bannerContainer.setOrientation(LinearLayout.VERTICAL);
        // Fills the container now if the activity already has ads; otherwise a later successful
        // AdsEvent fills it.
        loadBanners();
    }

    private void loadBanners() {
        // Quietly does nothing when there is no activity or ad data; a later AdsEvent calls
        // this again.
        if (orderActivity == null || orderActivity.ads == null) {
            return;
        }
        List<Ads> ads = null;
        // Order types 0, 1 and 4 share tradeBanners. Any other type leaves ads null, so no banner
        // is shown.
        switch (orderType) {
            case 0:
            case 1:
                ads = orderActivity.ads.tradeBanners;
                break;
            case 2:
                ads = orderActivity.ads.orderShippingBanners;
                break;
            case 3:
                ads = orderActivity.ads.orderUnrateBanners;
                break;
            case 4:
                ads = orderActivity.ads.tradeBanners;
                break;
        }
        if (ads == null || ads.isEmpty()) {
            return;
        }
        // Clears the old banners so a repeat call from an AdsEvent replaces them instead of adding
        // to them.
        bannerContainer.removeAllViews();
        for (final Ads banner : ads) {
            ImageView imageView = new ImageView(getContext());
            int width = CommonUtil.getScreenWidth(getContext());
            int height;
            // Keeps the banner's aspect ratio at full screen width using integer math. For
            // example, a 640x200 banner on a 1080-pixel screen gets 1080*200/640 = 337. Without a
            // size it falls back to a 640:100 ratio, which gives 168 pixels.
            if (banner.width != 0 && banner.height != 0) {
                height = width * banner.height / banner.width;
            } else {
                height = width * 100 / 640;
            }
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            ImageLoader.with(getActivity()).load(banner.img).into(imageView);
            bannerContainer.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.open(banner, getContext());
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load of page 1 as type 1; pull-to-refresh uses type 2, and onLoadError retries
        // with whichever type failed.
        presenter.loadOrderList(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refresh event received while the tab was off-screen is applied here once, and then the
        // flag resets.
        if (needRefresh) {
            presenter.loadOrderList(1);
            needRefresh = false;
        }
        exposureTracker.loadHongbao(orderType, false);
    }

    private boolean needRefresh = false;

    /**
     * EventBus delivers any posted String here on the main thread; only the one matching string
     * sets needRefresh.
     */
    public void onEventMainThread(String event) {
        if (TextUtils.equals("zhangsan_refresh_event", event)) {
            needRefresh = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Event handling is tied to the view's life: register here, unregister in onDestroyView.
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Inflated without a parent because addFooterView attaches it later; onLoadComplete sets
        // its text and visibility.
        footerView = inflater.inflate(R.layout.recommend_footer, null, false);
        footerText = (TextView) footerView.findViewById(R.id.tv_tip);

        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }


    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);

        super.onDestroyView();

    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // Assigned before super.onViewCreated runs, so the field is already set if that call
        // reaches getPageListener, which hands it to ListExposureTracker2.
        refreshListView = (AutoLoadMoreListView) rootView.findViewById(R.id.order_list_lv);
        super.onViewCreated(rootView, savedInstanceState);
        emptyView = (EmptyView) rootView.findViewById(R.id.order_list_empty_view);

        listView = refreshListView.getRefreshableView();
        listView.setEmptyView(emptyView);
        // The banner container is the first header, and the footer carries the end-of-list text.
        listView.addHeaderView(bannerContainer);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        // Pull-to-refresh reloads page 1 as type 2 and passes true to loadHongbao, where onResume
        // passes false.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.loadOrderList(2);
                exposureTracker.loadHongbao(orderType, true);
            }
        });
        // Auto load-more asks the presenter's hasMore before calling loadMore.
        refreshListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return presenter.hasMore;
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
        exposureTracker = new Hongbao610Holder(this, rootView);
    }

    @Override
    public final void showOrderList(List<ItemCell> cells, boolean isRefresh) {
        if (adapter.adapter instanceof OrderListAdapter) {
            if (isRefresh) {
                ((OrderListAdapter) adapter.adapter).setItems(cells);
            } else {
                ((OrderListAdapter) adapter.adapter).appendItems(cells);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showRecommend(RecommendData recommendData, boolean isRefresh) {
        if (isRefresh) {
            pageAnalyzer.markItems(true, recommendData.pageTrackData, recommendData.recList);
            adapter.addItem(recommendData);
        } else {
            pageAnalyzer.markItems(false, recommendData.pageTrackData, recommendData.recList);
            adapter.addItemNonNull(recommendData);
        }
    }

    @Override
    public final void showEmptyView() {
        // The empty header takes three fifths of the list height in integer math; for example,
        // 1000 pixels give 1000/5*3 = 600.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, refreshListView.getHeight() / 5 * 3);
        emptyHeaderView.setLayoutParams(layoutParams);
        emptyHeaderView.showStatus(-3, getEmptyStringRes(), getEmptySubRes(), R.string.go_to_home, goHomeListener);
        listView.addHeaderView(emptyHeaderView);
    }

    @Override
    public final void onRequestEnd() {
        adapter.addItem(new RecommendData());
        //移除空状态引导
        if (listView.getHeaderViewsCount() > 0) {
            listView.removeHeaderView(emptyHeaderView);
        }
    }

    @Override
    public final void onRefresh3() {
        if (listView.getAdapter().isEmpty()) {
            emptyView.showLoading();
        }
    }

    @Override
    public final void onPageLoaded(int type) {
        // Ends the load-more spinner for type 3, for any page after the first, or when no pages
        // remain. For example, type 1 on page 1 with hasMore true keeps load-more active. After a
        // type 1 or 2 load with no more data and an empty adapter, the empty view shows the type's
        // texts and a go-home button.
        if (type == 3 || !presenter.isFirstPage() || !presenter.hasMore) {
            refreshListView.onLoadMoreCompleted();
        }
        if ((type == 1 || type == 2)
                && !presenter.hasMore && listView.getAdapter().isEmpty()) {
            emptyView.showStatus(-3, getEmptyStringRes(), getEmptySubRes(), R.string.go_to_home, goHomeListener);
        }
        refreshListView.onRefreshComplete();
    }

    /**
     * Any unknown order type falls back to the general empty text.
     */
    private int getEmptyStringRes() {
        switch (orderType) {
            case 0:
                return R.string.order_empty;
            case 1:
                return R.string.order_unpaid_empty;
            case 2:
                return R.string.order_waiting_for_receiving_empty;
            case 3:
                return R.string.order_waiting_for_rating_empty;
            case 4:
                return R.string.order_waiting_for_group_empty;
            default:
                return R.string.order_empty;
        }
    }

    /**
     * Only type 3 has its own subtitle; every other type uses order_empty_sub.
     */
    private int getEmptySubRes() {
        switch (orderType) {
            case 3:
                return R.string.order_waiting_for_rating_empty_sub;
            default:
                return R.string.order_empty_sub;
        }
    }


    @Override
    public final void onLoadComplete() {
        if (isCurrentTab()) {
            dismissLoadingDialog();
        }
        if (!presenter.hasMore) {
            footerText.setVisibility(View.VISIBLE);
            if (presenter.firstPageEmpty) {
                footerText.setText(R.string.recommend_footer_text);
            } else {
                footerText.setText("已经到底了");
            }
        } else {
            footerText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onLoadError(int type) {
        switch (type) {
            case 1:
            case 2:
                emptyView.showLoadFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loadOrderList(type);
                    }
                });
                break;
            case 3:
                refreshListView.onLoadMoreFailed();
                break;
        }
        refreshListView.onRefreshComplete();
    }

    @Override
    public final void setHasMore(boolean hasMore) {
        if (hasMore) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    if (listView.getCount() == listView.getChildCount()) {
                        presenter.loadMore();
                    }
                }
            });
        }
    }

    @Override
    public final void showNoMoreData() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                presenter.loadMore();
            }
        });
    }


    /**
     * Shared by both empty states; opens the main screen at tab 0.
     */
    private View.OnClickListener goHomeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = ChatNavigator.getMainIntent(getActivity());
            intent.putExtra("tab", 0);
            ChatNavigator.startMain(getActivity(), intent);
        }
    };

    /**
     * Handles results of order-cell actions. An off-screen tab next to the visible one reloads
     * page 1: with tab 2 visible, types 1 and 3 reload and type 0 does not, while farther tabs
     * ignore the event. On the visible tab, an unhandled event or a failed result only reports a
     * message. A successful delete, cancel or confirm reloads with the loading dialog, and a
     * cancel also lowers the cached wait-for-pay count by one.
     */
    public void onEventMainThread(HotPlugEvents.ItemEvent itemEvent) {
        if (tabProvider == null) {
            return;
        }
        if (!isCurrentTab()) {
            if (Math.abs(tabProvider.getCurrentTab() - orderType) == 1) {
                // 前后tab刷新一下
                presenter.loadOrderList(1);
            }
            return;
        }
        if (itemEvent.handled) {
            if (!itemEvent.data.success) {
                com.dovar.dtoast.c.a(getActivity(), itemEvent.data.message);
                // 操作失败的时候就不用去后台刷新列表了

            } else {
                String action = itemEvent.target.name;
                if (TextUtils.isEmpty(action)) return;

                if (action.equals("trade_delete")) {
                    refreshList();
                } else if (action.equals("trade_cancel")) {
                    com.dovar.dtoast.c.a(getActivity(), "取消成功");
                    refreshList();
                    OrderBadgeCache.getInstance().mWaitForPay--;
                } else if (action.equals("trade_confirm")) {
                    com.dovar.dtoast.c.a(getActivity(), "确认成功");
                    refreshList();
                } else if (TextUtils.equals("trade_buy_more", action)) {
                    TradeBuyMoreHelper.jumpToRepurchase(getActivity(), itemEvent);
                }
            }
        } else {
            com.dovar.dtoast.c.a(getActivity(), "网络错误，请稍候重试");
        }
    }

    /**
     * Shows the loading dialog before reloading page 1; onLoadComplete dismisses it on the visible
     * tab.
     */
    private void refreshList() {
        showLoadingDialog();
        presenter.loadOrderList(1);
    }

    /**
     * Shared between the cancel event and the reason callback, which reads whatever value it holds
     * when a reason is chosen.
     */
    String tradeId;

    /**
     * Cancel flow, visible tab only. It fetches the order's cancel reasons behind a loading dialog
     * and shows a TradeCancelDialog; a non-null chosen reason sends a TurnBackTradeRequest with
     * that reason's id. On success the list reloads and the message badge is fetched and
     * broadcast, while a failed result reports its message. Request errors are ignored, and only
     * the reasons request's onComplete dismisses the loading dialog.
     */
    public void onEventMainThread(CancelOrderParams params) {
        if (isCurrentTab()) {
            tradeId = params.orderId;
            final GetTurnBackReasonRequest request = new GetTurnBackReasonRequest();
            request.setOid(tradeId);
            request.setRequestListener(new ResultCallback<TurnBackReasonList>() {
                @Override
                public void onComplete() {
                    dismissLoadingDialog();
                }

                @Override
                public void onError(Exception e) {
                }

                @Override
                public void onSuccess(TurnBackReasonList tradeTurnBackInfo) {
                    TradeCancelDialog dialog = new TradeCancelDialog(getActivity(), tradeTurnBackInfo);
                    dialog.reasonListener = new TradeCancelDialog.ReasonSelectListener() {
                        @Override
                        public void onReasonSelected(TurnBackReason option) {
                            if (option != null) {
                                TurnBackTradeRequest turnBackTradeRequest = new TurnBackTradeRequest();
                                turnBackTradeRequest.setOid(tradeId);
                                turnBackTradeRequest.setReason(option.id);
                                turnBackTradeRequest.setRequestListener(new ResultCallback<CommonData>() {

                                    @Override
                                    public void onSuccess(CommonData commonData) {
                                        if (commonData.success) {
                                            //refresh list
                                            presenter.loadOrderList(1);
                                            GetMessageBadgeRequest request = new GetMessageBadgeRequest();
                                            request.setRequestListener(new ResultCallback<BdMessageBadge>() {
                                                @Override
                                                public void onSuccess(BdMessageBadge data) {
                                                    showMessageBadge(data);
                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                }

                                                @Override
                                                public void onComplete() {
                                                }
                                            });
                                            addRequestToQueue(request);
                                        } else {
                                            com.dovar.dtoast.c.a(getActivity(), commonData.message);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                                addRequestToQueue(turnBackTradeRequest);
                            }
                        }
                    };
                    dialog.show();

                }
            });
            showLoadingDialog();
            addRequestToQueue(request);
        }
    }

    /**
     * Reloads with the loading dialog when the visible tab is 0 or 3, whatever this fragment's own
     * type is, so every registered fragment with a TabProvider reloads then.
     */
    public void onEventMainThread(MessageHolder message) {
        if (tabProvider != null && (tabProvider.getCurrentTab() == 3
                || tabProvider.getCurrentTab() == 0)) {
            refreshList();
        }
    }


    /**
     * A successful ad load rebuilds the banner header from the activity's ads.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success) {
            loadBanners();
        }
    }

    /**
     * Stores the badge in OrderBadgeCache, then posts it and a new CartStateI on the default
     * EventBus for other subscribers.
     */
    public static void showMessageBadge(BdMessageBadge data) {
        OrderBadgeCache.setBadge(data);
        EventBus.getDefault().post(data);
        EventBus.getDefault().post(new CartStateI());
    }


    /**
     * True only when a TabProvider exists and its current index equals this fragment's order type.
     */
    private boolean isCurrentTab() {
        return tabProvider != null && tabProvider.getCurrentTab() == orderType;
    }

    private ListExposureTracker2 pageAnalyzer;

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> list = new ArrayList<>();
        pageAnalyzer = new ListExposureTracker2(refreshListView);
        HashMap<String, Object> params = new HashMap<>();
        params.put("tab", ViewPagerAnalyzer.currentTab);
        params.put("e_name", "推荐商品_曝光");
        pageAnalyzer.extraParams = params;
        list.add(pageAnalyzer);
        return list;
    }


    /**
     * Implemented by the host to report the selected tab index, which the fragment compares with
     * order types.
     */
    public interface TabProvider {
        int getCurrentTab();
    }
}
