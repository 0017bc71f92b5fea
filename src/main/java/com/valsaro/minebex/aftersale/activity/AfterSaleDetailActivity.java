/*
 * Shows the detail screen for one after-sale case and turns the taps on its action buttons into
 * screens, confirmation dialogs or server requests. onCreate builds a HotPlugComponent, then
 * shares it between the RefundDetailPresenter and the list adapter so that both work on the same
 * cells. The presenter receives this activity as its RefundDetailView, and the overridden view
 * methods are the hooks through which it drives the loading overlay, the product header, the list
 * and the footer. Button taps arrive as EventBus events keyed by an action string and read the
 * presenter's bizData. Returning screens and reload events both lead back to
 * presenter.loadDetail().
 */
package com.valsaro.minebex.aftersale.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.HBDialog;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.aftersale.adapter.HotPlugCellAdapter;
import com.valsaro.minebex.aftersale.hotplugui.support.AfterSaleCellFilter;
import com.valsaro.minebex.aftersale.hotplugui.support.AsCellRegistrar;
import com.valsaro.minebex.aftersale.hotplugui.support.RefundDetailConverter;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsProductCell;
import com.valsaro.minebex.aftersale.hotplugui.view.AsProductView;
import com.valsaro.minebex.aftersale.hotplugui.view.RefundFooterView;
import com.valsaro.minebex.aftersale.model.ReturnApplyInfo;
import com.valsaro.minebex.aftersale.request.AfterSaleRequestManager;
import com.valsaro.minebex.aftersale.request.CancelHomeDeliveryRequest;
import com.valsaro.minebex.aftersale.request.CancelOrderRefundRequest;
import com.valsaro.minebex.aftersale.request.RefundConfimShipRequest;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model2.CartResponses;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.trade.route.RouteIntents;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 售后单详情
 */
@TrackingConfig(name = "售后详情")
@Router(bundleName = "Core", value = {"bb/trade/refund_detail", "refund_detail"}, login = true)
public class AfterSaleDetailActivity extends BdBaseActivity implements RefundDetailPresenter.RefundDetailView {

    // Scrolling body of the page; the rows come from adapter, which onCreate attaches here.
    private ListView listView;
    // Overlay for the loading and load-failed states; the view methods below switch it between
    // visible and gone.
    private EmptyView emptyView;
    private RefundFooterView footerView;
    // Header above the list; setTopCell shows it only when the top cell is an AsProductCell.
    private AsProductView productHeaderView;

    private HotPlugCellAdapter adapter;
    // A single component instance is shared by the adapter and the presenter, so cells the
    // presenter produces can be rendered by the adapter.
    private HotPlugComponent cellManager;
    // Package-private because the dialog listeners reach into its bizData, requestManager and
    // callback fields directly.
    RefundDetailPresenter presenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_detail);

        setCenterTitle(R.string.aftersale_detail_title);
        // Extras saved by onSaveInstanceState are copied back into the intent before the presenter
        // exists, so reads of the launch arguments after recreation see the same values as on
        // first launch.
        if(savedInstanceState != null){
            Bundle savedBundle = savedInstanceState.getBundle("saved_bundle");
            if(savedBundle != null)
                getIntent().putExtras(savedBundle);
        }

        // The converter, filter and registrar are plugged in before build(); the component is
        // built once per activity instance.
        HotPlugComponent.Builder builder = new HotPlugComponent.Builder();
        builder.provider = new RefundDetailConverter();
        builder.renderer = new AfterSaleCellFilter();
        builder.initializer = new AsCellRegistrar();
        cellManager = builder.build();
        presenter = new RefundDetailPresenter(this, cellManager);
        adapter = new HotPlugCellAdapter(cellManager);

        listView = (ListView) findViewById(R.id.lv_refund_detail);
        emptyView = (EmptyView) findViewById(R.id.view_empty);
        productHeaderView = (AsProductView) findViewById(R.id.as_detail_header);
        footerView = (RefundFooterView) findViewById(R.id.as_detail_footer);

        listView.setAdapter(adapter);

        // The first load starts as soon as the views and the adapter are wired up, so the view
        // callbacks never find a null view.
        presenter.loadDetail();
        // Registering subscribes every onEventMainThread method below by its parameter type;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存启动参数, 重建时恢复
        outState.putBundle("saved_bundle", getIntent().getExtras());
    }

    // Part of the presenter's view contract: puts the overlay back on screen in its loading state.
    @Override
    public final void refresh() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoading();
    }

    @Override
    public final void showContent() {
        // Hiding the overlay reveals the list, header and footer beneath it.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public final void setCells(List<ItemCell> cells) {
        // The new list replaces the adapter's cells by reference, and the notify call afterwards
        // is what makes the ListView redraw with it.
        adapter.cells = cells;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void setTopCell(ItemCell cell) {
        // Any cell that is null or of another type hides the header rather than showing stale
        // content.
        if (cell != null && cell instanceof AsProductCell) {
            productHeaderView.setVisibility(View.VISIBLE);
            productHeaderView.setItemCell(cell);
        } else {
            productHeaderView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setBottomCell(ItemCell cell) {
        // The cell goes to the footer as is, with no visibility handling here, unlike the header.
        footerView.setItemCell(cell);
    }

    @Override
    public final void reloadDetail() {
        presenter.loadDetail();
    }

    // Switches the overlay to its failure state. Tapping retry starts a new load and at once shows
    // the spinner again, so the user sees feedback before the presenter responds.
    @Override
    public final void showEmpty() {
        emptyView.showLoadFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadDetail();
                emptyView.showLoading();
            }
        });
    }


    @Override
    public void onDestroy() {
        // Unregistering before posting keeps this instance from receiving its own string event;
        // other subscribers get it as notice that the screen is gone.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post("AfterSaleDetailActivity_onDestroy");
        super.onDestroy();
    }

    /************************   eventbus  **********************/

    public void onEventMainThread(CartResponses.LabelHolder event) {
        // The label is dropped unchanged into the url query parameter of a webview route.
        HBRouter.open(this, String.format("minebex://bb/base/webview?url=%s", event.label));
    }

    // Opens the image viewer resolved from the router for the display_image path, passing the
    // image list and using total as the starting index.
    public void onEventMainThread(CartResponses.ItemList event) {
        Intent intent = new Intent();
        Class destination = HBRouter.getActivityName(String.format("%s://bb/other/display_image", HBRouter.URL_SCHEME));
        intent.setClass(this, destination);
        intent.putStringArrayListExtra("images", event.items);
        intent.putExtra("index", event.total);
        ChatNavigator.startIntent(this, intent);
    }

    /**
     * 售后详情中的按钮点击事件
     */
    public void onEventMainThread(CartResponses.ModelHolder event) {

        // The action string picks the branch; an action that matches none of them is ignored.
        String key = event.model.action;

        if ("appendAfterSale".equals(key)) {
            //追添
            ReturnApplyInfo data = presenter.bizData;
            // Opens the apply screen in append mode, with request code 2001 so onActivityResult
            // can reload; oid here comes from orderItem.mOrderId.
            Intent intent = new Intent(this, AfterSaleApplyActivity.class);
            intent.putExtra("oid", String.valueOf(data.orderItem.mOrderId));
            intent.putExtra("oiid", String.valueOf(data.oiid));
            intent.putExtra("eventType", data.eventType);
            intent.putExtra("RefundDetailBizData", GsonUtils.toJson3(presenter.bizData));
            ChatNavigator.startIntentForResult(this, intent, 2001);
        } else if ("cancelAfterSale".equals(key)) {
            //点击“取消申请”
            HBDialog.Builder builder = new HBDialog.Builder(this);
            // The message differs when isC2c equals 1; any other value uses the default message.
            builder.setTitle("提示").setMessage(getString(presenter.bizData.isC2c == 1 ? R.string.tip_confirm_cancel_sales_return_c2c : R.string.tip_confirm_cancel_sales_return)).setCancelable(true)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RefundDetailPresenter detailPresenter = presenter;
                            AfterSaleRequestManager requestManager = detailPresenter.requestManager;
                            int orid = detailPresenter.bizData.orid;
                            ResultCallback<CommonData> listener = detailPresenter.cancelRefundListener;
                            // Any earlier cancel request is finished before the field is replaced,
                            // so at most one cancel request is tracked by the manager at a time.
                            if (requestManager.cancelRefundRequest != null) {
                                requestManager.cancelRefundRequest.finish();
                            }
                            requestManager.cancelRefundRequest = new CancelOrderRefundRequest();
                            // The cancel request sends the after-sale id under the key id;
                            // cancelRefundListener handles the reply.
                            requestManager.cancelRefundRequest.mEntityParams.put("id", orid);
                            requestManager.cancelRefundRequest.setRequestListener(listener);
                            ApiBlockChecker.checkBlocked(requestManager.cancelRefundRequest);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        } else if ("queryLogistics".equals(key)) {
            //“查询物流信息” webview
            String url = event.model.url;
            // Opens the logistics page in a webview with sharing turned off and a fixed title.
            Intent intent = RouteIntents.webviewIntent(this);
            intent.putExtra("url", url);
            intent.putExtra("display_share", false);
            intent.putExtra("title", "物流信息");
            // startActivity throws if no activity can handle the intent; the catch only logs it,
            // so the tap then does nothing.
            try {
                startActivity(intent);
                overridePendingTransition(com.valsaro.minebex.base.R.anim.push_left_in, com.valsaro.minebex.base.R.anim.hold);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("modifyRefundApply".equals(key)) {
            //修改申请
            ReturnApplyInfo returnApplyInfo = presenter.bizData;

            // Same target as append, but oid is taken from orid rather than the order item, and
            // request code 2002 is used.
            Intent intent = new Intent(this, AfterSaleApplyActivity.class);
            intent.putExtra("oid", String.valueOf(returnApplyInfo.orid));
            intent.putExtra("oiid", String.valueOf(returnApplyInfo.oiid));
            intent.putExtra("eventType", returnApplyInfo.eventType);
            intent.putExtra("RefundDetailBizData", GsonUtils.toJson3(presenter.bizData));
            ChatNavigator.startIntentForResult(this, intent, 2002);
        } else if ("inputDeliveryNo".equals(key)) {
            //“提交快递单”
            ReturnApplyInfo data = presenter.bizData;
            // Nothing happens when bizData has not been loaded yet; otherwise the return contact,
            // phone and address go to the shipment screen with request code 1001.
            if (data != null) {
                Intent intent = new Intent(this, AfterSaleShipmentActivity.class);
                intent.putExtra("id", data.orid);
                intent.putExtra("return_contact", data.contacts);
                intent.putExtra("return_tel", data.tel);
                intent.putExtra("return_address", data.returnAddress);
                ChatNavigator.startIntentForResult(this, intent, 1001);
            }
        } else if ("confirmProduct".equals(key)) {
            //点击“确认收货”
            HBDialog.Builder builder = new HBDialog.Builder(this);
            // Confirming receipt follows the same pattern as cancelling: finish any pending
            // request of that kind, build a new one keyed id = orid, attach the shared
            // commonListener and dispatch.
            builder.setTitle("是否确认收货？").setCancelable(true)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RefundDetailPresenter detailPresenter = presenter;
                            AfterSaleRequestManager requestManager = detailPresenter.requestManager;
                            int orid = detailPresenter.bizData.orid;
                            ResultCallback<CommonData> listener = detailPresenter.commonListener;
                            if (requestManager.confirmShipRequest != null) {
                                requestManager.confirmShipRequest.finish();
                            }
                            requestManager.confirmShipRequest = new RefundConfimShipRequest();
                            requestManager.confirmShipRequest.mEntityParams.put("id", orid);
                            requestManager.confirmShipRequest.setRequestListener(listener);
                            ApiBlockChecker.checkBlocked(requestManager.confirmShipRequest);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        } else if ("cancelHomeDelivery".equals(key)) {
            // Unlike the two confirm flows above, this request sends the id under the key orid,
            // and its replies go to commonListener.
            HBDialog.Builder builder = new HBDialog.Builder(this);
            builder.setTitle("确认要取消上门服务么？").setCancelable(true)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RefundDetailPresenter detailPresenter = presenter;
                            AfterSaleRequestManager requestManager = detailPresenter.requestManager;
                            int orid = detailPresenter.bizData.orid;
                            ResultCallback<CommonData> listener = detailPresenter.commonListener;
                            if (requestManager.cancelHomeDeliveryRequest != null) {
                                requestManager.cancelHomeDeliveryRequest.finish();
                            }
                            requestManager.cancelHomeDeliveryRequest = new CancelHomeDeliveryRequest();
                            requestManager.cancelHomeDeliveryRequest.mEntityParams.put("orid", orid);
                            requestManager.cancelHomeDeliveryRequest.setRequestListener(listener);
                            ApiBlockChecker.checkBlocked(requestManager.cancelHomeDeliveryRequest);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child screens leave the page untouched; for example, backing out of
        // the shipment screen returns RESULT_CANCELED and no reload happens.
        if (resultCode != RESULT_OK)
            return;

        // These three codes match the startIntentForResult calls above for shipment, append and
        // modify; any other code is ignored.
        if (requestCode == 1001
                || requestCode == 2001
                || requestCode == 2002) {
            //提交快递单、追加、修改申请单成功后刷新
            presenter.loadDetail();
        }
    }

    // Lets other parts of the app force this page to reload from the server by posting a
    // ReloadEvent.
    public void onEventMainThread(CartResponses.ReloadEvent event) {
        presenter.loadDetail();
    }
}
