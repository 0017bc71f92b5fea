/*
 * Models a user profile with Gson-mapped JSON fields and an Android Parcel form, and reports the
 * uid to the base model's id hooks. writeToParcel and the Parcel constructor share one field
 * order. mUserType, mTotalSales and mMallText are not parcelled, so they come back as null, 0 and
 * null.
 */
package com.valsaro.minebex.c2c.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

public class UserInfoItem extends MineBexBaseModel implements Parcelable {

    /**
     * Android finds this static field by name to rebuild instances; createFromParcel hands the
     * Parcel to the protected constructor.
     */
    public static final Creator<UserInfoItem> CREATOR = new Creator<UserInfoItem>() {
        @Override
        public UserInfoItem createFromParcel(Parcel in) {
            return new UserInfoItem(in);
        }

        @Override
        public UserInfoItem[] newArray(int size) {
            return new UserInfoItem[size];
        }
    };
    @Expose
    @SerializedName("nick")
    public String mNick;
    @Expose
    @SerializedName("grade")
    public String mGrade;
    @Expose
    @SerializedName("uid")
    public String mUid;
    @Expose
    @SerializedName("introduce")
    public String mIntroduce;
    @Expose
    @SerializedName("avatar")
    public String mAvatar;
    @Expose
    @SerializedName("fans_count")
    public int mFansCount;
    @Expose
    @SerializedName("product_count")
    public int mProductCount;
    @Expose
    @SerializedName("is_followed")
    public int mIsFollow;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("simple_moments")
    public List<SimpleMommentItem> mMomentList;
    @Expose
    @SerializedName("invitation_code")
    public String mInvitionCode;
    @Expose
    @SerializedName("verification_type")
    public int mVerifyType;
    @Expose
    @SerializedName("verification_text")
    public String mVerifyText;
    @Expose
    @SerializedName("fans_count_text")
    public String mFansCountText;
    @Expose
    @SerializedName("user_type")
    public String mUserType;
    @Expose
    @SerializedName("moment_img")
    public String mMomentImage;
    @Expose
    @SerializedName("total_sales")
    public int mTotalSales;
    @Expose
    @SerializedName("is_auth")
    public boolean isAuth;
    @Expose
    @SerializedName("mall_text")
    public String mMallText;

    public UserInfoItem() {

    }

    /**
     * String.valueOf turns a null uid into the text "null" rather than returning null.
     */
    @Override
    public String analyseId() {
        return String.valueOf(mUid);
    }

    /**
     * Key name that goes with the value from analyseId.
     */
    @Override
    public String analyseIdName() {
        return "uid";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mNick);
        dest.writeString(mGrade);
        dest.writeString(mUid);
        dest.writeString(mIntroduce);
        dest.writeString(mAvatar);
        dest.writeInt(mFansCount);
        dest.writeInt(mProductCount);
        dest.writeInt(mIsFollow);
        dest.writeString(mTitle);
        // The moment list goes through the generic writeList, not writeTypedList, so the read side
        // must use readList with a class loader.
        dest.writeList(mMomentList);
        dest.writeString(mInvitionCode);
        dest.writeInt(mVerifyType);
        dest.writeString(mVerifyText);
        dest.writeString(mFansCountText);
        dest.writeString(mMomentImage);
        // Written as a whole int, 1 or 0, rather than the single byte C2CIMParams uses.
        dest.writeInt(isAuth ? 1 : 0);
    }

    protected UserInfoItem(Parcel in) {
        mNick = in.readString();
        mGrade = in.readString();
        mUid = in.readString();
        mIntroduce = in.readString();
        mAvatar = in.readString();
        mFansCount = in.readInt();
        mProductCount = in.readInt();
        mIsFollow = in.readInt();
        mTitle = in.readString();
        // Fills a new ArrayList. A list written as null comes back empty rather than null, because
        // readList adds nothing for a negative count.
        mMomentList = new ArrayList<SimpleMommentItem>();
        in.readList(mMomentList, SimpleMommentItem.class.getClassLoader());
        mInvitionCode = in.readString();
        mVerifyType = in.readInt();
        mVerifyText = in.readString();
        mFansCountText = in.readString();
        mMomentImage = in.readString();
        // Any nonzero int counts as true, which matches the 1 or 0 written by writeToParcel.
        isAuth = in.readInt() != 0;
    }
}
