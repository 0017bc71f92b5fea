/*
 * Loads everything the product detail screen shows and pushes it to a DetailView. loadPdtDetail
 * fetches the base detail first; only after it succeeds do four follow-up requests start for SKU,
 * dynamic info, and two material lists. The SKU and dynamic-info callbacks each store their result
 * and call applyLoadedData, which waits until both are present, merges SKU fields into the detail,
 * updates the view and then requests recommendations. The remaining callbacks forward their
 * results straight to the view, and cancelAll clears the two stored halves so the join starts
 * over.
 */
package com.valsaro.beishop.home.detail;

import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.bdbase.RequestTracker;
import com.valsaro.beishop.home.detail.model.ObmItemMaterialListResult;
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;
import com.valsaro.beishop.home.detail.request.BdSku;
import com.valsaro.beishop.home.detail.request.CompensationInfo;
import com.valsaro.beishop.home.detail.request.GetItemSKURequest;
import com.valsaro.beishop.home.detail.request.GetMaterialListRequest;
import com.valsaro.beishop.home.detail.request.GetPdtDetailDynamicRequest;
import com.valsaro.beishop.home.detail.request.ObmItemMaterialList;
import com.valsaro.beishop.home.detail.request.PdtDetail;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;
import com.valsaro.beishop.home.detail.request.PdtDetailRequest;
import com.valsaro.beishop.home.detail.request.RecommondListRequet;
import com.valsaro.beishop.home.detail.request.ServiceExtBean;

import java.util.ArrayList;

public final class PdtDetailPresenter extends RequestTracker {

    DetailView view;

    /**
     * Set only after a successful base load; applyLoadedData writes into it, so it must be set
     * before that method can pass its guard.
     */
    PdtDetail pdtDetail;

    CompensationInfo gjpInfo;
    ArrayList<ServiceExtBean> serviceExts;
    String participationGroupCode;

    /**
     * sku and dynamicInfo are the two halves that applyLoadedData waits for; either may arrive
     * first.
     */
    BdSku sku;
    PdtDetailDynamicInfo dynamicInfo;

    /**
     * Always sent as "can_buy" with the SKU request.
     */
    boolean canBuy = true;

    /**
     * Sent as "address_id" only when positive, so the default 0 leaves it out.
     */
    int addressId;

    public PdtDetailPresenter(DetailView view) {
        this.view = view;
    }

    /**
     * Starts from the base detail request; the SKU, dynamic-info and material requests use the iid
     * from the reply, not the itemId argument.
     */
    public final void loadPdtDetail(int itemId, final String fromSource) {
        PdtDetailRequest request = new PdtDetailRequest(itemId);
        request.setRequestListener(new ResultCallback<PdtDetail>() {
            @Override
            public void onSuccess(PdtDetail result) {
                // A null reply is ignored without calling showError.
                if (result == null) {
                    return;
                }
                if (result.success) {
                    pdtDetail = result;
                    view.showPdtDetail(pdtDetail);
                    // Both halves of the applyLoadedData join are requested here, so it always
                    // runs with pdtDetail already set.
                    loadSku(result.iid);

                    loadDynamicInfo(result.iid, fromSource);
                    loadMateriallist(result.iid, result.productId);
                    loadServerMaterialList(result.iid);
                } else {
                    view.showError(result.message, result.hint);
                }
            }

            @Override
            public void onError(Exception e) {
                // Network errors show an empty message with no hint, unlike a failed reply, which
                // passes the server's message and hint.
                view.showError("", null);
            }

            @Override
            public void onComplete() {
               view.hideLoading();
            }
        });
        execute(request);

    }

    /**
     * A second call skips the base request and only refetches dynamic info; the kept sku lets
     * applyLoadedData run again, which re-merges the data and repeats the recommendation request.
     */
    public final void refreshDetail(int itemId, final String fromSource) {
        if (pdtDetail == null) {
            loadPdtDetail(itemId, fromSource);
        } else {
            loadDynamicInfo(pdtDetail.iid, fromSource);
        }
    }

    /**
     * The product detail type and participation group code are added only when they are non-empty.
     */
    final void loadDynamicInfo(int itemId, String fromSource) {
        GetPdtDetailDynamicRequest request = new GetPdtDetailDynamicRequest()
                .setItemId(itemId)
                .setFromSource(fromSource);
        if (view != null && !TextUtils.isEmpty(view.getProductDetailType())) {
            request.setProductDetailType(view.getProductDetailType());
        }
        if (!TextUtils.isEmpty(participationGroupCode)) {
            request.setParticipationGroupCode(participationGroupCode);
        }
        request.setRequestListener(new ResultCallback<PdtDetailDynamicInfo>() {
            @Override
            public void onSuccess(PdtDetailDynamicInfo result) {
                // The result is stored even when null; the join then returns false and shows
                // nothing.
                dynamicInfo = result;
                applyLoadedData();
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // A failure here calls showError even though the base detail is already shown.
                view.showError("", null);
            }

            @Override
            public void onComplete() {

            }
        });
        execute(request);
    }

    /**
     * Requests the SKU, adding address, participation group and detail type only when they are
     * set.
     */
    void loadSku(int iid) {
        GetItemSKURequest request = new GetItemSKURequest().setItemId(iid);
        if (addressId > 0) {
            request.mUrlParams.put("address_id", addressId);
        }
        if (!TextUtils.isEmpty(participationGroupCode)) {
            request.mUrlParams.put("participation_group_code", participationGroupCode);
        }
        if (view != null && !TextUtils.isEmpty(view.getProductDetailType())) {
            request.mUrlParams.put("product_detail_type", view.getProductDetailType());
        }
        request.mUrlParams.put("can_buy", canBuy);
        request.setRequestListener(new SkuCallback(this));
        execute(request);
    }

    /**
     * 获得素材库数据
     */
    void loadMateriallist(int iid, int pid) {
        // Unlike the other requests, this one sends iid and pid as entity parameters, with iid as
        // a string.
        ObmItemMaterialList request = new ObmItemMaterialList();
        request.mEntityParams.put("iid", String.valueOf(iid));
        request.mEntityParams.put("pid", pid);
        request.setRequestListener(new MaterialListCallback(this));
        execute(request);
    }

    /**
     * 获取服务端的素材数据
     */
    void loadServerMaterialList(int iid) {
        GetMaterialListRequest request = new GetMaterialListRequest();
        request.setItemId(String.valueOf(iid)).setPage(1)
                .setTagId(0).setPageSize(2)
                .setType(2);
        request.setRequestListener(new ServerMaterialListCallback(this));
        execute(request);
    }

    /**
     * Synchronized so the both-present check and the merge run as one step when the SKU and
     * dynamic-info callbacks arrive close together. Returns false while either half is missing and
     * true once the merge and view updates are done.
     */
    final synchronized boolean applyLoadedData() {
        if (sku == null || dynamicInfo == null) {
            return false;
        }

        // Copies SKU images, commission, sale window and stock text into the detail; stock is
        // replaced only when the SKU carries raw stock.
        pdtDetail.sku = sku;
        pdtDetail.mRawThumbnail = sku.mImags;
        if (sku.mRawStock != null) {
            pdtDetail.stock = sku.getStock();
        }
        pdtDetail.mRawThumbnail = sku.mImags;
        pdtDetail.mCommissionInfo = sku.mCommission;
        pdtDetail.mGmtEnd = sku.mEndTime;
        pdtDetail.mGmtBegin = sku.mBeginTime;
        pdtDetail.stockText = sku.stockText;
        // Shop id and name are copied only when both share infos exist.
        if (pdtDetail.shareInfo != null && sku.shareInfo != null) {
            pdtDetail.shareInfo.shopId = sku.shareInfo.shopId;
            pdtDetail.shareInfo.shopName = sku.shareInfo.shopName;
        }

        view.showSku(sku);

        PdtDetailDynamicInfo dynamic = dynamicInfo;
        if (dynamic != null) {
            view.showDynamicInfo(dynamic);
            // Caches the compensation and service entries it passes to the view.
            gjpInfo = dynamic.gjpInfo;
            serviceExts = dynamic.mServiceExtArrs;
            view.showServiceInfo(dynamic.gjpInfo, dynamic.mServiceExtArrs);
        }

        final PdtDetail detail = pdtDetail;
        if (detail != null) {
            // Recommendations are requested only after the join, and again each time it completes.
            RecommondListRequet request = new RecommondListRequet();
            request.mUrlParams.put("scene_id", "obm_item_detail_recom");
            request.mUrlParams.put("iids", "" + detail.iid);
            request.setRequestListener(new RecommendListCallback(this));
            execute(request);
        }

        return true;
    }

    @Override
    public final void cancelAll() {
        super.cancelAll();
        sku = null;
        dynamicInfo = null;
    }


    /**
     * Receives every result; getProductDetailType is read while requests are built.
     */
    interface DetailView {
        void showMaterialList(ObmItemMaterialListResult result);

        void showMaterials(PdtMaterialListResult materialListResult);

        void showSku(BdSku sku);

        void showPdtDetail(PdtDetail detail);

        void showDynamicInfo(PdtDetailDynamicInfo dynamic);

        void showRecommend(RecommondListRequet.RecommondListInfo recommendList);

        void showServiceInfo(CompensationInfo gjpInfo, ArrayList<ServiceExtBean> serviceExtArrs);

        void showError(String message, PdtDetail.Hint hint);

        void showResult(boolean b);

        void hideLoading();

        String getProductDetailType();

    }

    /**
     * Forwards even a null result; errors are ignored, so the material section just stays as it
     * was.
     */
    static final class MaterialListCallback implements ResultCallback<ObmItemMaterialListResult> {
        private PdtDetailPresenter presenter;

        MaterialListCallback(PdtDetailPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(ObmItemMaterialListResult result) {
            presenter.view.showMaterialList(result);
        }

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onComplete() {

        }
    }

    static final class ShowResultCallback implements ResultCallback<CommonData> {
        private PdtDetailPresenter presenter;

        ShowResultCallback(PdtDetailPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(CommonData result) {
            presenter.view.showResult(result.success);
        }

        @Override
        public void onError(Exception e) {
            presenter.view.showResult(false);
        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Null results are dropped, so showRecommend always gets a value.
     */
    static final class RecommendListCallback implements ResultCallback<RecommondListRequet.RecommondListInfo> {
        private PdtDetailPresenter presenter;

        RecommendListCallback(PdtDetailPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(RecommondListRequet.RecommondListInfo result) {
            if (result != null) {
                presenter.view.showRecommend(result);
            }
        }

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onComplete() {

        }
    }

    static final class SkuCallback implements ResultCallback<BdSku> {
        private PdtDetailPresenter presenter;

        SkuCallback(PdtDetailPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(BdSku result) {
            // Stores even a null SKU; applyLoadedData then returns false until a non-null one
            // arrives.
            presenter.sku = result;
            presenter.applyLoadedData();
        }

        /**
         * SKU errors are ignored, so the join never completes and the SKU and dynamic views stay
         * unfilled.
         */
        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Forwards the first-page material result to the view and ignores errors.
     */
    static final class ServerMaterialListCallback implements ResultCallback<PdtMaterialListResult> {
        private PdtDetailPresenter presenter;

        ServerMaterialListCallback(PdtDetailPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(PdtMaterialListResult result) {
            presenter.view.showMaterials(result);
        }

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onComplete() {

        }
    }

}
