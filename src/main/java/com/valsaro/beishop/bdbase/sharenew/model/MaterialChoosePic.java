/*
 * One material picture parsed from JSON, plus a selection flag kept beside it.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * @description 素材图片数据
 */
public class MaterialChoosePic extends MineBexBaseModel {

    /**
     * Read from the JSON key "template".
     */
    @SerializedName("template")
    public String img;

    /*是否选中*/
    public boolean isSelected;
}
