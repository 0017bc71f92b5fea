/*
 * Gson-mapped result carrying an int cart_id and a string taken from the "wait" key, on top of
 * CommonData.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddCartResult extends CommonData {

    @Expose
    public int cart_id;
    @Expose
    @SerializedName("wait")
    public String mWait;

}
