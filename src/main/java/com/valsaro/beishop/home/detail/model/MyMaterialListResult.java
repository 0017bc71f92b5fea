/*
 * Paged response for a product's material list. It holds three groups of titles and counts, an
 * empty state, an inspire block, user info and the items themselves, which getList hands to
 * ListContainer users.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class MyMaterialListResult extends PagedModel implements ListContainer<PdtMaterialModel>{

    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("success")
    public boolean success;

    @SerializedName("title")
    public String title;

    @SerializedName("my_material_title")
    public String mMyMaterialTitle;

    @SerializedName("accept_material_title")
    public String mAcceptMaterialTitle;

    @SerializedName("fqb_material_title")
    public String fqbMaterialTitle;

    @SerializedName("message")
    public String message;

    @SerializedName("product_id")
    public String productId;

    /**
     * Counts are ints, so Gson leaves each at 0 when its key is absent.
     */
    @SerializedName("my_material_count")
    public int  mMyMaterialCount;

    @SerializedName("accept_material_count")
    public int mAcceptMaterialCount;

    @SerializedName("fqb_material_count")
    public int fqbMaterialCount;

    @SerializedName("empty_info")
    public EmptyState emptyInfo;

    @SerializedName("inspire_info")
    public EmptyHolder inspireInfo;

    @SerializedName("user_info")
    public UserInfo userInfo;

    /**
     * With Object as the element type, Gson builds generic maps, lists or primitives for each
     * entry.
     */
    @SerializedName("material_num_info")
    public List<Object> materialNumInfos;

    /**
     * Returns itemList itself, which is null when material_items is absent.
     */
    @Override
    public List<PdtMaterialModel> getList() {
        return itemList;
    }

    @SerializedName("material_items")
    public List<PdtMaterialModel> itemList;

    /**
     * Declares no fields, so parsing user_info keeps nothing from it beyond creating the object.
     */
    public static final class UserInfo {

    }
}
