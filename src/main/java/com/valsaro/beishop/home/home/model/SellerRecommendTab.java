/*
 * A seller recommend tab made of four Gson-bound strings. Two tabs are equal when all four strings
 * match. hashCode mixes the same four fields, so equal tabs get equal hashes.
 */
package com.valsaro.beishop.home.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SellerRecommendTab extends MineBexBaseModel {

    @SerializedName("target")
    public String target;
    @SerializedName("url")
    public String url;
    @SerializedName("hide_nav_bar")
    public String hideNavBar;
    @SerializedName("hide_status_view")
    public String hideStatusView;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        // instanceof is false for null and also accepts subclasses.
        if (!(obj instanceof SellerRecommendTab)) {
            return false;
        }

        final SellerRecommendTab sellerRecommendTab = (SellerRecommendTab) obj;
        // TextUtils.equals treats two nulls as equal and null against a non-null value as
        // different, which matches the null-as-0 handling in hashCode.
        if (!TextUtils.equals(target, sellerRecommendTab.target)) {
            return false;
        }

        if (!TextUtils.equals(url, sellerRecommendTab.url)) {
            return false;
        }

        if (!TextUtils.equals(hideNavBar, sellerRecommendTab.hideNavBar)) {
            return false;
        }

        if (!TextUtils.equals(hideStatusView, sellerRecommendTab.hideStatusView)) {
            return false;
        }

        return true;
    }

    private static final int HASH_MULTIPLIER = 31;

    @Override
    public int hashCode() {
        // A null field adds 0. A tab with all four fields null gives 31, then 961, 29791 and
        // 923521. Larger products wrap silently in int arithmetic.
        int result = (target != null ? target.hashCode() : 0) + HASH_MULTIPLIER;
        result = HASH_MULTIPLIER * result + (url != null ? url.hashCode() : 0);
        result = HASH_MULTIPLIER * result + (hideNavBar != null ? hideNavBar.hashCode() : 0);
        result = HASH_MULTIPLIER * result + (hideStatusView != null ? hideStatusView.hashCode() : 0);
        return result;
    }
}
