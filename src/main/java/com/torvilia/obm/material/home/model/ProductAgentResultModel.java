/*
 * Result of a product agent call: a sign string, a success flag, a message and nested data
 * carrying err_code. Every field is marked @Expose, so each is kept even when Gson is set to
 * handle only exposed fields.
 */
package com.torvilia.obm.material.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ProductAgentResultModel extends MineBexBaseModel {
    public static final int ERROR_CODE_3 = 3;

    @Expose
    @SerializedName("sign")
    public String sign;
    @Expose
    public boolean success;
    @Expose
    public String message;
    @Expose
    public Data data;

    public static class Data extends MineBexBaseModel {
        @Expose
        @SerializedName("err_code")
        public int errCode;
    }
}
