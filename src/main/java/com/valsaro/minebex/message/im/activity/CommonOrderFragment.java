/*
 * Shows one tab of chat orders in a pull-to-refresh list that loads further pages automatically,
 * and hands an order the user confirms back to the host activity. onCreate reads the type and the
 * other uid from the arguments, and onCreateView wires the list and starts the first request.
 * Every request is made by buildOrderRequest. refreshListener replaces the rows and resets paging,
 * while loadMoreListener appends rows and advances the page. Both listeners set hasMore, which
 * decides whether the list asks for more. The host must be a ChatOrderActivity, because refresh
 * results write into its tab titles.
 */
package com.valsaro.minebex.message.im.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.im.immodel.C2COrderList;
import com.valsaro.minebex.message.im.imrequest.GetC2COrderRequest;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class CommonOrderFragment extends BaseFragment {
    /**
     * Comes from "typeKey" as 0 or 1; it is sent as is_seller, picks which tab title gets the
     * count and sets the direction on a picked order.
     */
    int orderType;
    /**
     * 刷新视图
     */
    protected AutoLoadMoreListView refreshListView;
    /**
     * 列表视图
     */
    protected AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    protected OrderAdapter orderAdapter;
    /**
     * The last page that loaded; load-more asks for page + 1, and the counter only moves when that
     * request succeeds.
     */
    int page = 1;
    int pageSize = 20;
    /*记录是否有订单可加载*/
    boolean hasMore = true;
    List<C2COrder> orders = new ArrayList<>();
    /*数据为空时展示的界面*/
    protected EmptyView emptyView;
    /**
     * 获取订单列表的请求
     */
    GetC2COrderRequest orderRequest;
    /**
     * The other user's uid from "uidKey", sent as user_id; it stays null when the arguments lack
     * it.
     */
    private String userId;
    private String myUid;

    public CommonOrderFragment() {
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, orderType keeps 0 and userId stays null.
        if (this.getArguments() != null) {
            this.orderType = this.getArguments().getInt("typeKey");
            this.userId = this.getArguments().getString("uidKey");
        }

    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.mFragmentView = inflater.inflate(R.layout.c2c_fragment_my_msg_common, container, false);
        myUid = AccountManager.getUserInfo().mUId + "";
        this.refreshListView = (AutoLoadMoreListView) this.findViewById(R.id.listview);
        this.refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestFirstPage();
            }
        });
        this.loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) this.refreshListView.getRefreshableView();
        this.emptyView = (EmptyView) this.findViewById(R.id.ev_name_empty);
        // The loading state shows until the first reply arrives; as the list's empty view it is
        // hidden once the list has rows.
        this.emptyView.showLoading();
        this.loadMoreListView.setEmptyView(this.emptyView);
        orderAdapter = new OrderAdapter(this.getActivity(), orders);
        this.loadMoreListView.setAdapter(orderAdapter);
        this.loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            public boolean canLoadMore() {
                return hasMore;
            }

            public void onLoadMore() {
                buildOrderRequest();
                // Requests the page after the last loaded one; because page only increments on
                // success, a failed load asks for the same page again next time.
                orderRequest.setPage(page + 1).setPageSize(pageSize);
                orderRequest.setRequestListener(loadMoreListener);
                addRequestToQueue(orderRequest);
            }
        });
        this.loadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The click position counts header rows, so they are subtracted to index the
                // adapter; with one header, a click at position 3 selects order 2.
                position -= loadMoreListView.getHeaderViewsCount();
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= 11) {
                    builder = new AlertDialog.Builder(getActivity());
                } else {
                    builder = new AlertDialog.Builder(getActivity());
                }

                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.c2c_view_order_dialog, null, false);
                ImageView img_url = (ImageView) CommonUtil.findViewByIdGeneric(dialogView, R.id.img_order_icon);
                TextView orderId = (TextView) CommonUtil.findViewByIdGeneric(dialogView, R.id.tv_order_id);
                TextView fee = (TextView) CommonUtil.findViewByIdGeneric(dialogView, R.id.tv_order_fee);
                TextView orderDate = (TextView) CommonUtil.findViewByIdGeneric(dialogView, R.id.tv_order_time);
                TextView status = (TextView) CommonUtil.findViewByIdGeneric(dialogView, R.id.tv_order_status);
                Button ok = (Button) CommonUtil.findViewByIdGeneric(dialogView, R.id.dialog_btn_ok);
                Button cancel = (Button) CommonUtil.findViewByIdGeneric(dialogView, R.id.dialog_btn_cancel);
                // No dialog is shown when the adapter returns null for this position.
                final C2COrder order = orderAdapter.getItem(position);
                if (order != null) {
                    ImageRequest imageRequest = ImageLoader.with(CommonOrderFragment.this).load(order.mImg);
                    imageRequest.imageType = 2;
                    imageRequest.into(img_url);
                    if (!TextUtils.isEmpty(order.mOrderId)) {
                        orderId.setText(order.mOrderId);
                    }

                    fee.setText("￥" + CommonUtil.formatTrimmedDecimal(order.mTotalFee, 100));
                    if (!TextUtils.isEmpty(order.mOrderGmt)) {
                        try {
                            // mOrderGmt must be a numeric string; a value that fails to parse is
                            // caught, and the date field keeps its layout text.
                            orderDate.setText(TimeUtils.formatDateTime(Long.parseLong(order.mOrderGmt)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(order.mStatus)) {
                        status.setText(order.mStatus);
                    }
                    status.setVisibility(View.GONE);
                    builder.setView(dialogView);
                    AlertDialog dialog = builder.create();
                    // Before the order is returned, it is stamped with direction 0 for type 0 and
                    // direction 1 for any other type.
                    if (orderType == 0) {
                        order.setmDirect(0);
                    } else {
                        order.setmDirect(1);
                    }
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // On confirm, the order goes back to the host as the "order" extra
                            // with RESULT_OK and the host closes, which also closes this dialog.
                            intent.putExtra("order", order);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

            }
        });
        requestFirstPage();
        return this.mFragmentView;
    }

    ResultCallback<C2COrderList> loadMoreListener = new ResultCallback<C2COrderList>() {
        public void onSuccess(C2COrderList result) {
            // mCount is the server's total. For example, with a total of 45 and pages of 20, after
            // page 2 there are 40 rows and hasMore stays true; after page 3 there are 45 rows and
            // it turns false.
            ++page;
            orders.addAll(result.mOrderList);
            orderAdapter.notifyDataSetChanged();
            hasMore = result.mCount > orders.size();

            // An empty page also stops loading, even when mCount says there are more orders.
            if (result.mOrderList != null && result.mOrderList.size() == 0) {
                hasMore = false;
            }
        }

        public void onComplete() {
            loadMoreListView.onLoadMoreCompleted();
        }

        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // Lets the list leave its loading-more state, so the user can trigger a later retry.
            loadMoreListView.onLoadMoreFailed();
        }
    };
    private ResultCallback<C2COrderList> refreshListener = new ResultCallback<C2COrderList>() {
        public void onSuccess(C2COrderList result) {
            // An empty first page leaves any existing rows in place and switches the empty view to
            // its no-orders text.
            if (result.mOrderList.size() != 0) {
                if (orderType == 0) {
                    // The host's title for this type gains the total count; for example, a total
                    // of 12 on type 0 becomes 我买的(12). The strip is refreshed afterwards so the
                    // new title shows.
                    ChatOrderActivity activity = (ChatOrderActivity) getActivity();
                    activity.tabTitles[0] = "我买的(" + result.mCount + ")";
                    activity.tabStrip.a();
                } else if (orderType == 1) {
                    ChatOrderActivity activity = (ChatOrderActivity) getActivity();
                    activity.tabTitles[1] = "我卖的(" + result.mCount + ")";
                    activity.tabStrip.a();
                }
                // The list is rebuilt from page 1, so the counter goes back to 1 before any later
                // load-more.
                page = 1;
                orderAdapter.clear();
                orders.addAll(result.mOrderList);
                hasMore = result.mCount > orders.size();

                if (result.mOrderList != null && result.mOrderList.size() == 0) {
                    hasMore = false;
                    refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                orderAdapter.notifyDataSetChanged();
            } else {
                emptyView.showStateText(R.drawable.img_order_empty_bg, "暂无订单", -1, -1, null);
            }

        }

        public void onComplete() {
            // Ends the pull-to-refresh spinner whether the request succeeded or failed.
            refreshListView.onRefreshComplete();
        }

        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // A failed first load shows a retry view; tapping it asks for page 1 again and returns
            // to the loading state.
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showLoadFailed(new View.OnClickListener() {
                public final void onClick(View view) {
                    requestFirstPage();
                    emptyView.showLoading();
                }
            });
        }
    };

    /**
     * Finishes any earlier request that is still running, then builds a new one carrying user_id
     * and is_seller. Callers set the page, page size and listener on the returned request before
     * queueing it.
     */
    final GetC2COrderRequest buildOrderRequest() {
        if (this.orderRequest != null && !this.orderRequest.isFinished) {
            this.orderRequest.finish();
            this.orderRequest = null;
        }

        this.orderRequest = new GetC2COrderRequest();
        this.orderRequest.mUrlParams.put("user_id", userId);
        this.orderRequest.mUrlParams.put("is_seller", String.valueOf(orderType));
        return this.orderRequest;
    }

    /**
     * Used both for the initial load and for pull-to-refresh; replies go to refreshListener, which
     * replaces rather than appends.
     */
    final void requestFirstPage() {
        this.buildOrderRequest();
        this.orderRequest.setPage(1).setPageSize(pageSize);
        orderRequest.setRequestListener(refreshListener);
        addRequestToQueue(this.orderRequest);
    }
}
