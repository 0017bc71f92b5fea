/*
 * Gson model for a refund's parcel pickup form. It holds an id, sender and receiver addresses, the
 * sender's name and phone, an insurance fee and an attached description. It also holds a fee
 * breakdown of label/value text pairs, a free-pay option, an agreement link and a summary of the
 * refunded order.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PickUpPartsInfoModel extends MineBexBaseModel {

    /**
     * The nested types do not extend MineBexBaseModel, unlike the outer model.
     */
    public static final class RefundOrderInfo {
        @SerializedName("title")
        public String title;
        @SerializedName("img")
        public String img;
        @SerializedName("price")
        public int price;
    }

    public static final class FeeItem {
        @SerializedName("label")
        public String label;
        /**
         * The value is text, so fee amounts are shown as given and not computed.
         */
        @SerializedName("value")
        public String value;
    }

    public static final class FreePayRadio {
        @SerializedName("label")
        public String label;
        @SerializedName("content")
        public String content;
        @SerializedName("tips")
        public String tips;
        /**
         * Unlike the local flags in the other models, this selected state is read from the JSON.
         */
        @SerializedName("selected")
        public boolean selected;
        @SerializedName("url")
        public String url;
    }

    @SerializedName("id")
    public long mId;
    @SerializedName("receiver_address")
    public String mReceiverAddress;
    @SerializedName("sender_address")
    public String mSenderAddress;
    @SerializedName("sender_name")
    public String mSenderName;
    @SerializedName("sender_phone")
    public String mSenderPhone;
    @SerializedName("insure_fee")
    public int mInsureFee;

    @SerializedName("attach_desc")
    public String mAttachDesc;
    @SerializedName("fee_info")
    public List<FeeItem> mFeeInfo;
    @SerializedName("free_pay_radio")
    public FreePayRadio mFreePayRadio;
    @SerializedName("agreement_url")
    public String mAgreementUrl;
    @SerializedName("refund_order")
    public RefundOrderInfo mRefundOrder;
}
