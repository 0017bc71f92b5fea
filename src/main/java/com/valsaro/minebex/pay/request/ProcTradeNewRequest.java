/*
 * POST request that processes a trade, with a response typed as a PayListModel whose extends_obj
 * is a ProcessResult. The constructor fixes the API method, POST and version 2 in mEntityParams.
 * The setters then add the trade id, pay-fail flag, term count and pay method.
 */
package com.valsaro.minebex.pay.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pay.model.PayListModel;
import com.valsaro.minebex.trade.model.ProcessResult;

public class ProcTradeNewRequest extends BaseApiRequest<PayListModel<ProcessResult>> {

    public ProcTradeNewRequest() {
        setApiMethod("minebex.trade.process");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("version", 2);
    }

    public final void setTid(String tid) {
        mEntityParams.put("tid", tid);
    }

    public final void setPayFail(boolean isPayFail) {
        // true is sent as 1, false as 0; the key is written either way.
        mEntityParams.put("is_pay_fail", isPayFail ? 1 : 0);
    }

    //分期付款
    public final void setTermNum(int termNum) {
        mEntityParams.put("term_num", termNum);
    }

    public final void setPayMethod(String payMethod) {
        // A null or empty method is skipped, so any pay_method written earlier, e.g. through
        // putParam, stays in place.
        if (!TextUtils.isEmpty(payMethod)) {
            mEntityParams.put("pay_method", payMethod);
        }
    }

    public final void putParam(String key, Object value) {
        // Null or empty keys are dropped silently; any other key, including version, is written
        // straight into the entity params.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mEntityParams.put(key, value);
    }
}
