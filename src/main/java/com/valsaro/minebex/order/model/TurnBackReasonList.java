/*
 * Return-reason list built by Gson from JSON and made parcelable so it can be handed between
 * Android components. It holds the reasons, tips and title text, and an optional associated-info
 * block whose nested items carry a title and an image URL. Each of the three parcelable types
 * writes its fields in a fixed order and reads them back in the same order in its Parcel
 * constructor. The outer list hands its nested parts to TurnBackReason.CREATOR and
 * AssociateInfosBean, which in turn uses ItemsBean.CREATOR.
 */
package com.valsaro.minebex.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class TurnBackReasonList extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("turnback_reasons")
    public List<TurnBackReason> reasonLists;

    @Expose
    @SerializedName("tips")
    public String tips;

    @Expose
    @SerializedName("title")
    public String title;

    @SerializedName("associate_infos")
    public AssociateInfosBean mAssociateInfos;

    protected TurnBackReasonList(Parcel in) {
        // Order must mirror writeToParcel, which writes the list, tips, title and then the
        // associate infos, and a null list written by writeTypedList reads back as null here.
        reasonLists = in.createTypedArrayList(TurnBackReason.CREATOR);
        tips = in.readString();
        title = in.readString();
        // Passes AssociateInfosBean's class loader so the nested parcelable class can be found
        // when unparcelling, and a null written by writeParcelable reads back as null.
        mAssociateInfos = in.readParcelable(AssociateInfosBean.class.getClassLoader());
    }

    public static final Creator<TurnBackReasonList> CREATOR = new Creator<TurnBackReasonList>() {
        @Override
        public TurnBackReasonList createFromParcel(Parcel in) {
            return new TurnBackReasonList(in);
        }

        @Override
        public TurnBackReasonList[] newArray(int size) {
            return new TurnBackReasonList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each reason is written by its own writeToParcel, id then desc.
        dest.writeTypedList(reasonLists);
        dest.writeString(tips);
        dest.writeString(title);
        dest.writeParcelable(mAssociateInfos, flags);
    }

    public static class AssociateInfosBean extends MineBexBaseModel implements Parcelable {
        @SerializedName("tips")
        public String mTips;
        @SerializedName("item_infos")
        public List<ItemsBean> mItems;

        /**
         * Reads tips then items, matching writeToParcel below, and items decode through
         * ItemsBean.CREATOR.
         */
        protected AssociateInfosBean(Parcel in) {
            mTips = in.readString();
            mItems = in.createTypedArrayList(ItemsBean.CREATOR);
        }

        public static final Creator<AssociateInfosBean> CREATOR = new Creator<AssociateInfosBean>() {
            @Override
            public AssociateInfosBean createFromParcel(Parcel in) {
                return new AssociateInfosBean(in);
            }

            @Override
            public AssociateInfosBean[] newArray(int size) {
                return new AssociateInfosBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mTips);
            dest.writeTypedList(mItems);
        }

        /**
         * Not a MineBexBaseModel; itemTitle is private with no accessor here, so only parcelling
         * and Gson reach it.
         */
        public static class ItemsBean implements Parcelable {
            @SerializedName("title")
            private String itemTitle;

            @SerializedName("img")
            public String imageUrl;

            /**
             * Reads title then image URL, the same order writeToParcel uses.
             */
            protected ItemsBean(Parcel in) {
                itemTitle = in.readString();
                imageUrl = in.readString();
            }

            public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
                @Override
                public ItemsBean createFromParcel(Parcel in) {
                    return new ItemsBean(in);
                }

                @Override
                public ItemsBean[] newArray(int size) {
                    return new ItemsBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(itemTitle);
                dest.writeString(imageUrl);
            }
        }
    }
}
