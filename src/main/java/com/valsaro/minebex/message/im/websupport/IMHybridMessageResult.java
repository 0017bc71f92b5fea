/*
 * Gson wrapper whose single field reads the JSON key msg as an IMHybridMessage; a response without
 * msg leaves it null.
 */
package com.valsaro.minebex.message.im.websupport;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class IMHybridMessageResult extends MineBexBaseModel {

    @SerializedName("msg")
    public IMHybridMessage message;

}
