/*
 * POST request that switches the pay-password status. no_pwd and a fixed platform value are always
 * sent. The token goes only when it is neither empty nor the literal text "null", e.g. a token of
 * "null" sends no token key.
 */
package com.valsaro.minebex.pay.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class TradePayPswdStatusChangeRequest extends BaseApiRequest<CommonData> {

    public TradePayPswdStatusChangeRequest(int noPswd, String token) {
        setApiMethod("minebex.module.trade.pay.pwd.status.change");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("platform", "beidian");
        mEntityParams.put("no_pwd", noPswd);
        if(!TextUtils.isEmpty(token)&&!token.equals("null")) {
            mEntityParams.put("token", token);
        }
    }
}
