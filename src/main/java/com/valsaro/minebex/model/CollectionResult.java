/*
 * Adds two things to CommonData: an int read from the JSON key code, and a boolean with no
 * annotations for local use.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CollectionResult extends CommonData{
    @Expose
    @SerializedName("code")
    public int hasCollected;//是否收藏

    public boolean mCollect;//本地变量-请求触发
}
