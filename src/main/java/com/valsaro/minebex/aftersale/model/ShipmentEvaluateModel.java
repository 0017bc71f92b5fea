package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.upload.net.model.BaseModel;

import java.util.List;

/**
 * Extends the upload module's BaseModel, not MineBexBaseModel. It reuses the FeeItem type from
 * PickUpPartsInfoModel.
 */
public class ShipmentEvaluateModel extends BaseModel {

    @SerializedName("fee_info")
    public List<PickUpPartsInfoModel.FeeItem> mFeeInfo;//收款明细

    @SerializedName("attach_desc")
    public String mAttachDesc;

    @SerializedName("evaluate_price")
    public int mEvaluatePrice;
}
