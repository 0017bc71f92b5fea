/*
 * Carries one notification: its action type, texts, target, style, push metadata and an optional
 * nested Ads object. It is filled either by Gson from JSON or by the static builders. It is
 * Parcelable, with writeToParcel and the Parcel constructor writing and reading fields in one
 * matching order. mFromUId is not part of that order, so it is lost when an instance goes through
 * a Parcel.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;

public class NotificationModel extends MineBexBaseModel implements Parcelable {
    public static final int STYLE_NORMOL = 0;
    public static final int STYLE_BIG_TXT = 1;
    public static final int STYLE_BIG_PIC = 2;

    public static final int TYPE_OPEN_WEB = 1;
    public static final int TYPE_OPEN_HOME = 2;
    public static final int TYPE_OPEN_MINE = 3;
    public static final int TYPE_OPEN_DOWNLOAD = 4;
    public static final int TYPE_OPEN_MARTSHOW = 5;
    public static final int TYPE_GET_ACCOUNT_INFO = 6;
    public static final int TYPE_OPEN_UNPAY = 7;
    public static final int TYPE_OPEN_PRODUCT = 8;
    public static final int TYPE_OPEN_CATEGORY = 9;
    public static final int TYPE_OPEN_TAB = 10;
    public static final int TYPE_OPEN_FAVOR = 11;
    public static final int TYPE_CART_REMIND = 12;
    public static final int TYPE_TUAN_REMIND = 13;
    public static final int TYPE_TUAN_LIMIT_REMIND = 14;
    public static final int TYPE_TUAN_LIMIT_HOME = 15;
    public static final int TYPE_EMAIL_VERIFIED = 100;
    public static final int TYPE_USER_UPDATE = 101;//更新用户信息
    public static final int TYPE_OPEN_ADS = 200;
    public static final int TYPE_OPEN_IM = 400;

    @Expose
    public int type;
    @Expose
    public int silent;
    @Expose
    public String title;
    @Expose
    public String desc;
    @Expose
    public String target;
    @Expose
    public String color;
    @Expose
    public String source;
    @Expose
    public String ver;
    @Expose
    public String data;
    @Expose
    @SerializedName("custom_data")
    public Ads ads; // 广告执行的具体逻辑代码
    @Expose
    @SerializedName("push_style")
    public int mPushStyle;
    @Expose
    @SerializedName("img")
    public String mImg;//图片地址，当style为2时有效
    @Expose
    @SerializedName("push_type")
    public String mPushType;//push类型
    @Expose
    @SerializedName("push_id")
    public int mPushId;//push id
    @Expose
    @SerializedName("from_uid")
    public String mFromUId;
    @Expose
    public String mNotifyText;

    /**
     * 组装没有参数的泛用
     */
    public static NotificationModel buildNoParamNotification(int type, String title, String desc) {
        NotificationModel model = new NotificationModel();
        model.type = type;
        model.title = title;
        model.desc = desc;
        model.source = "";
        return model;
    }

    /**
     * 组装未支付的通知
     */
    public static NotificationModel buildUnpayNotification() {
        // Builds a TYPE_OPEN_UNPAY notice with fixed title and text through the generic builder,
        // then overwrites the empty source it set with this notice's own label.
        NotificationModel unpayNotifyModel =
                NotificationModel.buildNoParamNotification(TYPE_OPEN_UNPAY, "还差一步我们就见面啦！", "主人！我是您挑选的商品，只剩15分钟付款时间了，求带走→_→");
        unpayNotifyModel.source = "催付";
        return unpayNotifyModel;
    }

    /**
     * Lets the builders create a blank instance that they fill in field by field.
     */
    public NotificationModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must be added at the same
     * position in both, or every later field is read from the wrong slot.
     */
    public NotificationModel(Parcel in) {
        type = in.readInt();
        title = in.readString();
        desc = in.readString();
        target = in.readString();
        data = in.readString();
        silent = in.readInt();
        color = in.readString();
        source = in.readString();
        ver = in.readString();
        // ads may be null, because readParcelable returns null for a null written by
        // writeParcelable.
        ads = in.readParcelable(Ads.class.getClassLoader());
        mImg = in.readString();
        mPushType = in.readString();
        mPushId = in.readInt();
        mPushStyle = in.readInt();
        mNotifyText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(target);
        dest.writeString(data);
        dest.writeInt(silent);
        dest.writeString(color);
        dest.writeString(source);
        dest.writeString(ver);
        dest.writeParcelable(ads, flags);
        dest.writeString(mImg);
        dest.writeString(mPushType);
        dest.writeInt(mPushId);
        dest.writeInt(mPushStyle);
        dest.writeString(mNotifyText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel, and newArray lets it create typed
     * arrays.
     */
    public static final Creator<NotificationModel> CREATOR = new Creator<NotificationModel>() {
        @Override
        public NotificationModel createFromParcel(Parcel in) {
            return new NotificationModel(in);
        }

        @Override
        public NotificationModel[] newArray(int size) {
            return new NotificationModel[size];
        }
    };
}
