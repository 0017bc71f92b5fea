/*
 * Gson-mapped dialog content: a title, a description and a list of title and description entries.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PdtBeihuaDialogModel extends MineBexBaseModel {

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;

    @SerializedName("infos")
    public List<PdtBeihuaDialogInfo> infos;

    /**
     * Non-static inner class, so every instance is tied to an enclosing PdtBeihuaDialogModel.
     */
    public class PdtBeihuaDialogInfo extends MineBexBaseModel{
        @SerializedName("desc")
        public String desc;

        @SerializedName("title")
        public String title;
    }

}
