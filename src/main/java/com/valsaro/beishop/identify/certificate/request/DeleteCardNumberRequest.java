/*
 * POST request that deletes one certificate number and answers with CommonData; setCardId stores
 * the id under "cid" in the entity params and returns the request for chaining.
 */
package com.valsaro.beishop.identify.certificate.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 删除证件号
 */
public class DeleteCardNumberRequest extends BaseApiRequest<CommonData> {

    public DeleteCardNumberRequest() {
        setApiMethod("minebex.user.card.del");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final DeleteCardNumberRequest setCardId(int pCardId) {
        mEntityParams.put("cid", pCardId);
        return this;
    }
}
