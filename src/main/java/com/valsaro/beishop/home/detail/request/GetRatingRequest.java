/*
 * Builds the paged rating-list request. The constructor seeds page 1, page size 20 and api type 1,
 * the setters overwrite entries in mUrlParams, and getRestUrl joins those entries into one
 * dash-separated path.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.home.detail.model.RatingList;

public class GetRatingRequest extends BdBaseRequest<RatingList> {

    public boolean hasTagId = false;

    public GetRatingRequest() {
        setApiMethod("obm.item.rate.get");
        setPage(1);
        setPageSize(20);
        setApiType(1);
    }

    /**
     * Every segment is formatted with %d, so each key must hold an integral number. For example,
     * product_id 5, iid 7, page 1, page_size 20 and type 0 give ".../item/rate/5-7-1-20-0.html",
     * and hasTagId appends tag_id as a sixth segment.
     */
    @Override
    public String getRestUrl() {
        if (hasTagId)
            return String.format("%s/item/rate/%d-%d-%d-%d-%d-%d.html",
                    super.getRestUrl(), mUrlParams.get("product_id"), mUrlParams.get("iid"), mUrlParams.get("page"),
                    mUrlParams.get("page_size"), mUrlParams.get("type"), mUrlParams.get("tag_id"));
        else
            return String.format("%s/item/rate/%d-%d-%d-%d-%d.html",
                    super.getRestUrl(), mUrlParams.get("product_id"), mUrlParams.get("iid"), mUrlParams.get("page"),
                    mUrlParams.get("page_size"), mUrlParams.get("type"));
    }

    /**
     * Declared final, so the call from the constructor cannot run a subclass override.
     */
    public final GetRatingRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final GetRatingRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
