/*
 * Holds two lists of bank entries, credit and debit, read from JSON. Parceling does not write each
 * field. The whole object goes into the Parcel as one string from toJsonString(), and CREATOR
 * parses that string back with GsonUtils.fromJson4. Fields added later therefore cross a Parcel
 * with no change to these methods, as long as they survive that string form.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.List;

public class TenpayBankList extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("tenpay_credits")
    public List<BankType> mTenpayCredits;
    @Expose
    @SerializedName("tenpay_debits")
    public List<BankType> mTenpayDebits;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a single string. createFromParcel must read exactly one string back.
        dest.writeString(toJsonString());
    }

    public static final Creator<TenpayBankList> CREATOR = new Creator<TenpayBankList>() {
        @Override
        public TenpayBankList createFromParcel(Parcel source) {
            // Reads back the JSON string written by writeToParcel.
            return GsonUtils.fromJson4(source.readString(), TenpayBankList.class);
        }

        @Override
        public TenpayBankList[] newArray(int size) {
            return new TenpayBankList[size];
        }
    };
}
