/*
 * Gson data holder for one A/B test setting; the JSON key need_client_info fills
 * mIsNeedClientInfo, and the other fields use their own names.
 */
package com.valsaro.minebex.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class AbTest extends MineBexBaseModel {

    @Expose
    public String method;

    @Expose
    public String business;

    @Expose
    public int ab_test_mode;

    @Expose
    public String white_list;

    @Expose
    public int[] modes;

    @Expose
    @SerializedName("need_client_info")
    public int mIsNeedClientInfo;
}
