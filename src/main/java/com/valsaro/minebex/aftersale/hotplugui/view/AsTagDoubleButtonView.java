/*
 * Renders a row with a left and a right button and an optional notice line above them, all driven
 * by an after-sale cell. Each button's action string selects one of three behaviours: opening a
 * router target, opening the cancel-pickup dialog, or opening the pickup-time dialog. setItemCell
 * caches the cell and its "biz_id" in fields, and the dialogs and the two request methods read
 * that bizId later. Both requests are queued through NetClient.enqueue2 and post a
 * CartResponses.ReloadEvent on EventBus when they complete. The nested factory tags the root view
 * with its CellView under R.id.tag_refund_view.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.dialog.ShipmentTimeSelectDialog;
import com.valsaro.minebex.aftersale.dialog.CancelReturnDialog;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagDoubleButtonCell;
import com.valsaro.minebex.aftersale.request.ShipmentCancelReturnExecuteRequest;
import com.valsaro.minebex.aftersale.request.ShipmentReturnOrderTimeChangeRequest;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model2.CartResponses;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.UrlRouter;
import de.greenrobot.event.EventBus;

/***
 * 左右双按钮样式
 */
public final class AsTagDoubleButtonView extends LinearLayout implements CellView {
    private Context context;

    private LinearLayout componentContainer;

    private LinearLayout toastContainer;

    private TextView toastView;

    private TextView firstButton;

    private TextView secondButton;

    private AsTagDoubleButtonCell cell;

    /**
     * Cached by setItemCell and read by both dialogs and both requests, so it always reflects the
     * most recently bound cell.
     */
    private String bizId;

    public AsTagDoubleButtonView(Context context) {
        super(context);
        this.context = context;
        View as_tagline_view = LayoutInflater.from(context).inflate(R.layout.trade_as_tag_double_btn_layout, this);
        componentContainer = (LinearLayout) as_tagline_view.findViewById(R.id.ll_component_container);
        toastContainer = (LinearLayout) as_tagline_view.findViewById(R.id.ll_toast_container);
        toastView = (TextView) as_tagline_view.findViewById(R.id.tv_toast);
        firstButton = (TextView) as_tagline_view.findViewById(R.id.tv_first);
        secondButton = (TextView) as_tagline_view.findViewById(R.id.tv_second);
    }

    @Override
    public void setItemCell(final ItemCell itemCell) {
        if (itemCell instanceof AsTagDoubleButtonCell) {
            cell = (AsTagDoubleButtonCell) itemCell;
            bizId = cell.getDataByKey("biz_id");
            String toast = cell.getToast();
            // The notice container is made visible only when the toast text is non-empty.
            if (!TextUtils.isEmpty(toast)) {
                toastContainer.setVisibility(VISIBLE);
                toastView.setText(toast);
            }
            firstButton.setText(cell.getLeftText());
            secondButton.setText(cell.getRightText());
            componentContainer.setBackgroundColor(CommonUtil.parseColor(cell.getBackColor()));

            String leftAction = cell.getLeftAction();
            String rightAction = cell.getRightAction();
            // Both listeners are cleared first, so a side whose action matches none of the checks
            // below does not keep the previous cell's handler.
            firstButton.setOnClickListener(null);
            secondButton.setOnClickListener(null);
            // Each side is checked on its own against "target", "cancel_sending" and
            // "time_select", and a null or unknown action leaves that button inactive. For
            // example, left "target" with right "time_select" opens the left target and the time
            // dialog.
            if ("target".equals(leftAction)) {
                firstButton.setOnClickListener(this::onLeftTargetClick);
            }
            if ("target".equals(rightAction)) {
                secondButton.setOnClickListener(this::onRightTargetClick);
            }
            if ("cancel_sending".equals(leftAction)) {
                firstButton.setOnClickListener(this::onLeftCancelSendingClick);
            }
            if ("cancel_sending".equals(rightAction)) {
                secondButton.setOnClickListener(this::onRightCancelSendingClick);
            }
            if ("time_select".equals(leftAction)) {
                firstButton.setOnClickListener(this::onLeftTimeSelectClick);
            }
            if ("time_select".equals(rightAction)) {
                secondButton.setOnClickListener(this::onRightTimeSelectClick);
            }
        }
    }

    /**
     * The two target handlers differ only in which side's target they read; the cancel and time
     * handlers below route both sides to the same dialog method.
     */
    private void onLeftTargetClick(View view) {
        openTarget(cell.getLeftTarget());
    }

    private void onRightTargetClick(View view) {
        openTarget(cell.getRightTarget());
    }

    private void onLeftCancelSendingClick(View view) {
        showCancelDialog();
    }

    private void onRightCancelSendingClick(View view) {
        showCancelDialog();
    }

    private void onLeftTimeSelectClick(View view) {
        showTimeSelectDialog();
    }

    private void onRightTimeSelectClick(View view) {
        showTimeSelectDialog();
    }

    private void openTarget(String target) {
        Bundle bundle = new Bundle();
        // Targets whose URL contains "bb/trade/refound_shipment_back" get request code 1001 in the
        // bundle; every other target is opened with an empty bundle.
        if (target.contains("bb/trade/refound_shipment_back")) {
            bundle.putInt("hbrouter_activity_request_code", 1001);
        }
        UrlRouter.open(context, target, bundle);
    }

    private void showTimeSelectDialog() {
        // 修改取件时间
        ShipmentTimeSelectDialog shipmentTimeSelectDialog
                = new ShipmentTimeSelectDialog(context, bizId, 0);
        // submitTimeChange is handed to the dialog as its listener, so the chosen start and end
        // times come back through it.
        shipmentTimeSelectDialog.listener = this::submitTimeChange;
    }

    /**
     * Puts the appointment start and end times as longs, plus the cached bizId, into the request's
     * entity params under "gmt_appointment_start", "gmt_appointment_end" and "biz_id".
     */
    private void submitTimeChange(long gmt_appointment_start, long gmt_appointment_end, String endDate) {
        ShipmentReturnOrderTimeChangeRequest shipmentChangeRequest = new ShipmentReturnOrderTimeChangeRequest();
        shipmentChangeRequest.mEntityParams.put("gmt_appointment_start", gmt_appointment_start);
        shipmentChangeRequest.mEntityParams.put("gmt_appointment_end", gmt_appointment_end);
        shipmentChangeRequest.mEntityParams.put("biz_id", bizId);
        shipmentChangeRequest.setRequestListener(new ResultCallback<CommonData>() {
            @Override
            public void onSuccess(CommonData commonData) {
                if (commonData != null) {
                    com.dovar.dtoast.c.a(context, commonData.message);
                }
            }

            @Override
            public void onComplete() {
                // The reload is posted on completion, so the page can refresh after the request
                // finishes.
                EventBus.getDefault().post(new CartResponses.ReloadEvent());
            }

            @Override
            public void onError(Exception e) {
                com.dovar.dtoast.c.a(context, e.toString());
            }
        });
        NetClient.enqueue2(shipmentChangeRequest);
    }

    /**
     * Binds the dialog to the cached bizId and uses submitCancelReturn as the callback for the
     * user's choice.
     */
    private void showCancelDialog() {
        // 取消取件
        CancelReturnDialog cancelReturnDialog = new CancelReturnDialog(context, bizId);
        cancelReturnDialog.show();
        cancelReturnDialog.listener = this::submitCancelReturn;
    }

    private void submitCancelReturn(String biz_id, int operator) {
        ShipmentCancelReturnExecuteRequest cancelReturnExecuteRequest = new ShipmentCancelReturnExecuteRequest();
        // The operator chosen in the dialog is sent as the reason code.
        cancelReturnExecuteRequest.setBizId(bizId).setReason(operator);
        cancelReturnExecuteRequest.setRequestListener(new ResultCallback<CommonData>() {
            @Override
            public void onSuccess(CommonData commonData) {
                if (commonData != null) {
                    com.dovar.dtoast.c.a(context, commonData.message);
                }
            }

            @Override
            public void onComplete() {
                EventBus.getDefault().post(new CartResponses.ReloadEvent());
            }

            @Override
            public void onError(Exception e) {
                com.dovar.dtoast.c.a(context, e.toString());
            }
        });
        NetClient.enqueue2(cancelReturnExecuteRequest);
    }

    @Override
    public View getView() {
        return this;
    }

    public final static class AsTagDoubleButtonViewFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CellView view = new AsTagDoubleButtonView(context);

            View cellView = view.getView();
            // Stores the CellView on its root view under R.id.tag_refund_view, so it can be
            // recovered from the View.
            cellView.setTag(R.id.tag_refund_view, view);
            return cellView;
        }
    }

}
