/*
 * Fetches dynamic product detail data into PdtDetailDynamicInfo, adding item id, source, detail
 * type and group code as URL params.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;

public class GetPdtDetailDynamicRequest extends BdBaseRequest<PdtDetailDynamicInfo> {

    public GetPdtDetailDynamicRequest() {
        setApiMethod("obm.item.detail.dynamic");
    }

    public final GetPdtDetailDynamicRequest setItemId(int iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    public final GetPdtDetailDynamicRequest setFromSource(String from_source) {
        mUrlParams.put("from_source", from_source);
        return this;
    }

    /**
     * This setter and setParticipationGroupCode return void, unlike the two above, so they cannot
     * sit inside a chain and must be separate calls.
     */
    public final void setProductDetailType(String productDetailType) {
        mUrlParams.put("product_detail_type", productDetailType);
    }

    public final void setParticipationGroupCode(String participationGroupCode) {
        mUrlParams.put("participation_group_code", participationGroupCode);
    }

}
