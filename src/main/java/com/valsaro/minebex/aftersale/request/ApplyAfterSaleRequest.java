/*
 * Builds the POST body for an after-sale application. Chained setters each write one key into
 * mEntityParams and return this. AfterSaleRequestManager uses one instance per apply call and
 * picks setRefundType or setTemaiRefundType by business type. For the re-order variant it also
 * adds op_type and orid.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

import java.util.List;

/**
 * 申请退款的 request
 */
public class ApplyAfterSaleRequest extends BaseApiRequest<CommonData> {

    public ApplyAfterSaleRequest() {
        setApiMethod("beidian.refund.order.apply");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final ApplyAfterSaleRequest setId(String id) {
        try {
            // The id goes into the body only in the form returned by
            // SecurityUtils.desEncryptBase64.
            mEntityParams.put("id", SecurityUtils.desEncryptBase64(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public final ApplyAfterSaleRequest setOid(String oid) {
        mEntityParams.put("oid", oid);
        return this;
    }

    public final ApplyAfterSaleRequest setTags(String tags) {
        mEntityParams.put("tags", tags);
        return this;
    }

    public final ApplyAfterSaleRequest setReason(int reason) {
        mEntityParams.put("reason", reason);
        return this;
    }

    public final ApplyAfterSaleRequest setNum(int num) {
        mEntityParams.put("num", num);
        return this;
    }

    public final ApplyAfterSaleRequest setImgs(List<String> imgs) {
        // Null or empty lists leave "imgs" unset; otherwise the URLs are joined with ";".
        if (imgs != null && !imgs.isEmpty()) {
            StringBuilder imgString = new StringBuilder();
            for (String imgUrl : imgs) {
                imgString.append(imgUrl).append(";");
            }
            // Removes the trailing ";", so ["x.jpg","y.jpg"] ends as "x.jpg;y.jpg".
            imgString.deleteCharAt(imgString.length() - 1);
            mEntityParams.put("imgs", imgString.toString());
        }
        return this;
    }

    public final ApplyAfterSaleRequest setDesc(String desc) {
        mEntityParams.put("desc", desc);
        return this;
    }

    public final ApplyAfterSaleRequest setRefund(int refund) {
        mEntityParams.put("refund", refund);
        return this;
    }

    public final ApplyAfterSaleRequest setRefundType(int type) {
        mEntityParams.put("refund_type", type);
        return this;
    }

    /**
     * AfterSaleRequestManager sets only one of refund_type and temai_refund_type, picked by
     * whether the client type is "c2c".
     */
    public final ApplyAfterSaleRequest setTemaiRefundType(int type) {
        mEntityParams.put("temai_refund_type", type);
        return this;
    }

    /**
     * 操作类型
     */
    public final ApplyAfterSaleRequest setOpType(int type) {
        mEntityParams.put("op_type", type);
        return this;
    }

    public final ApplyAfterSaleRequest setOrid(int orid) {
        mEntityParams.put("orid", orid);
        return this;
    }

    public final ApplyAfterSaleRequest setHomeDelivery(boolean isHomeDelivery) {
        // Stored as a boolean, unlike the int fields around it, so its wire form depends on how
        // the base class encodes entity params.
        mEntityParams.put("is_home_delivery", isHomeDelivery);
        return this;
    }

    public final ApplyAfterSaleRequest setProductStatus(int productStatus) {
        mEntityParams.put("product_status", productStatus);
        return this;
    }

    /**
     * 腐败保证金
     */
    public final ApplyAfterSaleRequest setRotRate(int rotRate) {
        mEntityParams.put("rot_rate", rotRate);
        return this;
    }

    public final ApplyAfterSaleRequest setCommissionFee(int commissionFee) {
        mEntityParams.put("commission_fee", commissionFee);
        return this;
    }

    /**
     * 商品id
     */
    public final ApplyAfterSaleRequest setIid(int iid) {
        mEntityParams.put("iid", iid);
        return this;
    }

    /**
     * The manager passes its exchangeSkuId here, alongside exchange_sku_info from
     * setExchangeSkuInfo.
     */
    public final ApplyAfterSaleRequest setSkuId(int skuId) {
        mEntityParams.put("sku_id", skuId);
        return this;
    }

    public final ApplyAfterSaleRequest setExchangeSkuInfo(String exchangeSkuInfo) {
        mEntityParams.put("exchange_sku_info", exchangeSkuInfo);
        return this;
    }

}
