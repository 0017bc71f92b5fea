/*
 * Request for beidian.coupon.item.list, parsed into CouponPdtList. The constructor fixes API type
 * 0 and page 1.
 */
package com.valsaro.beishop.mine.coupon.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.mine.coupon.model.CouponPdtList;

/**
 * 优惠券查看商品列表request
 */
public class CouponProductListRequest extends BaseApiRequest<CouponPdtList> {
    public CouponProductListRequest() {
        setApiMethod("beidian.coupon.item.list");
        setApiType(0);
        // The page is put as the integer 1; nothing in this class changes it.
        mUrlParams.put("page", 1);
    }

    /**
     * Plain holder of query fields. The request constructor takes no query and sets only the page.
     */
    public static final class CouponProductQuery {
        public int pageSize;

        public String couponName;

        public String couponType;

        public String startTime;

        public String endTime;

        public String keyword;

        public String sortOrder;
    }
}
