/*
 * Builds a POST call to the refund edit method, with body fields filled by chained setters. Each
 * setter writes one key into mEntityParams and returns this, so calls can be strung together.
 * AfterSaleRequestManager.submitAfterSaleEdit calls every one of these setters once, then attaches
 * its callback and passes the request to ApiBlockChecker.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.List;

/**
 * 编辑退款
 */
public class AfterSaleEditRequest extends BaseApiRequest<CommonData> {

    public AfterSaleEditRequest() {
        setApiMethod("beidian.refund.order.edit");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final AfterSaleEditRequest setRid(String rid) {
        mEntityParams.put("rid", rid);
        return this;
    }

    public final AfterSaleEditRequest setTags(String tags) {
        mEntityParams.put("tags", tags);
        return this;
    }

    public final AfterSaleEditRequest setReason(int reason) {
        mEntityParams.put("reason", reason);
        return this;
    }

    public final AfterSaleEditRequest setNum(int num) {
        mEntityParams.put("num", num);
        return this;
    }

    public final AfterSaleEditRequest setImgs(List<String> imgs) {
        // A null or empty list leaves "imgs" out of the body instead of sending an empty string.
        // The guard also keeps deleteCharAt from running on an empty builder.
        if (imgs != null && !imgs.isEmpty()) {
            StringBuilder imgString = new StringBuilder();
            for (String imgUrl : imgs) {
                imgString.append(imgUrl).append(";");
            }
            // Drops the trailing separator, so ["a","b"] becomes "a;b;" and then "a;b".
            imgString.deleteCharAt(imgString.length() - 1);
            mEntityParams.put("imgs", imgString.toString());
        }
        return this;
    }

    public final AfterSaleEditRequest setDesc(String desc) {
        mEntityParams.put("desc", desc);
        return this;
    }

    public final AfterSaleEditRequest setRefundType(int type) {
        mEntityParams.put("refund_type", type);
        return this;
    }

    public final AfterSaleEditRequest setRefund(int refund) {
        mEntityParams.put("refund", refund);
        return this;
    }

    public final AfterSaleEditRequest setProductStatus(int productStatus) {
        mEntityParams.put("product_status", productStatus);
        return this;
    }

    public final AfterSaleEditRequest setCommissionFee(int commissionFee) {
        mEntityParams.put("commission_fee", commissionFee);
        return this;
    }
}
