/*
 * Builds a paged request for the "beidian.item.order.merge" API method that yields a
 * CartPromotionPdtList. Chainable setters write the promotion detail id, page and sort into the
 * URL parameters of the base request.
 */
package com.valsaro.minebex.cart.request;

import com.valsaro.minebex.cart.model.CartPromotionPdtList;
import com.valsaro.minebex.frame.model.PageRequest;

public class GetCartPromotionListRequest extends PageRequest<CartPromotionPdtList> {

    /**
     * Defaults to the first page of 20 items. The page number goes into the "page" URL parameter,
     * and setPageSize comes from PageRequest.
     */
    public GetCartPromotionListRequest() {
        setApiMethod("beidian.item.order.merge");
        setPageNo(1);
        setPageSize(20);
    }

    /**
     * Routes the generic paging hook to setPageNo, so both write the same "page" key.
     */
    @Override
    public final PageRequest setPage(int page) {
        return setPageNo(page);
    }

    public final GetCartPromotionListRequest setPromotionDetailId(int promotionDetailId) {
        mUrlParams.put("promotion_detail_id", promotionDetailId);
        return this;
    }

    public final GetCartPromotionListRequest setPageNo(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final GetCartPromotionListRequest setSort(String sort) {
        mUrlParams.put("sort", sort);
        return this;
    }
}
