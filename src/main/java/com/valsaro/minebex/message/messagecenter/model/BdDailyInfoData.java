/*
 * Gson model for one daily info entry: a time, a title description, a link and toast text, each
 * read from the key in its annotation.
 */
package com.valsaro.minebex.message.messagecenter.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BdDailyInfoData extends MineBexBaseModel {

    @SerializedName("time")
    public String time;
    @SerializedName("title_desc")
    public String titleDesc;
    @SerializedName("link")
    public String link;
    @SerializedName("toast_info")
    public String toastInfo;
}
