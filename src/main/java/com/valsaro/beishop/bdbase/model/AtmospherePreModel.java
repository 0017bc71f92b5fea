/*
 * CommonData subclass that maps the JSON conf object onto an atmosphere model.
 */
package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.BaseAtmosphereConfig;
import com.valsaro.minebex.model.CommonData;

public class AtmospherePreModel extends CommonData {
    @SerializedName("conf")
    public BaseAtmosphereConfig.AtmosphereModel mConf;
}
