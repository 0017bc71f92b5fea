/*
 * Gson model for an online-status query: a success flag plus one entry per uid. Each entry's int
 * read from the JSON key "statu" is compared against the STATUS_ constants 0, 1 and 2.
 */
package com.valsaro.minebex.message.im.immodel;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class UserStatusResult extends MineBexBaseModel {

    public final static int STATUS_OFF = 0;
    public final static int STATUS_ON = 1;
    public final static int STATUS_LEAVE = 2;

    @SerializedName(value = "success")
    public boolean mSuccess;

    @SerializedName(value = "status")
    public List<UserStatus> mStatus;

    public static class UserStatus extends MineBexBaseModel {
        @SerializedName(value = "uid")
        public String mUid;

        @SerializedName(value = "statu")
        public int mStatus;
    }

}
