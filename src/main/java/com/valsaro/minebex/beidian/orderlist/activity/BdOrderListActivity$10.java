package com.valsaro.minebex.beidian.orderlist.activity;

import android.view.View;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.order.adapter.CancelReasonAdapter;
import com.valsaro.minebex.order.model.OrderReturnReasonList;
import com.valsaro.minebex.order.request.OrderReturnApplyRequest;

public final class BdOrderListActivity$10 implements View.OnClickListener {

    private BdOrderListActivity activity;
    private CancelReasonAdapter adapter;
    private OrderReturnReasonList reasons;
    private String reasonSource;

    public BdOrderListActivity$10(BdOrderListActivity activity, CancelReasonAdapter adapter,
            OrderReturnReasonList reasons, String reasonSource) {
        this.activity = activity;
        this.adapter = adapter;
        this.reasons = reasons;
        this.reasonSource = reasonSource;
    }

    @Override
    public final void onClick(View view) {
        // Submits a return request for the selected reason. With no selection, or a position out
        // of range, nothing is sent.
        int position = adapter.selectedPosition;
        //仅在选中位置有效时提交申请
        if (position >= 0 && position < reasons.mOrderReturnReasons.size()) {
            // The chosen reason id is stored on the activity before the request is built, and is
            // then sent along with the order id.
            activity.returnReasonId = reasons.mOrderReturnReasons.get(position).reason_id;
            OrderReturnApplyRequest request = new OrderReturnApplyRequest();
            request.setOid(reasonSource);
            request.setReasonId(activity.returnReasonId);
            request.setRequestListener(activity.returnApplyListener);
            request.setLoadingType(1);
            activity.addRequestToQueue(request);
            activity.showLoadingDialog(R.string.aftersale_loading_message_process);
        }
    }
}
