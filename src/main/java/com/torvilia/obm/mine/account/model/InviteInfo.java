/*
 * Gson model for an invite page: a result flag and message, an offer code and rules, titles, an
 * optional VipFans entry, a list of recommended users and a raw browse-item object. Both nested
 * types carry the same nick, obmCode and avatar fields.
 */
package com.torvilia.obm.mine.account.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class InviteInfo extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("offerCode")
    public String offerCode;
    @SerializedName("offerRules")
    public String offerRules;

    @SerializedName("internalTitle")
    public String internalTitle;
    @SerializedName("title")
    public String title;
    /**
     * The JSON key bindBtnText lands in btnContent, here and in VipFans.
     */
    @SerializedName("bindBtnText")
    public String btnContent;

    @SerializedName("vipFans")
    public VipFans vipFans;

    /**
     * Kept as an untyped JsonObject, so callers must read its keys by hand.
     */
    @SerializedName("browseItem")
    public JsonObject mBrowseItemInfo;

    @SerializedName("recommendInfo")
    public List<RecommendInfo> recommendInfo;

    public String offerRulesTitle;
    public String offerRulesDetail;

    public static class RecommendInfo extends MineBexBaseModel {

        @SerializedName("nick")
        public String nick;
        @SerializedName("obmCode")
        public String obmCode;
        @SerializedName("avatar")
        public String avatar;
    }

    public static class VipFans extends MineBexBaseModel {

        @SerializedName("nick")
        public String nick;
        @SerializedName("obmCode")
        public String obmCode;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("title")
        public String title;
        @SerializedName("bindBtnText")
        public String btnContent;
    }
}
