/*
 * GET request for hot search words, parsed into SearchHotLabelList; callers chain setType and
 * setFilters to add query parameters before sending.
 */
package com.valsaro.beishop.home.search.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.search.model.SearchHotLabelList;

/**
 * 热门搜索词请求
 */
public class GetHotSearchWordRequest extends BaseApiRequest<SearchHotLabelList> {

    public GetHotSearchWordRequest() {
        setApiMethod("beidian.search.hot.words");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * Puts "type" with no empty check, unlike the filters, and returns this for chaining.
     */
    public final GetHotSearchWordRequest setType(String type) {
        mUrlParams.put("type", type);
        return this;
    }

    public final GetHotSearchWordRequest setFilters(String brandName, String sellerUid, String brandId , String source_type) {
        // Each filter is put only when it is non-null and non-empty, so passing an empty value
        // leaves any earlier value for that key unchanged.
        if (!TextUtils.isEmpty(brandName))
            mUrlParams.put("brand_name", brandName);
        if (!TextUtils.isEmpty(sellerUid))
            mUrlParams.put("seller_uid", sellerUid);
        if (!TextUtils.isEmpty(brandId))
            mUrlParams.put("brand_id", brandId);
        if (!TextUtils.isEmpty(source_type))
            mUrlParams.put("source_type", source_type);
        return this;
    }

}
