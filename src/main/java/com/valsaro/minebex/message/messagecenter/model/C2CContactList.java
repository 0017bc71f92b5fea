/*
 * Gson model that reads the users array into a list of SellerProfile entries. The list stays null
 * when the key is absent.
 */
package com.valsaro.minebex.message.messagecenter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.message.im.immodel.SellerProfile;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class C2CContactList extends MineBexBaseModel{

    @Expose
    @SerializedName("users")
    public List<SellerProfile> mUsers;
}
