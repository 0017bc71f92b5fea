/*
 * Describes one block inside a category: a name, an int block type, the expand text, target and
 * color, and the CategoryAds entries it contains. It moves between components as a Parcelable,
 * rebuilding its CategoryAds list through CategoryAds.CREATOR. ClassCategory's block list nests it
 * in turn.
 */
package com.valsaro.beishop.home.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ClassifyAds extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("block_name")
    public String block_name;
    @Expose
    @SerializedName("subdivision_categorys")
    public List<CategoryAds> subdivisionCategorys;
    @Expose
    @SerializedName("block_type")
    public int mBlockType;

    @Expose
    @SerializedName("expand_desc")
    public String expandDesc;

    /**
     * Filled from the "expand_target" key, not from "target".
     */
    @Expose
    @SerializedName("expand_target")
    public String target;

    @Expose
    @SerializedName("expand_color")
    public String expandColor;

    /**
     * Read order must mirror writeToParcel: name, list, type, description, target, color.
     */
    protected ClassifyAds(Parcel in) {
        block_name = in.readString();
        // Each element is rebuilt by CategoryAds.CREATOR, which restores the Ads fields before
        // mCids.
        subdivisionCategorys = in.createTypedArrayList(CategoryAds.CREATOR);
        mBlockType = in.readInt();
        expandDesc = in.readString();
        target = in.readString();
        expandColor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(block_name);
        // writeTypedList calls each CategoryAds' writeToParcel. Changing that class's layout
        // therefore also changes what createTypedArrayList in the constructor reads back.
        dest.writeTypedList(subdivisionCategorys);
        // The int sits between the list and the three strings. Any new field must be written and
        // read at the same position in both methods.
        dest.writeInt(mBlockType);
        dest.writeString(expandDesc);
        dest.writeString(target);
        dest.writeString(expandColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ClassifyAds> CREATOR = new Parcelable.Creator<ClassifyAds>() {
        @Override
        public ClassifyAds createFromParcel(Parcel source) {
            return new ClassifyAds(source);
        }

        @Override
        public ClassifyAds[] newArray(int size) {
            return new ClassifyAds[size];
        }
    };
}
