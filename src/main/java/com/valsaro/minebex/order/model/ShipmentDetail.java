/*
 * Gson-mapped logistics detail for one shipment, combining tracking states, carrier and waybill
 * fields, the shipped items, receiver data and many optional display blocks such as the complaint
 * entry, notices, slow-logistics prompts and a share target. The nested LogisticsTab and TopNotice
 * are filled from sub-objects of the same response, as are ShipmentSubscribeWechat, SlowLogNotice,
 * SlowLogPresentation and SlowLogRule from this package. The only behaviour is one flag check, so
 * any field may be null or zero when the response omits its key.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.aftersale.model.ShipmentOrderItem;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.ShipmentState;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;

import java.util.List;

/**
 * 订单物流详细
 */
public class ShipmentDetail extends MineBexBaseModel {

    @Expose
    @SerializedName("shipment_details")
    public List<ShipmentState> mDetail;

    @Expose
    @SerializedName("logistics_complain_remarks")
    public String logistics_complain_remarks;

    public int modify_ship_code;

    public String modify_ship_code_url;

    //modify_ship_code非0的话，有这个
    public boolean hasModifyShipCodeFeature() {
        // Any non-zero value counts, so 1 and -1 both return true, while 0, which is also the
        // default when the key is absent, returns false.
        return modify_ship_code != 0;
    }


    @Expose
    @SerializedName("out_sid")
    public String mOutId;

    @Expose
    @SerializedName("company")
    public String mCompany;

    @Expose
    @SerializedName("shipment_id")
    public String mShipmentId;

    @Expose
    @SerializedName("order_items")
    public List<ShipmentOrderItem> mOrderItems;

    /**
     * Despite the field name, this holds the custom_info block, typed as CustomInfo.
     */
    @SerializedName("custom_info")
    public CustomInfo mWeChatPromotionHint;

    @Expose
    @SerializedName("company_phones")
    public List<String> mCompanyPhones;

    @Expose
    @SerializedName("receiver_info")
    public ShipmentReceiverInfo mReceiverInfo;

    @Expose
    @SerializedName("subscribe_webchat_model")
    public ShipmentSubscribeWechat mSubscribeWechat;

    @Expose
    @SerializedName("logistics_complain_url")
    public String mLogisticsComplainUrl;

    @Expose
    @SerializedName("logistics_complain")
    public String mLogisticsComplain;

    @Expose
    @SerializedName("logistics_list")
    public List<LogisticsTab> mLogisticsTabList;

    @Expose
    @SerializedName("header_hidden")
    public boolean mHeaderHidden;

    @SerializedName("sub_source")
    public String mSubSource;

    @Expose
    @SerializedName("logistics_notice")
    public List<LogisticsNotice> mLogisticsNotice;

    @Expose
    @SerializedName("logistics_status_text")
    public String logisticsStatusText;

    @Expose
    @SerializedName("logistics_status_image")
    public String logisticsStatusImage;

    @Expose
    @SerializedName("share_target")
    public SharePosterTarget shareTarget;

    @SerializedName("top_notice")
    public TopNotice mTopNotice;

    @Expose
    @SerializedName("slow_logistics_notice2")
    public SlowLogNotice mSlowNotice; //慢物流提示

    @Expose
    @SerializedName("slow_logistics_presentation")
    public SlowLogPresentation mSlowLogPresentation;

    @Expose
    @SerializedName("slow_logistics_rule")
    public SlowLogRule mSlowLogRule; //慢物流规则

    /**
     * One entry of logistics_list, pairing a tab title with company and out_sid, the same keys the
     * parent uses for its own company and waybill fields.
     */
    public static class LogisticsTab extends MineBexBaseModel {
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("company")
        public String company;
        @Expose
        @SerializedName("out_sid")
        public String out_sid;
    }

    public static class TopNotice extends MineBexBaseModel {
        @Expose
        @SerializedName("msg")
        public String msg;
    }
}
