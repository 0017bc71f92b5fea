/*
 * Extends MessageBadge with an unread count and the int unread_dot value, stored as showUnreadDot;
 * both are Gson-exposed.
 */
package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MessageBadge;

public class BdMessageBadge extends MessageBadge {

    @Expose
    @SerializedName("unread_count")
    public int mUnreadCount;
    @Expose
    @SerializedName("unread_dot")
    public int showUnreadDot;

}
