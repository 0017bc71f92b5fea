/*
 * Gson model mapping one vid to its list of size key/value pairs; SizeKV is a non-static inner
 * class holding one key and one value string.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SizeItem extends MineBexBaseModel {

    @SerializedName("vid")
    @Expose
    public String mVid;

    @SerializedName("sizes")
    @Expose
    public List<SizeKV> mSizes;

    public class SizeKV extends MineBexBaseModel {

        @SerializedName("key")
        @Expose
        public String mKey;

        @SerializedName("value")
        @Expose
        public String mValue;
    }
}
