/*
 * Requests the balance-payment password status check API with a fixed platform URL parameter, and
 * has its JSON response mapped into the nested models below. The top level carries success,
 * message and a data object, and data holds status codes, an amount limit and display texts.
 */
package com.valsaro.beishop.mine.settings.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.BdBaseRequest;

/***
 * 检查余额支付密码状态
 */
public class BalancePayPswdStatusCheckRequest extends BdBaseRequest<BalancePayPswdStatusCheckRequest.PswdStatusCheckData> {

    public BalancePayPswdStatusCheckRequest() {
        setApiMethod("minebex.module.trade.pay.pwd.status.check");
        mUrlParams.put("platform", "beidian");
    }

    /**
     * Inner payload of the response. The int status fields stay 0 when the JSON leaves them out.
     */
    public  static class Data extends MineBexBaseModel {
        @SerializedName("no_pwd_status")
        public int noPwdStatus;

        @SerializedName("no_pwd_amt_limit")
        public String noPwdAmtLimit;

        @SerializedName("no_pwd_text")
        public String mNoPwdText;

        @SerializedName("alipay_withhold_text")
        public String mAlipayWithholdText;

        @SerializedName("alipay_withhold_status")
        public int mAlipayWithholdStatus;

        @SerializedName("tip_text")
        public String mTipText;
    }

    public static class PswdStatusCheckData extends MineBexBaseModel {
        @SerializedName("success")
        public boolean success;

        @SerializedName("data")
        public Data data;

        @SerializedName("message")
        public String message;
    }
}
