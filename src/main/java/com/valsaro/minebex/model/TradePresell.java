/*
 * Holds presale payment data that Gson reads from JSON: three int amounts, two int payment-time
 * bounds, a protocol flag and URL, and three display texts. As a Parcelable it writes the seven
 * ints and three strings in a fixed order, and the Parcel constructor reads them back field by
 * field in that same order.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TradePresell extends MineBexBaseModel implements Parcelable{
    @Expose
    @SerializedName("presell_final_payment")
    public int mPresellFinalPayment;
    @Expose
    @SerializedName("deduction")
    public int mDeduction;
    @Expose
    @SerializedName("deposit")
    public int mDeposit;
    @Expose
    @SerializedName("deduction_text")
    public String mDeductionText;
    @Expose
    @SerializedName("deposit_text")
    public String mDepositText;
    @Expose
    @SerializedName("paytime_end")
    public int mPaytimeEnd;
    @Expose
    @SerializedName("paytime_begin")
    public int mPaytimeBegin;
    @Expose
    @SerializedName("final_text")
    public String mFinalText;
    @Expose
    @SerializedName("show_protocol")
    public int mShowProtocol;
    @Expose
    @SerializedName("protocol_url")
    public String mProtocolUrl;

    /**
     * The read order differs from declaration order but matches writeToParcel exactly: four ints,
     * the URL string, two ints, then three strings. A Parcel stores no field names, so any
     * mismatch shifts every later value.
     */
    protected TradePresell(Parcel in) {
        mDeduction = in.readInt();
        mDeposit = in.readInt();
        mPaytimeEnd = in.readInt();
        mPaytimeBegin = in.readInt();
        mProtocolUrl = in.readString();
        mShowProtocol = in.readInt();
        mPresellFinalPayment = in.readInt();
        mDepositText = in.readString();
        mDeductionText = in.readString();
        mFinalText = in.readString();
    }

    public static final Creator<TradePresell> CREATOR = new Creator<TradePresell>() {
        @Override
        public TradePresell createFromParcel(Parcel in) {
            return new TradePresell(in);
        }

        @Override
        public TradePresell[] newArray(int size) {
            return new TradePresell[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means adding a write here and a read at the same position in the Parcel
        // constructor, or every value after it is misread.
        dest.writeInt(mDeduction);
        dest.writeInt(mDeposit);
        dest.writeInt(mPaytimeEnd);
        dest.writeInt(mPaytimeBegin);
        dest.writeString(mProtocolUrl);
        dest.writeInt(mShowProtocol);
        dest.writeInt(mPresellFinalPayment);
        dest.writeString(mDepositText);
        dest.writeString(mDeductionText);
        dest.writeString(mFinalText);
    }
}
