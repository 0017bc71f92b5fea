/*
 * Gson model for a paged response, holding the page number, the page_size value, an extends_obj
 * object and the groups array as raw Gson trees.
 */
package com.valsaro.minebex.hbhotplugui.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CommonModel extends MineBexBaseModel {

    @Expose @SerializedName("page") public int mCurentPage;
    /**
     * Filled from the page_size key, not from a total count.
     */
    @Expose @SerializedName("page_size") public int mTotalCount;
    @Expose @SerializedName("extends_obj") public JsonObject extObj;
    /**
     * Left as a raw JsonArray; no typed parsing of groups happens here.
     */
    @Expose @SerializedName("groups") public JsonArray mGroups;

}
