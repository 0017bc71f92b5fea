/*
 * POST request that verifies a pay password. Its nested response model carries a success flag,
 * message and token at the top, with data holding the remaining try count and lock info.
 */
package com.valsaro.minebex.pay.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

public class TradePayPswdVerifyRequest extends BaseApiRequest<TradePayPswdVerifyRequest.PswdVerifyResult> {

    public TradePayPswdVerifyRequest(String pswd) {
        setApiMethod("minebex.module.trade.pay.pwd.verify");
        setRequestType(NetRequest.RequestType.POST);
        // Only the value returned by SecurityUtils.sha256Hex is put into the params; the raw
        // argument itself is not stored.
        mEntityParams.put("pwd", SecurityUtils.sha256Hex(pswd));
    }


    public static class PswdVerifyResult extends MineBexBaseModel {
        public Data data;
        public boolean success;
        public String token;
        public String message;
    }

    public static class Data extends MineBexBaseModel {

        @SerializedName("try_left_count")
        public int mTryLeftCount;

        @SerializedName("lock")
        public LockInfo mLockInfo;
    }

    public static class LockInfo extends MineBexBaseModel {
        public String title;
        @SerializedName("lock_time")
        public int lockTime;
        public String desc;
    }
}
