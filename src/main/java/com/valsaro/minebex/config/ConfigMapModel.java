/*
 * Gson model wrapping the response's config key, deserialized into an HBConfig object.
 */
package com.valsaro.minebex.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ConfigMapModel extends MineBexBaseModel {
    @Expose
    @SerializedName("config")
    public HBConfig mConfig;
}
