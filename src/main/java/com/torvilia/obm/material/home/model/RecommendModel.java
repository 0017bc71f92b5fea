/*
 * Gson-mapped recommendation block. It has a header with desc, avatar and nick, and a list of
 * recommended users, each with uid, nick, avatar, target, a material_total count and an int
 * follow_status.
 */
package com.torvilia.obm.material.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class RecommendModel extends MineBexBaseModel {

    @SerializedName("desc")
    public String desc;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("recommend_list")
    public List<RecommendListBean> recommendList;
    @SerializedName("nick")
    public String nick;

    public static class RecommendListBean extends MineBexBaseModel {

        @SerializedName("nick")
        public String nick;
        @SerializedName("uid")
        public int uid;
        @SerializedName("target")
        public String target;
        @SerializedName("material_total")
        public int materialTotal;
        @SerializedName("follow_status")
        public int followStatus;
        @SerializedName("avatar")
        public String avatar;
        public boolean followed;
    }
}
