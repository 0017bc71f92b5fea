/*
 * Fetches stock data for one item: setItemId puts iid in the URL params, and the reply decodes
 * into BdSku.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;

public class GetItemSKURequest extends BdBaseRequest<BdSku> {

    public GetItemSKURequest() {
        setApiMethod("obm.item.stock.get");
    }

    public final GetItemSKURequest setItemId(int iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

}
