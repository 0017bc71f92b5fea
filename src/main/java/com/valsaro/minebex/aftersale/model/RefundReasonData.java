/*
 * Gson model of a refund application form, holding product and order status, the remaining
 * quantity, service options, rate entries, the shipping fee and several untyped JSON objects. Its
 * helper methods read the reason object. That object holds flat arrays under keys built from
 * service type, product status and, for most helpers, a reason code. A missing object or key
 * yields an empty result rather than an exception.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.Product;

import java.util.ArrayList;
import java.util.List;

public class RefundReasonData extends MineBexBaseModel {

    @Expose
    @SerializedName("refund_alert")
    public List<RefundAlertModel> refundAlert;

    @Expose
    @SerializedName("order_refund")
    public JsonObject refundInfo;

    @Expose
    @SerializedName("has_refund")
    public int hasRefund;

    @SerializedName("product_info")
    @Expose
    public Product product;

    @Expose
    @SerializedName("order_status")
    public String orderStatus;//初始商品状态

    @SerializedName("left_num")
    @Expose
    public int leftNum;//剩余能申请数量

    @SerializedName("hint")
    @Expose
    public String hint;

    @SerializedName("rot_rate_map")
    @Expose
    public List<RotRate> lstRoaRate;

    @Expose
    @SerializedName("tips")
    public String tips;

    @Expose
    @SerializedName("price_edit")
    public int editPrice;

    @Expose
    @SerializedName("reason")
    public JsonObject reason;

    @Expose
    @SerializedName("img_tip")
    public String defaultImgTip;

    @Expose
    @SerializedName("service")
    public List<ServiceTypeData> lstService;

    @Expose
    @SerializedName("shipping_fee")
    public int shippingFee;

    /**
     * Builds the key reason_<serviceType>_<productStatus>, so (1, 2) gives reason_1_2, and copies
     * each array element as a JsonObject; an element that is not an object makes getAsJsonObject
     * throw IllegalStateException.
     */
    public List<JsonObject> getReasons(int serviceType,int productStatus) {
        String reasonKey = String.format("reason_%d_%d", serviceType, productStatus);
        List<JsonObject> result = new ArrayList<>();
        if (reason != null && reason.has(reasonKey)) {
            // has() only checks that the key is present, so a key whose value is not an array
            // still reaches getAsJsonArray and fails there.
            JsonArray array = reason.getAsJsonArray(reasonKey);
            for (int i = 0; i < array.size(); i++) {
                result.add(array.get(i).getAsJsonObject());
            }
        }
        return result;
    }

    /**
     * Reads tips_<serviceType>_<productStatus>_<reason>, e.g. tips_1_2_3, and returns only the
     * first element as a string, or "" when the map, key or array is absent or empty.
     */
    public String getReasonTips(int serviceType,int productStatus,int reason){
        String warningTips = "";
        String tipsKey = String.format("tips_%d_%d_%d", serviceType, productStatus, reason);
        // The int parameter named reason hides the JsonObject field, so the field must be reached
        // through this.reason here and in the methods below.
        if (this.reason != null && this.reason.has(tipsKey)) {
            JsonArray array = this.reason.getAsJsonArray(tipsKey);
            if (array.size() > 0) {
                warningTips = array.get(0).getAsString();
            }
        }
        return warningTips;
    }

    /**
     * Looks up need_<...> and returns true only when the first element reads as the number 1; 0,
     * 2, a missing key or an empty array all give false.
     */
    public boolean isNeedUploadImg(int serviceType,int productStatus,int reason){
        boolean isNeedUpload = false;
        String imageNeedKey = String.format("need_%d_%d_%d", serviceType, productStatus, reason);
        if (this.reason != null && this.reason.has(imageNeedKey)) {
            JsonArray array = this.reason.getAsJsonArray(imageNeedKey);
            if (array.size() > 0) {
                isNeedUpload = array.get(0).getAsInt() == 1;
            }
        }
        return isNeedUpload;
    }

    /**
     * Appends every string under requirements_<...> with no separator, so ["a","b"] yields "ab".
     */
    public String getUploadImgDesc(int serviceType,int productStatus,int reason){
        String uploadDesc = "";
        String imageDesc = String.format("requirements_%d_%d_%d", serviceType, productStatus, reason);
        if (this.reason != null && this.reason.has(imageDesc)) {
            JsonArray array = this.reason.getAsJsonArray(imageDesc);
            for (int i = 0; i < array.size(); i++) {
                uploadDesc += array.get(i).getAsString();
            }
        }
        return uploadDesc;
    }

    /**
     * Collects every element of images_<...> as a string into a new list, which stays empty when
     * nothing matches.
     */
    public ArrayList<String> getDesImages(int serviceType,int productStatus,int reason){
        ArrayList<String> images = new ArrayList<>();
        String imageKey = String.format("images_%d_%d_%d", serviceType, productStatus, reason);
        if (this.reason != null && this.reason.has(imageKey)) {
            JsonArray array = this.reason.getAsJsonArray(imageKey);
            for (int i = 0; i < array.size(); i++) {
                images.add(array.get(i).getAsString());
            }
        }
        return images;

    }

    /**
     * Uses the same first-element rule as getReasonTips but on the notice_<...> key; the local
     * named imageDesc holds that key.
     */
    public String getNotice(int serviceType,int productStatus,int reason){
        String notice = "";
        String imageDesc = String.format("notice_%d_%d_%d", serviceType, productStatus, reason);
        if (this.reason != null && this.reason.has(imageDesc)) {
            JsonArray array = this.reason.getAsJsonArray(imageDesc);
            if (array.size()>0){
                notice = array.get(0).getAsString();
            }
        }
        return notice;
    }

}
