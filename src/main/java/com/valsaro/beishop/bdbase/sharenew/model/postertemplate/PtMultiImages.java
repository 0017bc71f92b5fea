package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * Image urls shown as a grid in the poster.
 */
public class PtMultiImages extends MineBexBaseModel {

    /**
     * Bound to the JSON key "images", so the field can be renamed freely.
     */
    @SerializedName("images")
    public List<String> images;
}
