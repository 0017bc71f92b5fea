/*
 * Share payload of ids, title, image and target strings; Gson reads and writes subTitle under the
 * name sub_title.
 */
package com.valsaro.minebex.share;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OrderShareInfo extends MineBexBaseModel {

    public String ids;

    public String title;

    @SerializedName("sub_title")
    public String subTitle;

    public String img;

    public String target;
}
