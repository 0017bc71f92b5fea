/*
 * Holds member card purchase data parsed from JSON and makes it Parcelable so it can travel in an
 * Android Intent or Bundle. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, because a Parcel is read back by position.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberCard extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("can_buy_club_card")
    public boolean mCanBuyClubCard;

    @Expose
    @SerializedName("use_card")
    public boolean mUseCard;

    @SerializedName("buy_notice")
    @Expose
    public String mBuyNotice;                 // 购买须知

    @SerializedName("buy_target")
    @Expose
    public String mBuyTarget;                 // 购买链接

    @SerializedName("card_data")
    @Expose
    public MemberCardData mMemberCardData;  // 会员信息 (用于会员信息展示)

    public static final Creator<MemberCard> CREATOR = new Creator<MemberCard>() {
        @Override
        public MemberCard createFromParcel(Parcel in) {
            return new MemberCard(in);
        }

        @Override
        public MemberCard[] newArray(int size) {
            return new MemberCard[size];
        }
    };

    protected MemberCard(Parcel in) {
        // Each boolean travels as one byte, 1 for true and 0 for false. On reading, any non-zero
        // byte counts as true.
        mCanBuyClubCard = in.readByte() != 0;
        mUseCard = in.readByte() != 0;
        mBuyNotice = in.readString();
        mBuyTarget = in.readString();
        // The nested card data is read with MemberCardData's class loader so its CREATOR can be
        // found. A null written by writeParcelable reads back as null.
        mMemberCardData = in.readParcelable(MemberCardData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mCanBuyClubCard ? 1 : 0));
        dest.writeByte((byte) (mUseCard ? 1 : 0));
        dest.writeString(mBuyNotice);
        dest.writeString(mBuyTarget);
        dest.writeParcelable(mMemberCardData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
