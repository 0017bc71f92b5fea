/*
 * Carries an int pay-direct type and a group code between Android components as a Parcelable;
 * writeToParcel writes the int and then the string, and the Parcel constructor reads them in that
 * order.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.minebex.model.MineBexBaseModel;

public class PayAdditionalParams extends MineBexBaseModel implements Parcelable {
    /**
     * The only constructor overwrites this -1 with the int read from the Parcel.
     */
    public int payDirectType = -1;
    public String groupCode;

    public PayAdditionalParams(Parcel in) {
        this.payDirectType = in.readInt();
        this.groupCode = in.readString();
    }

    public static final Creator<PayAdditionalParams> CREATOR = new Creator<PayAdditionalParams>() {
        @Override
        public PayAdditionalParams createFromParcel(Parcel in) {
            return new PayAdditionalParams(in);
        }

        @Override
        public PayAdditionalParams[] newArray(int size) {
            return new PayAdditionalParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.payDirectType);
        dest.writeString(this.groupCode);
    }
}
