package com.torvilia.obm.shop.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * 设置支付密码: the new password (as its SHA-256 digest, like the verify request) and the SMS code
 * token that proves the phone.
 */
public class PassUpdateRequest extends BaseApiRequest<CommonData> {

    public PassUpdateRequest(String pswd, String token) {
        setApiMethod("minebex.module.trade.pay.pwd.update");
        setRequestType(NetRequest.RequestType.POST);
        // Only the SHA-256 hex digest is put into the request; the plain password never is.
        mEntityParams.put("pwd", SecurityUtils.sha256Hex(pswd));
        // The SMS code entered on PhoneBindFragment.
        mEntityParams.put("token", token);
    }
}
