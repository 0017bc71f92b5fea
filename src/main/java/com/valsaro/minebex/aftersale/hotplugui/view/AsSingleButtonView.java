/*
 * Renders a single full-width button for an after-sale cell and, depending on the cell's action
 * string, wires it to payment, cancelling a pickup, or choosing a send-back method. setItemCell
 * must run before any click, because every click handler reads singleButtonCell. The cancel path
 * opens CancelReturnDialog, and that dialog's listener calls submitCancelReturn.
 * submitCancelReturn queues a network request and posts a CartResponses.ReloadEvent on EventBus
 * when the request completes. The nested factory builds the view and stores the CellView under
 * R.id.tag_refund_view on its own root view, so the CellView can be recovered from the View.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.aftersale.dialog.CancelReturnDialog;
import com.valsaro.minebex.aftersale.dialog.SendBackWaysDialog;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsSingleButtonCell;
import com.valsaro.minebex.aftersale.request.ShipmentCancelReturnExecuteRequest;
import com.valsaro.minebex.analyse.PageTracker;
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

import java.util.HashMap;
import java.util.Map;

public final class AsSingleButtonView extends LinearLayout implements CellView {
    /**
     * Kept for inflating the layout, routing to other pages and building the dialogs.
     */
    private Context context;

    private FrameLayout buttonContainer;

    private TextView payText;

    private AsSingleButtonCell singleButtonCell;


    public AsSingleButtonView(Context context) {
        super(context);
        this.context = context;
        // Passing this as the parent attaches the layout to this LinearLayout and returns this, so
        // the lookups below search the inflated children.
        View view = LayoutInflater.from(this.context).inflate(R.layout.trade_as_tag_logistics_pay_layout, this);

        buttonContainer = (FrameLayout) CommonUtil.findViewByIdGeneric(view, R.id.container);
        payText = (TextView) CommonUtil.findViewByIdGeneric(view, R.id.tv_pay);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsSingleButtonCell) {
            singleButtonCell = (AsSingleButtonCell) itemCell;
            payText.setText(singleButtonCell.getTitle());
            // The cell carries its background as a color string, which is converted by
            // CommonUtil.parseColor.
            buttonContainer.setBackgroundColor(CommonUtil.parseColor(singleButtonCell.getBackColor()));
            // Clearing the listener first matters when setItemCell is called again with another
            // cell: if the new action matches none of the three strings, the button would
            // otherwise keep the previous cell's handler.
            payText.setOnClickListener(null);
            // The constant is on the left of each comparison, so a null action matches nothing and
            // leaves the button without a handler.
            if ("pay".equals(singleButtonCell.getAction())) {
                payText.setOnClickListener(this::onPayClick);
            }
            if ("cancel_sending".equals(singleButtonCell.getAction())) {
                payText.setOnClickListener(this::onCancelSendingClick);
            }
            if ("send_back_ways".equals(singleButtonCell.getAction())) {
                payText.setOnClickListener(this::onSendBackWaysClick);
            }
        }
    }

    private void onPayClick(View view) {
        // The same "biz_id" value is sent as "orid" in the tracking event below.
        String bizId = singleButtonCell.getDataByKey("biz_id");

        Map<String, Object> param = new HashMap<>();
        param.put("e_name", "售后详情上门取件支付按钮点击");
        param.put("orid", bizId);
        PageTracker.getInstance().trackGlobalEvent("event_click", param);

        Bundle bundle = new Bundle();
        // The pay info travels as a Serializable under "pay_info" to a route built from
        // HBRouter.URL_SCHEME plus "://bd/trade/logistics_pay".
        bundle.putSerializable("pay_info", singleButtonCell.getPayInfo());
        UrlRouter.open(context, HBRouter.URL_SCHEME + "://bd/trade/logistics_pay", bundle);

    }

    /**
     * Builds the cancel-return request with biz_id and uses the operator chosen in the dialog as
     * the reason, then queues it through NetClient.enqueue2.
     */
    private void submitCancelReturn(String biz_id, String mail_no, int operator) {
        ShipmentCancelReturnExecuteRequest cancelReturnExecuteRequest = new ShipmentCancelReturnExecuteRequest();
        cancelReturnExecuteRequest.setBizId(biz_id).setReason(operator);
        cancelReturnExecuteRequest.setRequestListener(new ResultCallback<CommonData>() {
            @Override
            public void onSuccess(CommonData commonData) {
                // commonData is checked for null before its message is read.
                if (commonData != null) {
                    com.dovar.dtoast.c.a(context, commonData.message);
                }
            }

            @Override
            public void onComplete() {
                // The reload event is posted from onComplete rather than from onSuccess, so
                // subscribers can refresh the page after the request finishes.
                EventBus.getDefault().post(new CartResponses.ReloadEvent());
            }

            @Override
            public void onError(Exception e) {
                com.dovar.dtoast.c.a(context, e.toString());
            }
        });
        NetClient.enqueue2(cancelReturnExecuteRequest);
    }

    private void onSendBackWaysClick(View view) {
        // Returns early when there is no send-back info or when its ways list is null or empty, so
        // the dialog is never built without options.
        if (singleButtonCell.getSendBackWaysInfo() == null
                || singleButtonCell.getSendBackWaysInfo().ways == null
                || singleButtonCell.getSendBackWaysInfo().ways.isEmpty()) {
            return;
        }
        SendBackWaysDialog sendBackWaysDialog = new SendBackWaysDialog(context, singleButtonCell.getSendBackWaysInfo());
        String title = singleButtonCell.getTitle();
        // The dialog's title is replaced with the button's own title.
        sendBackWaysDialog.titleView.setText(title);
        // The dialog is shown only if it exists and is not already showing, so repeated taps do
        // not show it twice.
        if (sendBackWaysDialog.dialog != null && !sendBackWaysDialog.dialog.isShowing()) {
            sendBackWaysDialog.dialog.show();
        }
    }

    private void onCancelSendingClick(View view) {
        String bizId = singleButtonCell.getDataByKey("biz_id");
        // bizId is read at click time and captured in the lambda below, so the request uses the id
        // of the cell that was bound when the button was tapped.
        CancelReturnDialog cancelReturnDialog = new CancelReturnDialog(context, bizId);
        cancelReturnDialog.show();
        cancelReturnDialog.listener = ((mailNo, operator) -> submitCancelReturn(bizId, mailNo, operator));
    }


    @Override
    public View getView() {
        return this;
    }

    public final static class AsSingleButtonViewFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CellView view = new AsSingleButtonView(context);

            View cellView = view.getView();
            // Stores the CellView on its root view under R.id.tag_refund_view, so code holding
            // only the View can get back to setItemCell.
            cellView.setTag(R.id.tag_refund_view, view);
            return cellView;
        }
    }
}
