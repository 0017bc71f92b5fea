/*
 * Lists the user's cash coupons page by page and lets them activate a new one by code. A refresh
 * sends a fresh GetCouponRequest for page 1, which couponListListener handles. That listener
 * resets the adapter and records the server's paging cursor: page, the three max values, type and
 * brand page. Each later request for page + 1 carries that cursor back and is handled by
 * couponMoreListener. Both listeners keep requesting the next page while a response is empty, or
 * while the list holds fewer than pageSize items and the server reports more. A successful
 * activation triggers a full refresh.
 */
package com.valsaro.minebex.trade.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.dovar.dtoast.c;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.CouponList;
import com.valsaro.minebex.model.net.request.CheckCouponRequest;
import com.valsaro.minebex.model.net.request.GetCouponRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.trade.route.RouteIntents;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.urlhandler.UrlRouter;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;

public class ShowCouponFragment extends BaseFragment {
    AutoLoadMoreListView pullListView;
    AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    EmptyView emptyView;
    CouponAdapter adapter;
    GetCouponRequest listRequest;
    /**
     * Last page number received. Page 1 sets it from the response, each further page increments
     * it, and the next request asks for page + 1.
     */
    int page = 0;
    /**
     * Mirrors the server's hasMore flag, where 1 means true, and is the value canLoadMore returns.
     */
    boolean hasMore;
    /**
     * cPMax, cbPMax, ccPMax, couponType and brandPage are copied from each response and sent back
     * unchanged with the next page request, so all of them come from the latest response.
     */
    int cPMax;
    int cbPMax;
    int ccPMax;
    int couponType;
    /**
     * Serves both as the requested page size and as the item count the listeners try to reach
     * before they stop chaining follow-up requests.
     */
    int pageSize = 10;
    int brandPage;
    private BaseActivity baseActivity;
    private CheckCouponRequest checkRequest;
    private EditText couponInput;
    private Button checkButton;

    private ImageView backButton;
    private TextView leftTitle;
    private TextView rightTitle;
    private LinearLayout actionLayout;

    @Override
    public void onCreate(Bundle save) {
        super.onCreate(save);
        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException here.
        baseActivity = (BaseActivity) getActivity();
        listRequest = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_pull_to_refresh_list_view, container, false);
        pullListView = (AutoLoadMoreListView) view.findViewById(R.id.listview);
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) pullListView.getRefreshableView();
        couponInput = (EditText) view.findViewById(R.id.ed_coupon);
        checkButton = (Button) view.findViewById(R.id.btn_check_coupon);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code is rejected locally and sends no request.
                if (TextUtils.isEmpty(couponInput.getText().toString())) {
                    c.a(getActivity(), "请输入现金券券号");
                    return;
                }
                // Ignores taps while the previous check is still unfinished, so only one
                // activation request is in flight.
                if (null != checkRequest && !checkRequest.isFinished) {
                    return;
                }
                checkRequest = new CheckCouponRequest();
                // Sends the typed code as the id with type 1. The loading dialog shown next is
                // closed in checkListener.onComplete.
                checkRequest.setId(couponInput.getText().toString()).setType(1);
                checkRequest.setRequestListener(checkListener);
                addRequestToQueue(checkRequest);
                showLoadingDialog();
            }
        });
        // Pull-to-refresh restarts from page 1 and replaces the loaded items once the response
        // arrives.
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshCoupons();
            }
        });
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // The list asks for more only while the last response reported more pages.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                if (createCouponRequest() != null) {
                    // Builds the next-page request from the stored cursor. couponMoreListener
                    // handles it, so the items are appended rather than replaced.
                    listRequest.setPage(page + 1).setCbPMax(cbPMax).setCPMax(cPMax).setCcPMax(ccPMax).setBrandPage(brandPage).
                            setType(couponType).setRequestListener(couponMoreListener);
                    addRequestToQueue(listRequest);
                } else {
                    loadMoreListView.onLoadMoreCompleted();
                }
            }
        });
        emptyView = (EmptyView) view.findViewById(R.id.ev_empty);
        // The spinner shows until the first response replaces it with the list, the empty state or
        // the failure view.
        emptyView.showLoading();
        loadMoreListView.setEmptyView(emptyView);
        loadMoreListView.setSelector(R.color.transparent);
        adapter = new CouponAdapter(getActivity(), new ArrayList<Coupon>());
        pullListView.setAdapter(adapter);
        // Taps are routed by the coupon's useType. Brand coupons open the sale detail for their
        // eventId. ctc coupons open their target URL, or the fixed c2c route if they have none.
        // Any other type does nothing.
        adapter.listener = new CouponAdapter.CouponClickListener() {
            @Override
            public void onCouponClick(Coupon coupon) {
                // 跳转
                if (TextUtils.equals("brand", coupon.useType)) {
                    // An eventId of 0 opens nothing.
                    if (coupon.eventId != 0) {
                        Intent intent = new Intent(getActivity(), HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/martshow/martshow_detail"));
                        intent.putExtra("event_id", coupon.eventId);
                        ChatNavigator.startActivity(getActivity(), intent);
                    }
                } else if (TextUtils.equals("ctc", coupon.useType)) {
                    // A null or empty target URL falls back to the fixed c2c route.
                    if (!TextUtils.isEmpty(coupon.mC2cTargetUrl)){
                        UrlRouter.getInstance().openWithFallback(coupon.mC2cTargetUrl, getActivity());
                    }else {
                        HBRouter.open(getActivity(), "minebex://bb/c2c/wego");
                    }
                }
            }
        };

        backButton = (ImageView) view.findViewById(R.id.iv_actionbar_back);
        leftTitle = (TextView) view.findViewById(R.id.tv_left_title);
        rightTitle = (TextView) view.findViewById(R.id.tv_right_title);
        leftTitle.setText("我的");
        rightTitle.setText("使用规则");
        actionLayout = (LinearLayout) view.findViewById(R.id.ll_action);
        // The whole action area acts as back, not just the icon.
        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fixed rules page in the routed web view with sharing turned off.
                Intent intent = RouteIntents.webviewIntent(getActivity());
                intent.putExtra("url", "http://m.mall.example/app/faq/coupon.html");
                intent.putExtra("title", "使用规则");
                intent.putExtra("display_share", false);
                // If the start fails, the exception is caught and printed and the user stays on
                // this screen.
                try {
                    startActivity(intent);
                    getActivity().overridePendingTransition(com.valsaro.minebex.base.R.anim.push_left_in, com.valsaro.minebex.base.R.anim.hold);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Starts the first load only after the views exist, because every listener writes to them.
        refreshCoupons();
        return view;
    }

    final GetCouponRequest createCouponRequest() {
        // Each call replaces listRequest with a fresh request that carries status -1 and pageSize.
        // Callers then set the page and listener on the returned object.
        listRequest = new GetCouponRequest();
        listRequest.setStatus(-1).setPageSize(pageSize);
        return listRequest;
    }

    final void refreshCoupons() {
        if (createCouponRequest() != null) {
            // Page 1 is sent without any cursor fields.
            listRequest.setPage(1).setRequestListener(couponListListener);
            addRequestToQueue(listRequest);
            // Scrolls to the top and shows the loading state while the reload is pending.
            loadMoreListView.setSelection(0);
            emptyView.showLoading();
        }
    }

    private ResultCallback<CouponList> couponListListener = new SimpleListener<CouponList>() {
        @Override
        public void onSuccess(CouponList result) {
            // Takes the page number from the response rather than assuming 1.
            page = result.mPage;
            // Items are cleared only on success, so the old items stay visible if a refresh fails.
            adapter.clear();
            cPMax = result.mCPMax;
            cbPMax = result.mCbPMax;
            ccPMax = result.mCcPMax;
            couponType = result.mType;
            brandPage = result.mBrandPage;
            if (result.mCoupons == null || result.mCoupons.isEmpty()) { // 没有可用的优惠券
                // An empty first page that reports more chains straight into a next-page request.
                // couponMoreListener then keeps fetching until items arrive or hasMore is 0.
                if (result.hasMore == 1) {
                    if (createCouponRequest() != null) {
                        listRequest.setPage(page + 1).setCbPMax(cbPMax).setCPMax(cPMax).setCcPMax(ccPMax).setBrandPage(brandPage).
                                setType(couponType).setRequestListener(couponMoreListener);
                        addRequestToQueue(listRequest);
                    } else {
                        loadMoreListView.onLoadMoreCompleted();
                    }
                } else {
                    // The empty state with its go-home action appears only when the server also
                    // reports no more pages.
                    emptyView.showStatus(-3, -1, R.string.pay_no_coupon, R.string.go_to_home, toMainListener);
                    hasMore = false;
                    adapter.notifyDataSetChanged();
                }
            } else {
                adapter.addItems(result.mCoupons);
                // For example, 4 coupons with hasMore 1 is below 10, so page + 1 is requested at
                // once to fill the screen. 10 coupons, or hasMore 0, stop and render.
                hasMore = result.hasMore == 1;
                if (adapter.getCount() < pageSize && hasMore) {
                    if (createCouponRequest() != null) {
                        listRequest.setPage(page + 1).setCbPMax(cbPMax).setCPMax(cPMax).setCcPMax(ccPMax).setBrandPage(brandPage).
                                setType(couponType).setRequestListener(couponMoreListener);
                        addRequestToQueue(listRequest);
                    } else {
                        loadMoreListView.onLoadMoreCompleted();
                    }
                } else {
                    pullListView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // getActivity is null once the fragment is detached, so the error is reported only
            // while attached.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // The retry action reruns the whole first-page load.
            emptyView.showLoadFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshCoupons();
                }
            });
        }


        @Override
        public void onComplete() {
            // Stops the pull indicator when the first-page request finishes, including the
            // chained-request paths that never call it themselves.
            pullListView.onRefreshComplete();
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }
    };

    /**
     * Handles every request for page 2 onward, including the follow-ups chained from
     * couponListListener. It appends to the adapter instead of clearing it.
     */
    ResultCallback<CouponList> couponMoreListener = new SimpleListener<CouponList>() {
        @Override
        public void onSuccess(CouponList result) {
            // Increments the counter instead of reading result.mPage. For example, after page 1 a
            // successful response makes page 2, and the next request asks for 3.
            page++;
            cPMax = result.mCPMax;
            cbPMax = result.mCbPMax;
            ccPMax = result.mCcPMax;
            couponType = result.mType;
            brandPage = result.mBrandPage;
            if (result.mCoupons == null || result.mCoupons.isEmpty()) { // 没有可用的优惠券
                if (result.hasMore == 1) {
                    if (createCouponRequest() != null) {
                        listRequest.setPage(page + 1).setCbPMax(cbPMax).setCPMax(cPMax).setCcPMax(ccPMax).setBrandPage(brandPage).
                                setType(couponType).setRequestListener(couponMoreListener);
                        addRequestToQueue(listRequest);
                    } else {
                        loadMoreListView.onLoadMoreCompleted();
                    }
                } else {
                    // Ends loading. The empty state appears only if no items were loaded across
                    // all pages.
                    loadMoreListView.onLoadMoreCompleted();
                    hasMore = false;
                    adapter.notifyDataSetChanged();
                    if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
                        emptyView.showStatus(-3, -1, R.string.pay_no_coupon, R.string.go_to_home, toMainListener);
                    }
                }
            } else {
                adapter.addItems(result.mCoupons);
                hasMore = result.hasMore == 1;
                // Applies the same fill rule as the first page, comparing the total count across
                // pages with pageSize. Once the list holds 10 items, each further page waits for
                // the user to scroll.
                if (adapter.getCount() < pageSize && hasMore) {
                    if (createCouponRequest() != null) {
                        listRequest.setPage(page + 1).setCbPMax(cbPMax).setCPMax(cPMax).setCcPMax(ccPMax).setBrandPage(brandPage).
                                setType(couponType).setRequestListener(couponMoreListener);
                        addRequestToQueue(listRequest);
                    } else {
                        loadMoreListView.onLoadMoreCompleted();
                    }
                } else {
                    loadMoreListView.onLoadMoreCompleted();
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // Marks the load-more as failed and leaves hasMore and the loaded items unchanged.
            loadMoreListView.onLoadMoreFailed();
        }
    };

    /**
     * Handles the result of activating a typed code. The server's success flag decides between a
     * refresh with a cleared input and showing the server's message.
     */
    private ResultCallback<CommonData> checkListener = new ResultCallback<CommonData>() {
        @Override
        public void onSuccess(CommonData o) {
            if (o.success) {
                // Refreshes so the newly activated coupon appears in the list.
                refreshCoupons();
                c.a(getActivity(), "激活成功");
                couponInput.setText("");
            } else {
                c.a(getActivity(), o.message);
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }

        @Override
        public void onComplete() {
            // Closes the loading dialog that was shown when the check was sent.
            dismissLoadingDialog();
        }
    };

    /**
     * Empty-state action: opens the main screen on tab 0 and finishes this screen, so going back
     * does not return here.
     */
    View.OnClickListener toMainListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RouteIntents.startMainWithTab(getActivity(), 0);
            getActivity().finish();
        }
    };
}
