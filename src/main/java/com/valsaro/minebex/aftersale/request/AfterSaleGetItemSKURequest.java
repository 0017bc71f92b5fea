/*
 * Looks up the SKU stock of one item through obm.item.stock.get. It builds on BdBaseRequest, and
 * setIid writes the item id into the URL parameters and returns this.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.AfterSaleBdSku;
import com.valsaro.beishop.bdbase.BdBaseRequest;

/**
 * 通过iid获取sku
 */
public class AfterSaleGetItemSKURequest extends BdBaseRequest<AfterSaleBdSku> {
    public AfterSaleGetItemSKURequest() {
        setApiMethod("obm.item.stock.get");
    }

    public final AfterSaleGetItemSKURequest setIid(int iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

}
