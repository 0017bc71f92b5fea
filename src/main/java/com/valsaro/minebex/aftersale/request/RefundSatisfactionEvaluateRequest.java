/*
 * Submits a user's satisfaction verdict on an after-sale by POST. The constructor puts
 * is_satisfaction and orid into the body, so each instance carries one verdict for one after-sale
 * id and has no setters.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.ASDissatisfactionReasons;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

//提交用户满意度评价
public class RefundSatisfactionEvaluateRequest extends BaseApiRequest<ASDissatisfactionReasons> {

    public RefundSatisfactionEvaluateRequest(int isSatisfaction, String orid) {
        setApiMethod("beidian.refund.satisfaction.evaluate");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("is_satisfaction", isSatisfaction);
        mEntityParams.put("orid", orid);
    }
}
