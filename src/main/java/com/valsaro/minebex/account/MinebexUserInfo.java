/*
 * Account profile read by Gson from the JSON keys named in the SerializedName annotations and
 * passed between Android components as a Parcelable. A uid of 0 marks an empty, signed-out user,
 * matching the fallback that AccountManager builds. The no-argument constructor seeds the
 * gender/age key from stored preferences, while the Parcel constructor restores every field from
 * the parcel in the exact order writeToParcel writes them. The nested MultiSign carries the phone
 * and email verification flags.
 */
package com.valsaro.minebex.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.math.BigDecimal;

public class MinebexUserInfo extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("uid")
    public int mUId;
    @Expose
    @SerializedName("user_tag")
    @Deprecated
    public int mUserTag;
    @Expose
    @SerializedName("email")
    public String mEmail;
    @Expose
    @SerializedName("nick")
    public String mNick;
    @Expose
    @SerializedName("tel")
    public String mTelephone;
    @Expose
    @SerializedName("grade")
    public int mGrade;
    @Expose
    @SerializedName("balance")
    public int mBalance;
    @Expose
    @SerializedName("point")
    public int mPoint;
    @Expose
    @SerializedName("multi_sign")
    public MultiSign mMultiSign;
    @Expose
    @SerializedName("wait_for_pay")
    public int mWaitForPay;
    @Expose
    @SerializedName("wait_for_ship")
    public int mWaitForShip;
    @Expose
    @SerializedName("wait_for_receive")
    public int mWaitForReceive;
    @Expose
    @SerializedName("wait_for_rate")
    public int mWaitForRate;
    @Expose
    @SerializedName("alipay")
    public String mAliPay;
    @Expose
    @SerializedName("message_cnt")
    @Deprecated
    public int mMessageCnt;

    @Expose
    @SerializedName("fav_item_count")
    public int mFavorItemCount;
    @Expose
    @SerializedName("fav_event_count")
    public int mFavorEventCount;

    @Expose
    @SerializedName("baby_name")
    public String mBabyName;
    @Expose
    @SerializedName("baby_gender")
    public int mBabyGender;
    @Expose
    @SerializedName("baby_birthday")
    public long mBabyBirthday;
    @Expose
    @SerializedName("avatar")
    public String mAvatar;
    @Expose
    @SerializedName("invitation_code")
    public String mInviteCode;
    @Expose
    @SerializedName("coupon_cnt")
    public int mCouponCount;
    @Expose
    @SerializedName("wait_for_back_shell")
    public int mWaitForBackShell;
    @Expose
    @SerializedName("coupon_cnt_brand")
    public int mCouponBrandCnt;
    @Expose
    @SerializedName("user_label")
    public String mUserLabel;
    @Expose
    @SerializedName("service_link")
    public String mServiceLink;
    @Expose
    @SerializedName("gender")
    public int mGender;

    //本地使用字段
    public long mBirthDay;

    @Expose
    @SerializedName("introduce")
    public String mIntroduce;

    @Expose
    @SerializedName("grade_name")
    public String mGradeName;//用户等级名称
    @Expose
    @SerializedName("grade_icon")
    public String mGradeIcon;//用户等级图标
    @Expose
    @SerializedName("grade_button")
    public String mGradeButtonImg;//等级任务按钮图片

    @Expose
    @SerializedName("wechat_money")
    public int mWechatMoney;
    @Expose
    @SerializedName("wechat_money_link")
    public String mWechatMoneyLink;

    @Expose
    @SerializedName("gender_age_key")
    public int mGenderAgeKey;//性别年龄的key值

    @Expose
    @SerializedName("plus_level")
    public int mPlusLevel;


    /**
     * Divides the integer balance by 100 at scale 2, e.g. 12345 gives "123.45" and 5 gives "0.05";
     * an int divided by 100 is always exact at two places, so the half-up rounding mode never
     * changes a digit.
     */
    public String getBalanceString() {
        //保留2位小数
        return new BigDecimal(mBalance).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Uid 0 is the only emptiness test, so a user with other fields set but no uid still counts as
     * empty.
     */
    public boolean isEmpty() {
        return mUId == 0;
    }

    /**
     * Gson uses this no-argument constructor, so a JSON payload without gender_age_key keeps the
     * stored guide age; constructing a user needs the application instance that AccountManager
     * reads from.
     */
    public MinebexUserInfo() {
        mGenderAgeKey = AccountManager.getGuideAgentAge();
    }

    @Override
    public int describeContents() {
        // Zero reports that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mUId);
        dest.writeInt(mUserTag);
        dest.writeString(mEmail);
        dest.writeString(mNick);
        dest.writeString(mTelephone);
        dest.writeInt(mGrade);
        dest.writeInt(mBalance);
        dest.writeInt(mPoint);
        dest.writeParcelable(mMultiSign, flags);
        dest.writeInt(mWaitForPay);
        dest.writeInt(mWaitForShip);
        dest.writeInt(mWaitForReceive);
        dest.writeInt(mWaitForRate);
        dest.writeString(mAliPay);
        dest.writeInt(mMessageCnt);
        dest.writeInt(mGenderAgeKey);
        dest.writeInt(mFavorItemCount);
        dest.writeInt(mFavorEventCount);
        dest.writeString(mBabyName);
        dest.writeInt(mBabyGender);
        dest.writeLong(mBabyBirthday);
        dest.writeString(mAvatar);
        dest.writeString(mInviteCode);
        dest.writeInt(mCouponCount);
        dest.writeInt(mWaitForBackShell);
        dest.writeInt(mCouponBrandCnt);
        dest.writeString(mUserLabel);
        dest.writeString(mServiceLink);
        dest.writeInt(mGender);
        dest.writeLong(mBirthDay);
        // mGradeIcon, mGradeButtonImg, mWechatMoney and mWechatMoneyLink are written here, so they
        // are present after unparceling.
        dest.writeString(mGradeIcon);
        dest.writeString(mGradeButtonImg);
        dest.writeInt(mWechatMoney);
        dest.writeString(mWechatMoneyLink);
        dest.writeString(mIntroduce);
        dest.writeString(mGradeName);
        dest.writeInt(mPlusLevel);
    }

    /**
     * Android locates this public static field by name to rebuild instances from a parcel.
     */
    public static final Creator<MinebexUserInfo> CREATOR = new Creator<MinebexUserInfo>() {
        @Override
        public MinebexUserInfo createFromParcel(Parcel in) {
            return new MinebexUserInfo(in);
        }

        @Override
        public MinebexUserInfo[] newArray(int size) {
            return new MinebexUserInfo[size];
        }
    };

    /**
     * Bypasses the no-argument constructor, so mGenderAgeKey comes from the parcel instead of
     * preferences.
     */
    protected MinebexUserInfo(Parcel in) {
        mUId = in.readInt();
        mUserTag = in.readInt();
        mEmail = in.readString();
        mNick = in.readString();
        mTelephone = in.readString();
        mGrade = in.readInt();
        mBalance = in.readInt();
        mPoint = in.readInt();
        // The MultiSign class loader is needed to instantiate the nested parcelable; a null
        // mMultiSign written by writeParcelable reads back as null.
        mMultiSign = in.readParcelable(MultiSign.class.getClassLoader());
        mWaitForPay = in.readInt();
        mWaitForShip = in.readInt();
        mWaitForReceive = in.readInt();
        mWaitForRate = in.readInt();
        mAliPay = in.readString();
        mMessageCnt = in.readInt();
        mGenderAgeKey = in.readInt();
        mFavorItemCount = in.readInt();
        mFavorEventCount = in.readInt();
        mBabyName = in.readString();
        mBabyGender = in.readInt();
        mBabyBirthday = in.readLong();
        mAvatar = in.readString();
        mInviteCode = in.readString();
        mCouponCount = in.readInt();
        mWaitForBackShell = in.readInt();
        mCouponBrandCnt = in.readInt();
        mUserLabel = in.readString();
        mServiceLink = in.readString();
        mGender = in.readInt();
        mBirthDay = in.readLong();
        mGradeIcon = in.readString();
        mGradeButtonImg = in.readString();
        mWechatMoney = in.readInt();
        mWechatMoneyLink = in.readString();
        mIntroduce = in.readString();
        mGradeName = in.readString();
        mPlusLevel = in.readInt();
    }

    /**
     * Two Gson-mapped verification flags, parceled together as one boolean array.
     */
    public static class MultiSign extends MineBexBaseModel implements Parcelable {
        @Expose
        @SerializedName("phone_verified")
        public boolean mTelephoneVerified;
        @Expose
        @SerializedName("email_verified")
        public boolean mEmailVerified;

        public MultiSign() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Array order is phone then email, which the Parcel constructor reads back by index.
            dest.writeBooleanArray(new boolean[]{mTelephoneVerified, mEmailVerified});
        }

        public MultiSign(Parcel in) {
            // readBooleanArray fills a caller-sized array, so its length must stay two to match
            // what writeToParcel writes.
            boolean[] ret = new boolean[2];
            in.readBooleanArray(ret);
            mTelephoneVerified = ret[0];
            mEmailVerified = ret[1];
        }

        public static final Creator<MultiSign> CREATOR = new Creator<MultiSign>() {
            public MultiSign createFromParcel(Parcel in) {
                return new MultiSign(in);
            }

            public MultiSign[] newArray(int size) {
                return new MultiSign[size];
            }
        };
    }


}
