/*
 * Gson-mapped data for a followed-users block: a description with an optional right-side text,
 * icon and target, plus a list of users, each carrying avatar, nick, target and a self flag. Every
 * field binds through its @SerializedName key.
 */
package com.torvilia.obm.material.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class FollowedModel extends MineBexBaseModel {

    @SerializedName("desc")
    public String desc;
    @SerializedName("rightDesc")
    public String rightDesc;
    @SerializedName("rightIcon")
    public String rightIcon;
    @SerializedName("rightTarget")
    public String rightTarget;

    @SerializedName("followUserList")
    public List<FollowedListBean> followUserList;

    public static class FollowedListBean extends MineBexBaseModel {
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("nick")
        public String nick;
        @SerializedName("target")
        public String target;
        @SerializedName("self")
        public boolean self;
    }

}
