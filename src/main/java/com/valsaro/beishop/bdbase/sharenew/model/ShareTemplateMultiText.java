/*
 * Reuses ShareTemplateText twice, for the title and desc objects, so each carries its own font
 * size, gravity, margins and icon.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShareTemplateMultiText extends MineBexBaseModel {
    @SerializedName("title")
    public ShareTemplateText titleModel;

    @SerializedName("desc")
    public ShareTemplateText descModel;
}
