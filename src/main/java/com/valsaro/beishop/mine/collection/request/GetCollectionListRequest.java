/*
 * Builds the paged favorites-list request, answered by a CollectionProductList, with optional sort
 * and category filters.
 */
package com.valsaro.beishop.mine.collection.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.mine.collection.model.CollectionProductList;

public class GetCollectionListRequest extends BaseApiRequest<CollectionProductList> {

    public GetCollectionListRequest() {
        setApiMethod("beidian.item.favorite.list");
    }

    /**
     * A null or empty sort adds nothing, so the request keeps whatever sort value was set before,
     * or none.
     */
    public final GetCollectionListRequest setSort(String sort) {
        if (!TextUtils.isEmpty(sort)) {
            mUrlParams.put("sort", sort);
        }
        return this;
    }

    /**
     * Same rule as setSort: an empty cid leaves the category filter as it was.
     */
    public final GetCollectionListRequest setCid(String cid) {
        if (!TextUtils.isEmpty(cid)) {
            mUrlParams.put("cid", cid);
        }
        return this;
    }

    public final GetCollectionListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

}
