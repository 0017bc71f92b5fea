/*
 * Paged request for the tofu list method, also parsed into SuperSellList; it starts at page 1 and
 * can carry a cate_tab_id parameter.
 */
package com.valsaro.beishop.home.second.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.home.second.model.SuperSellList;

public class GetSuperSellPageListRequest extends PageRequest<SuperSellList> {

    public GetSuperSellPageListRequest() {
        setApiMethod("beidian.airtemai.super.sold.tofu.list");
        setPage(1);
    }

    /**
     * Returns this so the call chains directly after the constructor.
     */
    public final GetSuperSellPageListRequest setCateTabId(int cateTabId) {
        mUrlParams.put("cate_tab_id", cateTabId);
        return this;
    }
}
