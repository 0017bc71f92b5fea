/*
 * Gson model for the history reply; the im_message_lists JSON array becomes a list of
 * IMHistoryMsg, left null when the key is absent.
 */
package com.valsaro.minebex.message.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class IMHistoryMsgResponse extends MineBexBaseModel {
    @Expose
    @SerializedName("im_message_lists")
    public List<IMHistoryMsg> historyMsgList;
}
