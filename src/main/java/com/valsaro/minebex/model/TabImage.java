/*
 * Gson model of a tab image (url, width, height), with equality and hash based on those three
 * fields.
 */
package com.valsaro.minebex.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TabImage extends MineBexBaseModel {
    private static final int HASH_MULTIPLIER = 31;

    @Expose
    @SerializedName("img_url")
    public String mImgUrl;

    @Expose
    @SerializedName("width")
    public int mWidth;

    @Expose
    @SerializedName("height")
    public int mHeight;

    /**
     * The instanceof check lets a subclass instance equal a plain TabImage; a null url equals only
     * another null url.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof TabImage)) {
            return false;
        }

        TabImage rhs = (TabImage) obj;
        if (!TextUtils.equals(mImgUrl, rhs.mImgUrl)) {
            return false;
        }

        if (mWidth != rhs.mWidth) {
            return false;
        }

        if (mHeight != rhs.mHeight) {
            return false;
        }

        return true;
    }

    /**
     * Consistent with equals. For example, a null url with width 2 and height 3 gives 0*31+2 = 2,
     * then 2*31+3 = 65.
     */
    @Override
    public int hashCode() {
        int result = mImgUrl != null ? mImgUrl.hashCode() : 0;
        result = result * HASH_MULTIPLIER + mWidth;
        result = result * HASH_MULTIPLIER + mHeight;
        return result;
    }
}
