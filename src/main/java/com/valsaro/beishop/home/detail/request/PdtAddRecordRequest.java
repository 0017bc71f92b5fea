/*
 * A POST request to the rate record add method. It sends the action name together with biz_id and
 * biz_type as body fields and parses the reply into PdtBaseModel.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.detail.provider.PdtBaseModel;

//用户行为记录
public class PdtAddRecordRequest extends BaseApiRequest<PdtBaseModel> {

    public PdtAddRecordRequest(String action, String bizId, String bizType) {
        setApiMethod("beidian.rate.record.add");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("action", action);
        mEntityParams.put("biz_id", bizId);
        mEntityParams.put("biz_type", bizType);
    }
}
