/*
 * Represents a C2C trade order parsed from JSON (order id, fee in fen, status, quantity, creation
 * time and image), plus a local trade direction. It converts the order into the IM SDK's
 * ChildOrder for sending in chat. The parcel form inserts mDirect between the fee and the status,
 * so writeToParcel and the Parcel constructor must keep the order id, fee, direction, status, num,
 * time and image sequence in step. toIMChildOrder copies the six JSON fields and formats the fee;
 * the direction is not carried into the ChildOrder.
 */
package com.valsaro.minebex.c2c.im.immodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;

public class C2COrder extends MineBexBaseModel implements Parcelable {
    /**
     * Values for mDirect; nothing here checks that only these two are stored.
     */
    public static final int BUY = 0;
    public static final int SELL = 1;

    @Expose
    @SerializedName("oid")
    public String mOrderId;

    @Expose
    @SerializedName("total_fee")
    public int mTotalFee; // 单位：分

    @Expose
    @SerializedName("status")
    public String mStatus;

    @Expose
    @SerializedName("num")
    public String mNum;

    @Expose
    @SerializedName("gmt_create")
    public String mOrderGmt;

    @Expose
    @SerializedName("img")
    public String mImg;

    private int mDirect = BUY; // 交易方向，0：购买方，1：出售方

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public int getmTotalFee() {
        return mTotalFee;
    }

    public void setmTotalFee(int mTotalFee) {
        this.mTotalFee = mTotalFee;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmNum() {
        return mNum;
    }

    public void setmNum(String mNum) {
        this.mNum = mNum;
    }

    public String getmOrderGmt() {
        return mOrderGmt;
    }

    public void setmOrderGmt(String mOrderGmt) {
        this.mOrderGmt = mOrderGmt;
    }

    public String getmImg() {
        return mImg;
    }

    public void setmImg(String mImg) {
        this.mImg = mImg;
    }

    public int getmDirect() {
        return mDirect;
    }

    public void setmDirect(int mDirect) {
        this.mDirect = mDirect;
    }

    /**
     * Static, so the order comes in as an argument, and a null order throws NullPointerException
     * on the first field read. The fee, an int in fen, is passed with 100 to
     * CommonUtil.formatTrimmedDecimal and prefixed with ￥; the other five fields are copied
     * unchanged.
     */
    public static ChildOrder toIMChildOrder(C2COrder order) {
        ChildOrder iMChildOrder = new ChildOrder();
        iMChildOrder.setmOrderId(order.mOrderId);
        iMChildOrder.setmTotalFee("￥" + CommonUtil.formatTrimmedDecimal(order.mTotalFee, 100));
        iMChildOrder.setmStatus(order.mStatus);
        iMChildOrder.setmNum(order.mNum);
        iMChildOrder.setmOrderGmt(order.mOrderGmt);
        iMChildOrder.setmImg(order.mImg);

        return iMChildOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mOrderId);
        parcel.writeInt(mTotalFee);
        // The direction sits between fee and status; the Parcel constructor reads it at the same
        // position.
        parcel.writeInt(mDirect);
        parcel.writeString(mStatus);
        parcel.writeString(mNum);
        parcel.writeString(mOrderGmt);
        parcel.writeString(mImg);
    }

    public static final Creator<C2COrder> CREATOR = new Creator<C2COrder>() {
        @Override
        public C2COrder createFromParcel(Parcel in) {
            return new C2COrder(in);
        }

        @Override
        public C2COrder[] newArray(int size) {
            return new C2COrder[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field and is reached through CREATOR.
     */
    protected C2COrder(Parcel in) {
        mOrderId = in.readString();
        mTotalFee = in.readInt();
        mDirect = in.readInt();
        mStatus = in.readString();
        mNum = in.readString();
        mOrderGmt = in.readString();
        mImg = in.readString();
    }

    public C2COrder() {

    }
}
