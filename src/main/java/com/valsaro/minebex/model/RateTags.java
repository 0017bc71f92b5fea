/*
 * Tag model for a rating screen, read from JSON by Gson and passed between Android components as a
 * Parcelable. A tag parcels its name and id as one string array, then its list of RateButton
 * objects. Each RateButton parcels its three strings the same way. Each CREATOR reads the fields
 * back in exactly the order they were written, so the writer and the reader must change together.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RateTags extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("rate_tag_options")
    public List<RateButton> mRateTagButton;
    @Expose
    @SerializedName("name")
    public String mTagName;
    @Expose
    @SerializedName("tag_id")
    public String mTagId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name goes at index 0 and id at index 1; createFromParcel depends on this order and on
        // the array length of two.
        dest.writeStringArray(new String[] {
                mTagName, mTagId
        });

        // Each RateButton is written through its own writeToParcel; a null list is written as
        // length -1 and comes back as an empty list.
        dest.writeList(mRateTagButton);
    }

    public static final Parcelable.Creator<RateTags> CREATOR = new Parcelable.Creator<RateTags>() {
        @Override
        public RateTags createFromParcel(Parcel in) {
            RateTags tags = new RateTags();
            // readStringArray fills a presized array, so its length must equal the two strings
            // written above.
            String[] strs = new String[2];
            in.readStringArray(strs);
            tags.mTagName = strs[0];
            tags.mTagId = strs[1];
            tags.mRateTagButton = new ArrayList<>();
            // The RateButton class loader lets the parcel find RateButton.CREATOR when it rebuilds
            // each element.
            in.readList(tags.mRateTagButton, RateButton.class.getClassLoader());
            return tags;
        }

        @Override
        public RateTags[] newArray(int size) {
            return new RateTags[size];
        }
    };

    public static class RateButton extends MineBexBaseModel implements Parcelable {
        @Expose
        @SerializedName("option_id")
        public String mOptionId;
        @Expose
        @SerializedName("cixing")
        public String mCiXing;
        @Expose
        @SerializedName("name")
        public String mButtonName;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is option id, mCiXing, then name; createFromParcel reads the same three
            // slots by index.
            dest.writeStringArray(new String[] {
                    mOptionId, mCiXing, mButtonName
            });
        }

        public static final Parcelable.Creator<RateButton> CREATOR =
                new Parcelable.Creator<RateButton>() {
                    @Override
                    public RateButton createFromParcel(Parcel in) {
                        RateButton tagButton = new RateButton();
                        String[] strs = new String[3];
                        in.readStringArray(strs);
                        tagButton.mOptionId = strs[0];
                        tagButton.mCiXing = strs[1];
                        tagButton.mButtonName = strs[2];
                        return tagButton;
                    }

                    @Override
                    public RateButton[] newArray(int size) {
                        return new RateButton[size];
                    }
                };
    }

}
