/*
 * Holds one named main category and its blocks as ClassifyAds, and passes them between Android
 * components as a Parcelable. writeToParcel writes the name and then the typed list, and the
 * Parcel constructor reads them back in that order, handing each element to ClassifyAds.CREATOR.
 */
package com.valsaro.beishop.home.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ClassCategory extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("category_name")
    public String category_name;
    @Expose
    @SerializedName("blocks")
    public List<ClassifyAds> classifyAdses;

    protected ClassCategory(Parcel in) {
        category_name = in.readString();
        // A list that was null when writeTypedList wrote it comes back as null, not as an empty
        // list.
        classifyAdses = in.createTypedArrayList(ClassifyAds.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category_name);
        dest.writeTypedList(classifyAdses);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances.
     */
    public static final Creator<ClassCategory> CREATOR = new Creator<ClassCategory>() {
        @Override
        public ClassCategory createFromParcel(Parcel in) {
            return new ClassCategory(in);
        }

        @Override
        public ClassCategory[] newArray(int size) {
            return new ClassCategory[size];
        }
    };
}
