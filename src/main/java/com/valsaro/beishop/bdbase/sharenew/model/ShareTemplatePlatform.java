/*
 * Holds the platforms array as a list of SharePlatform entries, null when the key is absent.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ShareTemplatePlatform extends MineBexBaseModel {

    @SerializedName("platforms")
    public List<SharePlatform> sharePlatforms;
}
