/*
 * Extends Ads with a category-id string from the "cids" JSON key, and carries it through Android
 * parcels and a flat Bundle of strings. The Parcel constructor and writeToParcel both handle the
 * parent's fields first and mCids last, so the two must keep the same order. CREATOR rebuilds
 * instances from that layout, and ClassifyAds uses it to restore its typed list of these.
 */
package com.valsaro.beishop.home.search.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.GsonUtils;

public class CategoryAds extends Ads {
    @Expose
    @SerializedName("cids")
    public String mCids;

    /**
     * Leaves mCids null until Gson or code assigns it.
     */
    public CategoryAds() {

    }

    public CategoryAds(Parcel in) {
        super(in);
        // Reads mCids only after super(in) has consumed the parent's fields, matching
        // writeToParcel. Reading it earlier would shift every value.
        mCids = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mCids);
    }

    /**
     * ClassifyAds passes this creator to createTypedArrayList, so list elements come back as
     * CategoryAds.
     */
    public static final Parcelable.Creator<CategoryAds> CREATOR = new Parcelable.Creator<CategoryAds>() {
        @Override
        public CategoryAds createFromParcel(Parcel source) {
            return new CategoryAds(source);
        }

        @Override
        public CategoryAds[] newArray(int size) {
            return new CategoryAds[size];
        }
    };

    @Override
    public Bundle getBundle() {
        // Stores every value as a string: int fields become decimal text, so a mid of 42 is stored
        // as "42", and mAdsKeyAndValue is turned into a string by GsonUtils.toJson3.
        Bundle qBundle = new Bundle();
        qBundle.putString("target", target);
        qBundle.putString("desc", desc);
        qBundle.putString("data", data);
        qBundle.putString("type", Integer.toString(type));
        qBundle.putString("flag", flag);
        qBundle.putString("mid", Integer.toString(mid));
        qBundle.putString("iid", Integer.toString(iid));
        qBundle.putString("sid", Integer.toString(sid));
        qBundle.putString("rid", Integer.toString(rid));
        qBundle.putString("source", source);
        qBundle.putString("cat_name", cat_name);
        qBundle.putString("cat_ids", cat_ids);
        qBundle.putString("title", title);
        qBundle.putString("type", mType);
        qBundle.putString("position", Integer.toString(position));
        qBundle.putString("key_value", GsonUtils.toJson3(mAdsKeyAndValue));
        qBundle.putString("cids", mCids);
        return qBundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
