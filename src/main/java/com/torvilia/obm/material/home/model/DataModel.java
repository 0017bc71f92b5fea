package com.torvilia.obm.material.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Click target of a material-home card.
 */
public class DataModel extends MineBexBaseModel {

    /**
     * Route the card opens, read from the "target" JSON field.
     */
    @SerializedName("target")
    public String target;
}
