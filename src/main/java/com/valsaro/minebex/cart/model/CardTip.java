/*
 * A cart tip as parsed by Gson: a description, a discount string, a rule link and a list of
 * activity icons, added to whatever CommonData carries.
 */
package com.valsaro.minebex.cart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.trade.model.ActivityIcon;

import java.util.List;

public class CardTip extends CommonData {

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("discount")
    public String mDiscount; //折扣

    @Expose
    @SerializedName("rule_url")
    public String mRuleUrl;

    @Expose
    @SerializedName("activity_icons")
    public List<ActivityIcon> mActivityIcons;
}
