/*
 * Gson result of trade creation, read on top of CommonData: items, biz and extra data, a numeric
 * type and exception type, balance-verification data, a card suggestion and the trade id.
 * VerifyBalanceData nests BeiHuaModel, which nests a list of BeiHuaProtocol, so reads go through
 * mVerifyBalanceData.mBeihua.mBeiHuaProtocols. Each level is null when absent.
 */
package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CardSuggestion;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.MSItem;

import java.util.List;

public class TradeCreateResult extends CommonData {

    @Expose
    @SerializedName("ms_items")
    public List<MSItem> mMSItems;

    /**
     * The JSON key biz_data binds to a MessageNumber object, so match by the key rather than the
     * field name when reading the JSON.
     */
    @Expose
    @SerializedName("biz_data")
    public MessageNumber mMessageNumber;

    @Expose
    @SerializedName("extra_data")
    public TradeCreateExtModel mExtData;

    @Expose
    @SerializedName("type")
    public int mType;

    @Expose
    @SerializedName("exception_type")
    public String mExceptionType;

    @SerializedName("verify_balance_data")
    public VerifyBalanceData mVerifyBalanceData;

    public static class VerifyBalanceData extends MineBexBaseModel {
        /**
         * mType is meant to hold a VERIFY_TYPE_* code and mLevel a VERIFY_LEVEL_* code, but
         * nothing here enforces it, so an unknown server value passes through unchanged.
         */
        public static final int VERIFY_TYPE_NONE = 0;
        public static final int VERIFY_TYPE_PSWD = 1;
        public static final int VERIFY_TYPE_SMS = 2;

        public static final int VERIFY_LEVEL_NOT_SET_PSWD = -1;
        public static final int VERIFY_LEVEL_HAVE_SET_PSWD = 1;
        public static final int VERIFY_LEVEL_NO_TEL = -2;
        @SerializedName("type")
        public int mType;

        @SerializedName("level")
        public int mLevel;

        @SerializedName("beihua")
        public BeiHuaModel mBeihua;
    }
    public static class BeiHuaModel extends MineBexBaseModel {
        @SerializedName("agreement_desc")
        public String agreementDesc;
        @SerializedName("beihua_protocol")
        public List<BeiHuaProtocol> mBeiHuaProtocols;
        @SerializedName("show_protocol")
        public int mShowProtocol;
    }

    public static class BeiHuaProtocol extends MineBexBaseModel {
        @SerializedName("title")
        public String title;
        @SerializedName("target")
        public String target;
    }
    @SerializedName("card_suggestion")
    public CardSuggestion mCardSuggestion;

    @SerializedName("tid")
    public String mTid;
}
