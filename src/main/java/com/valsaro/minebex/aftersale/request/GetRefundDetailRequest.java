/*
 * Fetches one refund's detail. AfterSaleRequestManager.fetchRefundDetail chains setId with the
 * refund id and setOiid with the order item id, and both land in the URL parameters.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.RefundDetail;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 退款详情的 request
 */
@SuppressWarnings("ALL")
public class GetRefundDetailRequest extends BaseApiRequest<RefundDetail> {

    public GetRefundDetailRequest() {
        setApiMethod("beidian.refund.detail.get");
    }

    public final GetRefundDetailRequest setId(int id) {
        mUrlParams.put("id", id);
        return this;
    }

    public final GetRefundDetailRequest setOiid(int oiid) {
        mUrlParams.put("oiid", oiid);
        return this;
    }

}
