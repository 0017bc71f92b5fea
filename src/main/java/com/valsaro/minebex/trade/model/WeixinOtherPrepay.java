/*
 * Holds a page title, a nested page-data object and a nested tip, filled by Gson from page_title,
 * page_data and page_tip, and can travel in an Android Parcel. writeToParcel writes the title
 * string and then each nested object through writeParcelable, and the Parcel constructor reads
 * them back in that same order.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

/*
 * 代付之微信 预支付
 */

public class WeixinOtherPrepay extends CommonData implements Parcelable {

    /**
     * page_title : string
     * page_data : WeixinOtherPayPageData
     * page_tip : {"text":"string","target":"string"}
     */

    @SerializedName("page_title")
    @Expose
    public String page_title;

    @SerializedName("page_data")
    @Expose
    public WeixinOtherPayPageData page_data;

    @SerializedName("page_tip")
    @Expose
    public WeixinOtherPayPageTip page_tip;


    protected WeixinOtherPrepay(Parcel in) {
        page_title = in.readString();
        // Each nested object is read with its own class's loader so the Parcel can resolve its
        // type; a null that writeParcelable wrote reads back here as null.
        page_data = in.readParcelable(WeixinOtherPayPageData.class.getClassLoader());
        page_tip = in.readParcelable(WeixinOtherPayPageTip.class.getClassLoader());
    }

    public static final Creator<WeixinOtherPrepay> CREATOR = new Creator<WeixinOtherPrepay>() {
        @Override
        public WeixinOtherPrepay createFromParcel(Parcel in) {
            return new WeixinOtherPrepay(in);
        }

        @Override
        public WeixinOtherPrepay[] newArray(int size) {
            return new WeixinOtherPrepay[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(page_title);
        dest.writeParcelable(page_data, flags);
        dest.writeParcelable(page_tip, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
