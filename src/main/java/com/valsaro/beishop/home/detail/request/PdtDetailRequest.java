/*
 * Builds the product detail request for one item id, with PdtDetail as the result type; the id
 * serves both as a URL parameter and as part of the REST path.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;

/**
 * 商品详情接口
 */
public class PdtDetailRequest extends BdBaseRequest<PdtDetail> {

    public PdtDetailRequest(int iid) {
        setApiMethod("obm.item.detail.get");
        mUrlParams.put("iid", iid);
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        // %d needs the Integer that the constructor stored, so a String iid would throw here; iid
        // 123 gives the base URL plus /item/detail/123.html.
        return super.getRestUrl() + String.format("/item/detail/%d" ,mUrlParams.get("iid")) + ".html" ;
    }
}
