/*
 * A POST request to the rate like cancel method. It sends the same biz_id and biz_type body fields
 * as PdtAddLikeRequest and parses the reply into PdtBaseModel.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.detail.provider.PdtBaseModel;

//取消点赞
public class PdtCancelLikeRequest extends PageRequest<PdtBaseModel> {

    public PdtCancelLikeRequest(String bizId, String bizType) {
        setApiMethod("beidian.rate.like.cancel");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("biz_id", bizId);
        mEntityParams.put("biz_type", bizType);
    }
}
