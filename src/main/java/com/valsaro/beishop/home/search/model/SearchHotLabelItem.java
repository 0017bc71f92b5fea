/*
 * A hot search word, as an Ads subclass with a color, a link and a tip type added.
 * isBigDataTipType tells big-data recommended words apart, and equals and hashCode let items be
 * compared by content.
 */
package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;

/**
 * 热搜词
 */
public class SearchHotLabelItem extends Ads {
    @Expose
    @SerializedName("color")
    public String mColorType;

    /**
     * 大数据推荐词标识
     */
    public static final String BIGDATA_TIPTYPE = "0";
    @SerializedName("link")
    public String mLink;
    @Expose
    @SerializedName("tip_type")
    public String mTipType;

    /**
     * Calls equals on the constant, so a null mTipType gives false instead of throwing.
     */
    public boolean isBigDataTipType() {
        return BIGDATA_TIPTYPE.equals(mTipType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchHotLabelItem)) return false;
        // Requires the Ads part to match first. Then it compares title and the three own fields,
        // treating two nulls as equal.
        if (!super.equals(o)) {
            return false;
        }
        SearchHotLabelItem that = (SearchHotLabelItem) o;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (mColorType != null ? !mColorType.equals(that.mColorType) : that.mColorType != null)
            return false;
        if (mLink != null ? !mLink.equals(that.mLink) : that.mLink != null) return false;
        return mTipType != null ? mTipType.equals(that.mTipType) : that.mTipType == null;
    }

    /**
     * Hashes only color, link and tip type, which equals also compares, so equal items always
     * share a hash. Items that differ only in title or in Ads fields may share one too.
     */
    @Override
    public int hashCode() {
        int result = mColorType != null ? mColorType.hashCode() : 0;
        result = 31 * result + (mLink != null ? mLink.hashCode() : 0);
        result = 31 * result + (mTipType != null ? mTipType.hashCode() : 0);
        return result;
    }
}
