package com.valsaro.beishop.mine.settings.alipay;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;

/**
 * Signs (type 1) or removes (type 2) the Alipay withhold agreement for password-free balance
 * payment; signing answers with the Alipay page to open.
 */
public class MinebexTradePayWithHoldSignRequest extends BdBaseRequest<MinebexTradePayWithHoldSignRequest.ResultData> {

    public MinebexTradePayWithHoldSignRequest(int type) {
        setApiMethod("minebex.module.trade.pay.withhold.sign");
        setRequestType(NetRequest.RequestType.POST);
        // Sent in the POST body: 1 signs, 2 removes. Other values are not checked here.
        mEntityParams.put("type", type);
    }

    public static class ResultData extends MineBexBaseModel {
        @SerializedName("success")
        public boolean success;
        @SerializedName("message")
        public String message;
        @SerializedName("data")
        public SignData mData;
    }

    public static class SignData extends MineBexBaseModel {
        @SerializedName("url")
        public String url;
    }
}
