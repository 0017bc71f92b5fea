/*
 * Holds one page of a JSON list response: the recom_items entries, a has_more flag, page tracking
 * data, an optional factory_outlet block and a login type, all mapped by Gson. Through
 * ListContainer it hands its item list to generic list code via getList, while PagedModel is its
 * base.
 */
package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class RecomListRequsetModel extends PagedModel implements ListContainer<RecomItemModel> {

    @SerializedName("type")
    public String type;

    @SerializedName("title")
    public String title;

    @SerializedName("recom_items")
    public List<RecomItemModel> mRecomItemModels;

    @SerializedName("iid")
    public int iid;

    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;

    @SerializedName("page_track_data")
    public String mPageTrackData;

    @SerializedName("factory_outlet")
    public FactoryBean mFactoryBean;

    @SerializedName("user_login_type")
    public int userLoginType;

    /**
     * Returns the parsed list itself, which stays null when the JSON has no recom_items key.
     */
    @Override
    public List<RecomItemModel> getList() {
        return mRecomItemModels;
    }

    /**
     * Nested object under factory_outlet, holding a name, description, logo and a jump_infos
     * block.
     */
    public static class FactoryBean extends MineBexBaseModel {

        @SerializedName("name")
        public String mName;
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("logo")
        public String mLogo;
        @SerializedName("jump_infos")
        public JumpInfosBean mJumpInfos;
    }

    /**
     * Nested under FactoryBean's jump_infos: a target string and the text shown for it.
     */
    public static class JumpInfosBean extends MineBexBaseModel {
        @SerializedName("target")
        public String mTarget;
        @SerializedName("text")
        public String mText;
    }

}
