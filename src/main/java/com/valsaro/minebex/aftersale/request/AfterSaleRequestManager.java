/*
 * Coordinates the after-sale network calls. Each method builds a fresh request, fills it through
 * chained setters, attaches the caller's callback as listener and hands it to
 * ApiBlockChecker.checkBlocked. The private request fields remember the last call of each kind, so
 * isFinished can tell whether one is still running. A refund-detail fetch ends the running one and
 * restarts, while the SKU and apply calls ignore a new call until the old one finishes. The edit
 * call is static and keeps no state, so repeated edits are never deduplicated.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.activity.RefundDetailPresenter;
import com.valsaro.minebex.aftersale.model.AfterSaleBdSku;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;

import java.util.ArrayList;

public final class AfterSaleRequestManager {
    //售后相关接口管理协调
    public GetRefundReasonRequestV2 reasonRequest;
    public CancelOrderRefundRequest cancelRefundRequest;
    public RefundConfimShipRequest confirmShipRequest;
    public CancelHomeDeliveryRequest cancelHomeDeliveryRequest;
    /**
     * Last refund-detail request, replaced on every fetchRefundDetail call after any unfinished
     * predecessor has been finished.
     */
    private GetRefundDetailRequest refundDetailRequest;
    private AfterSaleGetItemSKURequest itemSkuRequest;
    /**
     * Shared by applyAfterSale and applyAfterSaleV2, so an unfinished call from either one blocks
     * both until it completes.
     */
    private ApplyAfterSaleRequest applyRequest;

    /**
     * Latest call wins. The view is refreshed, then a new request for refund id rid and order item
     * oiid replaces the tracked one, with callback as its listener.
     */
    public final void fetchRefundDetail(int rid, int oiid, final RefundDetailPresenter.DetailCallback callback) {
        // Ends a still-running fetch before the new one is created, so only the newest request is
        // tracked.
        if (refundDetailRequest != null && !refundDetailRequest.isFinished) {
            refundDetailRequest.finish();
        }
        // Reaches through callback.presenter.view, so callback must carry a non-null presenter
        // with a view, or this throws before any request is made.
        callback.presenter.view.refresh();
        refundDetailRequest = new GetRefundDetailRequest();
        refundDetailRequest.setId(rid).setOiid(oiid);
        refundDetailRequest.setRequestListener(callback);
        ApiBlockChecker.checkBlocked(refundDetailRequest);
    }

    /**
     * 获取item的sku
     */
    public final void fetchItemSku(int iid, ResultCallback<AfterSaleBdSku> callback) {
        // First call wins. While an earlier SKU lookup is unfinished, the new call returns without
        // ever invoking its callback.
        if (itemSkuRequest != null && !itemSkuRequest.isFinished) {
            return;
        }
        itemSkuRequest = new AfterSaleGetItemSKURequest().setIid(iid);
        itemSkuRequest.setRequestListener(callback);
        ApiBlockChecker.checkBlocked(itemSkuRequest);
    }

    /**
     * 申请退款接口
     *
     * @param id               (此字段会加密后提交)
     * @param clientType       所属业务
     * @param refundType       退款类型
     * @param refund           退款
     * @param reasonId         理由Id
     * @param num              数量
     * @param refundReasonDesc 退款理由描述
     * @param tags             理由标签
     * @param imageArray       图片链接地址(多个地址用 “;” 拼接)
     * @param commissionFee    佣金
     */
    public final void applyAfterSale(String id, String oid, String tags, int reasonId, int num, String refundReasonDesc,
                                     ArrayList<String> imageArray, String clientType, int refundType, boolean isHomeDelivery,
                                     int refund, int commissionFee, int productStatus, int rotRate, int iid, int exchangeSkuId, String exchangeSkuInfo, ResultCallback<CommonData> callback) {
        // Drops the call silently if an apply request from this method or from applyAfterSaleV2 is
        // still running; callback is never invoked in that case.
        if (applyRequest != null && !applyRequest.isFinished) {
            return;
        }
        applyRequest = new ApplyAfterSaleRequest();
        // id passes through ApplyAfterSaleRequest.setId, which encrypts it and leaves it out of
        // the body if that fails. imageArray is joined with ";".
        applyRequest.setId(id).setOid(oid).setReason(reasonId).setTags(tags).setNum(num).setImgs(imageArray).setDesc(refundReasonDesc)
                .setRefund(refund).setCommissionFee(commissionFee).setProductStatus(productStatus).setHomeDelivery(isHomeDelivery)
                .setRotRate(rotRate).setIid(iid).setSkuId(exchangeSkuId).setExchangeSkuInfo(exchangeSkuInfo);
        // The same refundType lands under a different key depending on the business. clientType
        // "c2c" with refundType 2 sends refund_type=2. Any other value, including null because
        // equals is called on the literal, sends temai_refund_type=2.
        if ("c2c".equals(clientType)) {
            applyRequest.setRefundType(refundType);
        } else {
            applyRequest.setTemaiRefundType(refundType);
        }
        applyRequest.setRequestListener(callback);
        ApiBlockChecker.checkBlocked(applyRequest);
    }


    /**
     * 申请重新下单接口
     *
     * @param id               (此字段会加密后提交)
     * @param reasonId         理由Id
     * @param num              数量
     * @param refundReasonDesc 退款理由描述
     * @param tags             理由标签
     * @param imageArray       图片链接地址(多个地址用 “;” 拼接)
     * @param opType           操作类型
     * @param orid             售后id
     * @param clientType       所属业务
     * @param refundType       退款类型
     * @param iid              商品id
     * @param exchangeSkuId    换货商品sku_id
     * @param exchangeSkuInfo  换货商品信息
     */
    public final void applyAfterSaleV2(String id, String oid, String tags, int reasonId, int num, String refundReasonDesc,
                                       ArrayList<String> imageArray, int opType, int orid, String clientType,
                                       int refundType, int iid, int exchangeSkuId, String exchangeSkuInfo, ResultCallback<CommonData> callback) {
        // Same in-flight guard as applyAfterSale, on the same shared field.
        if (applyRequest != null && !applyRequest.isFinished) {
            return;
        }
        applyRequest = new ApplyAfterSaleRequest();
        // Unlike applyAfterSale, this sends op_type and orid and omits refund, commission_fee,
        // product_status, is_home_delivery and rot_rate.
        applyRequest.setId(id).setOid(oid).setReason(reasonId).setNum(num).setTags(tags).setImgs(imageArray)
                .setDesc(refundReasonDesc).setOpType(opType).setOrid(orid).setIid(iid).setSkuId(exchangeSkuId)
                .setExchangeSkuInfo(exchangeSkuInfo);
        if ("c2c".equals(clientType)) {
            applyRequest.setRefundType(refundType);
        } else {
            applyRequest.setTemaiRefundType(refundType);
        }
        applyRequest.setRequestListener(callback);
        ApiBlockChecker.checkBlocked(applyRequest);
    }

    /**
     * 再次编辑售后
     *
     * @param rid              售后id
     * @param reasonId         理由Id
     * @param num              数量
     * @param refundReasonDesc 退款理由描述
     * @param tags             理由标签
     * @param imageArray       图片链接地址(多个地址用 “;” 拼接)
     * @param refundType       退款类型
     * @param refund           退款
     * @param productStatus    商品状态
     * @param commissionFee    佣金
     */
    public static void submitAfterSaleEdit(String rid, String tags, int reasonId, int num, String refundReasonDesc,
                                           ArrayList<String> imageArray, int refundType,
                                           ResultCallback<CommonData> callback, int productStatus,
                                           int refund, int commissionFee) {
        // Always builds a new request with no in-flight check. It writes refund_type whatever the
        // business type.
        AfterSaleEditRequest request = new AfterSaleEditRequest();
        request.setRid(rid).setReason(reasonId).setTags(tags).setNum(num).setImgs(imageArray).setDesc(refundReasonDesc)
                .setProductStatus(productStatus).setRefund(refund).setCommissionFee(commissionFee);
        request.setRefundType(refundType);
        request.setRequestListener(callback);
        ApiBlockChecker.checkBlocked(request);
    }

}
