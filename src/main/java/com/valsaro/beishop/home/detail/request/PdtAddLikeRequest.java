/*
 * A POST request to the rate like add method that sends biz_id and biz_type as body fields. It is
 * built on PageRequest and parses its reply into PdtBaseModel.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.detail.provider.PdtBaseModel;

//点赞
public class PdtAddLikeRequest extends PageRequest<PdtBaseModel> {

    public PdtAddLikeRequest(String bizId, String bizType) {
        setApiMethod("beidian.rate.like.add");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("biz_id", bizId);
        mEntityParams.put("biz_type", bizType);
    }
}
