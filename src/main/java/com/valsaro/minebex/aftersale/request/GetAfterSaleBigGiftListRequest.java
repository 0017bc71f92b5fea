/*
 * Requests one page of same-price items from the aftersale invite list. The constructor fixes
 * page_size and price as URL parameters and setPage adds the page number, so paging builds each
 * request with the same size and price and a different page.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.AfterSaleBigGiftModel;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 获取同价商品列表
 */
@SuppressWarnings("ALL")
public class GetAfterSaleBigGiftListRequest extends BaseApiRequest<AfterSaleBigGiftModel> {
    public GetAfterSaleBigGiftListRequest(int pageSize, int price) {
        setApiMethod("beidian.aftersale.invite.item.list");
        mUrlParams.put("page_size", pageSize);
        mUrlParams.put("price", price);
    }

    public final GetAfterSaleBigGiftListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

}
