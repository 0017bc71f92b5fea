/*
 * Gson-mapped response envelope holding a success flag, a message and the list of home pop-up
 * entries.
 */
package com.valsaro.beishop.home.home.homedialog.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class AirMemberHomePopModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    /**
     * The JSON key data fills dialogList, and a response without that key leaves it null rather
     * than empty.
     */
    @SerializedName("data")
    public List<HomeDialogModel> dialogList;

}
