/*
 * Loads an item's detail and then its SKU specifications through two chained requests, and shows
 * the result in a SkuDialog. setSelectionListener stores the callback, drops any earlier dialog,
 * shows the activity's loading dialog and sends the detail request. On success, detailListener
 * stamps the preset sku id, count and order flag onto the detail and sends the SKU request. That
 * request's listener builds the dialog, applies the UI mode and starts the selection. Loading is
 * dismissed on a detail error, an invalid detail, a SKU request still in flight, or when the SKU
 * request completes.
 */
package com.valsaro.beishop.home.detail.sku;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.interfaces.SkuRouter;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.sharedata.ShareDataProvider;
import com.valsaro.beishop.home.detail.request.BdSku;
import com.valsaro.beishop.home.detail.request.GetItemSKURequest;
import com.valsaro.beishop.home.detail.request.PdtDetail;
import com.valsaro.beishop.home.detail.request.PdtDetailRequest;

public final class SkuPresenter implements SkuRouter {

    private boolean autoDismiss = true;

    PdtDetail detail = null;

    //sku弹窗
    SkuDialog skuDialog;

    private boolean loadFlag = false;

    int uiMode = 0;

    GetItemSKURequest skuRequest;

    /**
     * Passed to the dialog as shareData each time SKU data arrives.
     */
    ShareDataProvider dialogHelper;

    public int liveId;
    public String liveStatus;
    private int vid;

    //返回监听
    SkuSelectionListener callback;

    public int itemId;

    public int skuId;

    public int num;

    //是否直接下单
    public boolean donotdAddToCart;

    Activity activity;

    /**
     * The addToCart argument is stored directly into donotdAddToCart. dimiss fills autoDismiss and
     * mode fills uiMode.
     */
    public SkuPresenter(int iid, int vid, int sku, int n, boolean addToCart,
                        boolean dimiss, int mode, int liveId,
                        String liveStatus, Activity activity) {
        itemId = iid;
        this.vid = vid;
        skuId = sku;
        num = n;
        donotdAddToCart = addToCart;
        autoDismiss = dimiss;
        uiMode = mode;
        this.liveId = liveId;
        this.liveStatus = liveStatus;
        this.activity = activity;
    }

    /**
     * 展示sku数据
     */
    @Override
    public void setSelectionListener(SkuSelectionListener callback) {
        this.callback = callback;
        // Clearing the dialog makes skuListener build a new SkuDialog with this load's callback
        // and detail.
        skuDialog = null;
        int id = itemId;

        // 开始加载
        if (activity != null && activity instanceof BdBaseActivity) {
            ((BdBaseActivity) activity).showLoadingDialog();
        }

        PdtDetailRequest request = new PdtDetailRequest(id);
        request.setRequestListener(detailListener);
        // The outcome arrives in detailListener, which was set on the request above.
        ApiBlockChecker.checkBlocked(request);

    }

    // sku基本数据初始化回调
    private ResultCallback<PdtDetail> detailListener = new ResultCallback<PdtDetail>() {

        @Override
        public void onSuccess(PdtDetail detail) {
            SkuPresenter.this.detail = detail;

            // A null detail or an iid of zero or less reports an error message through
            // callback.onValueChanged and stops before the SKU request is sent.
            if (SkuPresenter.this.detail == null || SkuPresenter.this.detail.iid <= 0) {
                if (callback != null) {
                    callback.onValueChanged("根据iid查询itemDetail接口出错");
                }
                dismissLoading();
                return;
            }

            // These presets reach the dialog inside detail, which is passed to its constructor.
            SkuPresenter.this.detail.skuId = skuId;
            SkuPresenter.this.detail.addCartNum = num;
            SkuPresenter.this.detail.mDonotdAddToCart = donotdAddToCart;

            int id = itemId;
            // If an earlier SKU request has not finished, this load ends with only the loading
            // dialog dismissed, and no second request is sent.
            if (skuRequest != null) {
                if (!skuRequest.isFinished) {
                    dismissLoading();
                    return;
                }
            }
            skuRequest = new GetItemSKURequest().setItemId(id);
            skuRequest.setRequestListener(skuListener);
            ApiBlockChecker.checkBlocked(skuRequest);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {
            dismissLoading();
            // A failed detail request shows a generic error toast. Unlike the invalid-detail case,
            // callback is not told.
            com.dovar.dtoast.c.a(activity, "出错了，请稍后再试");
        }
    };

    // sku规格回调
    ResultCallback<BdSku> skuListener = new ResultCallback<BdSku>() {
        @Override
        public void onSuccess(BdSku sku) {
            if (sku != null) {
                // detail was set and checked by detailListener before this request was sent.
                SkuPresenter.this.detail.sku = sku;
                SkuPresenter.this.detail.mRawThumbnail = sku.mImags;
                if (skuDialog == null) {
                    // The dialog is created for each load, so it shows the current detail and
                    // listener; its settings are refreshed below.
                    skuDialog = new SkuDialog(activity, 0, callback, detail);
                }
                skuDialog.liveId = liveId;
                skuDialog.liveStatus = liveStatus;
                skuDialog.shareData = dialogHelper;
                // A uiMode of 0 becomes 1. For example, a presenter built with mode 0 gives a
                // dialog that shows the bottom bar but hides the price and quantity views. Mode 2
                // hides the bottom bar, and any other value leaves visibility unchanged.
                skuDialog.uiMode = uiMode == 0 ? 1 : uiMode;
                // When the dialog has no panel, the visibility changes are skipped, but the
                // selection still starts.
                if (skuDialog.panel != null) {
                    if (skuDialog.uiMode == 2) {
                        skuDialog.panel.bottomBar.setVisibility(View.GONE);
                    } else if (skuDialog.uiMode == 1) {
                        skuDialog.panel.bottomBar.setVisibility(View.VISIBLE);
                        skuDialog.panel.priceView.setVisibility(View.GONE);
                        skuDialog.panel.quantityView.setVisibility(View.GONE);
                    }
                }
                skuDialog.setSelectionListener(0, false);
            }
        }

        @Override
        public void onComplete() {
            // Completion is the only place the SKU request dismisses loading. Its onError does
            // nothing.
            dismissLoading();
        }

        @Override
        public void onError(Exception e) {
        }
    };

    /**
     * Only a BdBaseActivity has a loading dialog to dismiss. Any other activity, or null, is
     * ignored.
     */
    void dismissLoading() {
        if (activity != null && activity instanceof BdBaseActivity) {
            ((BdBaseActivity) activity).dismissLoadingDialog();
        }
    }

}
