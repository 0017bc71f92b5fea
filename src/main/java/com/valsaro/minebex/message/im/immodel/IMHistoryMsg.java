/*
 * Gson model for one stored chat message, with sender and receiver uids, the message body as an
 * xml string, a message id and a message time, all as strings.
 */
package com.valsaro.minebex.message.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class IMHistoryMsg extends MineBexBaseModel {
    @Expose
    @SerializedName("from_uid")
    public String fromUid;

    @Expose
    @SerializedName("to_uid")
    public String toUid;

    @Expose
    @SerializedName("xml")
    public String xml;

    @Expose
    @SerializedName("msg_id")
    public String msgId;

    @Expose
    @SerializedName("msg_time")
    public String msgTime;

}
