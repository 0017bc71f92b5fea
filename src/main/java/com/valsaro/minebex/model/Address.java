/*
 * Shipping address record that can be filled two ways, by Gson through the annotated fields or by
 * parseFromJson through org.json, and passed between Android components as a Parcel. It keeps
 * numeric region ids next to their display texts, plus contact, default-flag and card fields, and
 * getRegion joins those texts for display. clone gives a shallow copy, and equals compares field
 * contents rather than identity. writeToParcel and the Parcel constructor share one fixed order of
 * 20 values.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class Address extends MineBexBaseModel implements Parcelable, Cloneable {

    @Expose
    @SerializedName("aid")
    public int mId;

    @Expose
    @SerializedName("province")
    public int mProvinceId;

    @Expose
    @SerializedName("city")
    public int mCityId;

    @Expose
    @SerializedName("area")
    public int mAreaId;

    @Expose
    @SerializedName("town")
    public int mTownId;

    @Expose
    @SerializedName("address")
    public String mDetail;

    @Expose
    @SerializedName("address4")
    public String mDetailFour;

    @Expose
    @SerializedName("zip")
    public String mZip;

    @Expose
    @SerializedName("mobile")
    public String mPhone;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("is_default")
    public int mIsDefault;

    /**
     * The region texts start as "" so getRegion appends nothing for an unset part. Without this,
     * StringBuilder would append the text "null" for a null field.
     */
    @Expose
    @SerializedName("province_text")
    public String mProvince = "";

    @Expose
    @SerializedName("city_text")
    public String mCity = "";

    @Expose
    @SerializedName("area_text")
    public String mArea = "";

    @Expose
    @SerializedName("town_text")
    public String mTown = "";

    @Expose
    @SerializedName("shipping_type")
    public int mShippingType;

    @Expose
    @SerializedName("card_number")
    public String mCardNumber;

    @Expose
    @SerializedName("card_status")
    public int mCardStatus;

    @Expose
    @SerializedName("authorized")
    public int mAuthorized;

    @Expose
    @SerializedName("card_id")
    public int mCardId;

    /**
     * Local selection flag with no JSON name. It is neither written to nor read from the parcel,
     * so it comes back false after unparceling.
     */
    public boolean mIsSelect;

    /**
     * Reads the 20 values in exactly the order writeToParcel writes them. A field added on one
     * side must be added at the same position on the other, or every later value lands in the
     * wrong field.
     */
    protected Address(Parcel in) {
        mId = in.readInt();
        mProvinceId = in.readInt();
        mCityId = in.readInt();
        mAreaId = in.readInt();
        mTownId = in.readInt();
        mDetail = in.readString();
        mDetailFour = in.readString();
        mZip = in.readString();
        mPhone = in.readString();
        mName = in.readString();
        mIsDefault = in.readInt();
        mProvince = in.readString();
        mCity = in.readString();
        mArea = in.readString();
        mTown = in.readString();
        mShippingType = in.readInt();
        mCardNumber = in.readString();
        mCardStatus = in.readInt();
        mAuthorized = in.readInt();
        mCardId = in.readInt();

    }

    /**
     * No-arg constructor used by parseFromJson, and by Gson when it builds instances, so the ""
     * defaults on the region texts apply.
     */
    public Address() {
    }

    /**
     * Object.clone makes a shallow field copy. Because Address implements Cloneable, the catch
     * branch is not reached and the result is not null in practice. Strings are immutable, but the
     * inherited mNeZha JsonObject is shared between the copy and the original.
     */
    @Override
    public Object clone() {
        Address o = null;
        try {
            o = (Address) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Joins the province, city, area and town texts with no separator; for example "A", "B", "C"
     * and "" give "ABC".
     */
    public String getRegion() {
        StringBuilder sb = new StringBuilder();
        sb.append(mProvince).append(mCity).append(mArea).append(mTown);
        return sb.toString();
    }

    /**
     * Compares the name, the region ids and texts, the detail lines, phone, zip, default flag and
     * card fields. mId, mShippingType, mAuthorized and mIsSelect are not compared, so two records
     * with different ids can still be equal. TextUtils.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Address) {
            Address address = (Address) o;
            return TextUtils.equals(mName, address.mName)
                    && mProvinceId == address.mProvinceId
                    && mCityId == address.mCityId
                    && mAreaId == address.mAreaId
                    && mTownId == address.mTownId
                    && TextUtils.equals(mDetail, address.mDetail)
                    && TextUtils.equals(mDetailFour, address.mDetailFour)
                    && TextUtils.equals(mPhone, address.mPhone)
                    && TextUtils.equals(mZip, address.mZip)
                    && mIsDefault == address.mIsDefault
                    && mCardStatus == address.mCardStatus
                    && TextUtils.equals(mCardNumber, address.mCardNumber)
                    && mCardId == address.mCardId
                    && TextUtils.equals(mProvince, address.mProvince)
                    && TextUtils.equals(mCity, address.mCity)
                    && TextUtils.equals(mArea, address.mArea)
                    && TextUtils.equals(mTown, address.mTown);
        } else {
            return false;
        }
    }

    /**
     * Factory the Android framework finds by the name CREATOR to rebuild an Address through the
     * Parcel constructor.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format that the Parcel constructor reads back. Fields inherited from
     * the base class are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mProvinceId);
        dest.writeInt(mCityId);
        dest.writeInt(mAreaId);
        dest.writeInt(mTownId);
        dest.writeString(mDetail);
        dest.writeString(mDetailFour);
        dest.writeString(mZip);
        dest.writeString(mPhone);
        dest.writeString(mName);
        dest.writeInt(mIsDefault);
        dest.writeString(mProvince);
        dest.writeString(mCity);
        dest.writeString(mArea);
        dest.writeString(mTown);
        dest.writeInt(mShippingType);
        dest.writeString(mCardNumber);
        dest.writeInt(mCardStatus);
        dest.writeInt(mAuthorized);
        dest.writeInt(mCardId);

    }

    /**
     * Builds an Address from org.json using the same keys as the Gson annotations. optInt gives 0
     * and optString gives "" for a missing key; for example, an object without "town" yields
     * mTownId 0 and mTown "". mIsSelect and the base-class fields stay at their defaults.
     */
    public static Address parseFromJson(JSONObject jsonObject) {
        Address address = new Address();
        address.mId = jsonObject.optInt("aid");
        address.mProvinceId = jsonObject.optInt("province");
        address.mCityId = jsonObject.optInt("city");
        address.mAreaId = jsonObject.optInt("area");
        address.mTownId = jsonObject.optInt("town");
        address.mDetail = jsonObject.optString("address");
        address.mDetailFour = jsonObject.optString("address4");
        address.mZip = jsonObject.optString("zip");
        address.mPhone = jsonObject.optString("mobile");
        address.mName = jsonObject.optString("name");
        address.mIsDefault = jsonObject.optInt("is_default");
        address.mProvince = jsonObject.optString("province_text");
        address.mCity = jsonObject.optString("city_text");
        address.mArea = jsonObject.optString("area_text");
        address.mTown = jsonObject.optString("town_text");
        address.mShippingType = jsonObject.optInt("shipping_type");
        address.mCardNumber = jsonObject.optString("card_number");
        address.mCardStatus = jsonObject.optInt("card_status");
        address.mAuthorized = jsonObject.optInt("authorized");
        address.mCardId = jsonObject.optInt("card_id");
        return address;
    }
}
