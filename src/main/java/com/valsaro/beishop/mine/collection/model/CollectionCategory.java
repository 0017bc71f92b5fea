/*
 * One filter group of the favorites list with its selectable options, with selection and expansion
 * flags kept on the same objects as the parsed fields.
 */
package com.valsaro.beishop.mine.collection.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class CollectionCategory {

    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public List<CategoryOption> values;

    @SerializedName("can_fold")
    private String canFold;

    public boolean selected;

    public boolean expanded;

    /**
     * Case-sensitive text test: only the exact string "true" counts, so "TRUE", "1" or a missing
     * can_fold all give false.
     */
    public final boolean isFoldable() {
        return "true".equals(canFold);
    }

    public static final class CategoryOption {
        @SerializedName("cid")
        public String cid;

        @SerializedName("key")
        public String key;

        @SerializedName("sort")
        public String sort;

        @SerializedName("title_key")
        public String titleKey;

        public boolean selected;
    }
}
