/*
 * Gson model of the installment confirm response, read by BdPayTermSelectActivity's
 * PayConfirmCallback to fill the whole term-selection screen. Its nested types hold the protocol
 * text with its clickable parts and the optional actual and discount rows.
 */
package com.valsaro.minebex.trade.term;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.model.CommonModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.pay.model.TradeCreateResult;

import java.util.List;

public class BdPayConfirm extends CommonModel {

    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;


    @SerializedName("title_ico")
    public String title_ico;

    @SerializedName("title")
    public String title;

    @SerializedName("total_amount")
    public String total_amount;

    @SerializedName("total_amount_text")
    public String total_amount_text;

    /**
     * The term the quote was computed for. It is matched against the num of each repays row to
     * pick the selected row, and it is copied into the trade when payment is submitted.
     */
    @SerializedName("choose_term_num")
    public int choose_term_num;

    /**
     * A value of zero or below hides the coupon row on screen.
     */
    @SerializedName("coupon_available_count")
    public int coupon_available_count;

    /**
     * Zero when no coupon is applied. This value is sent back as coupon_id when the coupon list is
     * opened.
     */
    @SerializedName("choose_coupon_id")
    public long choose_coupon_id;

    @SerializedName("choose_coupon_name")
    public String choose_coupon_name;

    @SerializedName("loan_available_text")
    public String loan_available_text;

    /**
     * Optional, and may be null. When null or when fullText is empty, the screen shows no protocol
     * text.
     */
    @SerializedName("protocol")
    public Protocol2 mProtocol;

    @SerializedName("repays")
    public List<TermInfo> repays;

    /**
     * Decides the confirm path: mType 0 pays without a password, while mType 1 asks for a pay
     * password or for one to be set.
     */
    @SerializedName("pay_config")
    public TradeCreateResult.VerifyBalanceData mVerifyBalanceData;

    @SerializedName("actual_amount")
    public ActualInfo actualInfo;

    @SerializedName("discount_info")
    public ActualInfo discountInfo;

    /**
     * fullText is shown as is, and each text in linkTexts marks a substring of it to turn into a
     * link to the matching link.
     */
    public static final class Protocol2 {

        @Expose
        @SerializedName("full_text")
        public String fullText;
        @Expose
        @SerializedName("link_texts")
        public List<LinkText> linkTexts;
    }

    public static final class LinkText {
        @Expose
        @SerializedName("link")
        public String link;
        @Expose
        @SerializedName("text")
        public String text;
    }


    /**
     * Used for both the actual and the discount rows. Each row is hidden when its object is null.
     */
    public static class ActualInfo extends MineBexBaseModel{
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("desc")
        public String desc;

    }
}
