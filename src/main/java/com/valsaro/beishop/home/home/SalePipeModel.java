/*
 * Gson-mapped pair of an item id and its sale count, read from the short keys iid and n.
 */
package com.valsaro.beishop.home.home;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SalePipeModel extends MineBexBaseModel {
    @SerializedName("iid")
    public int iid;
    @SerializedName("n")
    public int saleNum = 0;
}
