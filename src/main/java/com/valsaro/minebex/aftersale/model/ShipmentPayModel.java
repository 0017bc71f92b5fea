/*
 * Gson model of a shipment payment, holding ResultBean rows of name, value and field plus a pay
 * business type and business id. Both classes declare Serializable.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.io.Serializable;
import java.util.List;

public class ShipmentPayModel extends MineBexBaseModel implements Serializable {

    /**
     * The rows are read from the freight key, whatever the field name suggests.
     */
    @SerializedName("freight")
    public List<ResultBean> mResult;

    @SerializedName("pay_biz_type")
    public String mPayBizType;

    @SerializedName("biz_id")
    public String mPayBizId;

    public static class ResultBean extends MineBexBaseModel implements Serializable {
        @SerializedName("name")
        public String mName;

        @SerializedName("value")
        public String mValue;

        @SerializedName("field")
        public String mField;
    }
}
