/*
 * CommonData subclass mapping the JSON current_atmosphere object into a BdCurrentAtmosphereModel.
 */
package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class CurrentAtmospherePreModel extends CommonData {
    @SerializedName("current_atmosphere")
    public BdCurrentAtmosphereModel currentAtmosphereModel;
}
