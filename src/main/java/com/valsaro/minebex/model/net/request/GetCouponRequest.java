/*
 * GET request for coupons. The no-arg constructor targets the promotion coupon fetch API. The int
 * constructor targets the my-coupon list API, and a type reaches the server only through setType.
 * Every setter writes a URL query parameter and returns this, so filters, paging and the three max
 * values can be chained in any order.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CouponList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetCouponRequest extends BaseApiRequest<CouponList> {

    public GetCouponRequest() {
        setApiMethod("minebex.promotion.coupon.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetCouponRequest(int type) {
        setApiMethod("minebex.my.coupon.list");
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetCouponRequest setStatus(int status) {
        mUrlParams.put("status", status);
        return this;
    }

    /**
     * Sent as given, with no empty check, unlike the id lists in the coupon check request.
     */
    public GetCouponRequest setLimitActivitys(String activitys) {
        mUrlParams.put("limit_activities", activitys);
        return this;
    }

    public GetCouponRequest setLimitItems(String items) {
        mUrlParams.put("limit_items", items);
        return this;
    }

    /**
     * Page numbers and sizes are passed through without any range check.
     */
    public GetCouponRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetCouponRequest setPageSize(int size) {
        mUrlParams.put("page_size", size);
        return this;
    }

    /**
     * c_p_max, cb_p_max and cc_p_max are separate keys, each sent unchanged.
     */
    public GetCouponRequest setCPMax(int max){
        mUrlParams.put("c_p_max",max);
        return this;
    }

    public GetCouponRequest setCbPMax(int max){
        mUrlParams.put("cb_p_max",max);
        return this;
    }
    public GetCouponRequest setCcPMax(int max){
        mUrlParams.put("cc_p_max",max);
        return this;
    }
    public GetCouponRequest setType(int type){
        mUrlParams.put("type",type);
        return this;
    }

    /**
     * Stored under its own key apart from page, so both can go in one request.
     */
    public GetCouponRequest setBrandPage(int brandPage){
        mUrlParams.put("brand_page",brandPage);
        return this;
    }
}
