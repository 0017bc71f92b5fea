/*
 * A Gson-mapped pair of an object id and a name, read from the obj_id and name keys.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class Literal extends MineBexBaseModel {
    @Expose
    @SerializedName("obj_id")
    public String mObjId;
    @Expose
    @SerializedName("name")
    public String mName;

    public Literal() {
    }
}
