/*
 * Lets the user pick an after-sale service type for an order item and passes the choice on to the
 * refund application screen. onCreate reads the order ids and tags from the intent, sets up a
 * pull-to-refresh list with a tips header and the empty view, and starts loadServiceTypes. That
 * load fills the adapter and stores refundType, which onItemClick sends on with the ids before
 * closing this page. Pull-to-refresh and the empty view's retry buttons call the same load.
 */
package com.valsaro.minebex.aftersale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.aftersale.adapter.ServiceTypeAdapter;
import com.valsaro.minebex.aftersale.model.ServiceTypeListModel;
import com.valsaro.minebex.aftersale.request.GetServiceTypeRequest;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.views.EmptyView;

/**
 * 售后服务选择
 */
@Router(bundleName = "Core", isPublic = false, value = {"bb/trade/refund_type", "bb/trade/refund_check"}, login = true)
@TrackingConfig(name = "服务选择")
public class ServiceTypeActivity extends BaseSwipeBackActivity implements ServiceTypeAdapter.OnServiceTypeClickListener {

    private FrameLayout serviceTypeContainer;
    private String orderItemId;
    private String tags;
    private String orderId;
    AutoLoadMoreListView listView;

    ServiceTypeAdapter serviceTypeAdapter;
    // Refund type from the last successful load. It is forwarded as "eventType" and is null until
    // a load succeeds.
    String refundType;
    // The last request sent; loadServiceTypes checks it so that a second load does not start while
    // one is still running.
    private GetServiceTypeRequest serviceTypeRequest;
    EmptyView emptyView;

    private ListView innerListView;
    View headerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aftersale_service_type);
        setCenterTitle(getResources().getString(R.string.title_service_type));
        Intent intent = getIntent();
        orderItemId = intent.getStringExtra("oiid");
        orderId = intent.getStringExtra("oid");
        tags = intent.getStringExtra("tags");
        serviceTypeAdapter = new ServiceTypeAdapter(this, this);
        this.serviceTypeContainer = (FrameLayout) findViewById(R.id.service_type_in_service_container);
        this.emptyView = (EmptyView) findViewById(R.id.empty_view);
        this.listView = (AutoLoadMoreListView) findViewById(R.id.list_view);
        this.innerListView = this.listView.getRefreshableView();
        // The empty view stands in for the list while the list has no items, and it also shows the
        // loading, message and retry states.
        this.innerListView.setEmptyView(this.emptyView);
        this.innerListView.setAdapter(this.serviceTypeAdapter);

        // The header is inflated without a parent; its tips TextView is filled on each successful
        // load.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_after_sale_header, null);
        this.innerListView.addHeaderView(headerView);

        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadServiceTypes();
            }
        });

        loadServiceTypes();
    }

    // Passes the order ids, the tags, the stored refund type and the tapped code to the
    // apply-refund route, then finishes so that pressing back does not return here.
    @Override
    public final void onItemClick(int serviceTypeCode) {
        Bundle bundle = new Bundle();
        bundle.putString("oid", this.orderId);
        bundle.putString("oiid", this.orderItemId);
        bundle.putString("tags", this.tags);
        bundle.putString("eventType", this.refundType);
        bundle.putInt("serviceTypeCode", serviceTypeCode);

        HBRouter.open(ServiceTypeActivity.this, "minebex://bb/trade/apply_refund", bundle);
        finish();
    }

    final void loadServiceTypes() {
        // A load that is still in flight makes this call return at once; for example, a
        // pull-to-refresh during the first load does nothing.
        if (this.serviceTypeRequest != null && !this.serviceTypeRequest.isFinish()) {
            return;
        }

        this.emptyView.showLoading();
        this.serviceTypeRequest = new GetServiceTypeRequest();
        this.serviceTypeRequest.setId(this.orderItemId).setOid(this.orderId).setTags(this.tags);
        this.serviceTypeRequest.setRequestListener(new ResultCallback<ServiceTypeListModel>() {
            @Override
            public final void onSuccess(ServiceTypeListModel result) {
                // Items are shown only when result is non-null, is_refund is non-zero and the list
                // is non-null; any other case falls through to the message below.
                if (!(result == null || result.is_refund == 0 || result.serviceTypeDatas == null)) {
                    TextView tvAfterSaleTips = (TextView) headerView.findViewById(R.id.tv_after_sale_tips);
                    if (!TextUtils.isEmpty(result.tips)){
                        tvAfterSaleTips.setText(result.tips);
                        tvAfterSaleTips.setVisibility(View.VISIBLE);
                    } else {
                        tvAfterSaleTips.setVisibility(View.GONE);
                    }
                    // refundType is stored only on this path, so a failed or refused load keeps
                    // the previous value.
                    serviceTypeAdapter.setItems(result.serviceTypeDatas);
                    refundType = result.refundType;
                    return;
                }

                // Here result may be null, in which case no message text is passed.
                emptyView.showMessageWithImage(result != null ? result.msg : null, -1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadServiceTypes();
                    }
                });
            }

            @Override
            public final void onComplete() {
                // Ends the pull-to-refresh spinner after both success and error.
                listView.onRefreshComplete();
            }

            @Override
            public final void onError(Exception e) {
                // Passes the error to handleException, then offers a retry that runs this load
                // again.
                handleException(e);
                emptyView.showLoadFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadServiceTypes();
                    }
                });
            }
        });
        this.addRequestToQueue(this.serviceTypeRequest);
    }
}
