/*
 * Makes an IconPromotion passable through an Android Parcel by carrying its nine fields. The copy
 * constructor lifts an existing IconPromotion into this subclass field by field. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so the two lists must always change together.
 */
package com.valsaro.beishop.bdbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.minebex.model.IconPromotion;

public class IconPromotionParcelable extends IconPromotion implements Parcelable {

    public IconPromotionParcelable(IconPromotion p) {
        this.mGmtBegin = p.mGmtBegin;
        this.mGmtEnd = p.mGmtEnd;
        this.mIcon = p.mIcon;
        this.mIconWidth = p.mIconWidth;
        this.mIconHeight = p.mIconHeight;
        this.mPosition = p.mPosition;
        this.mType = p.mType;
        this.mIconFilter = p.mIconFilter;
        this.mText = p.mText;
    }

    protected IconPromotionParcelable(Parcel in) {
        mGmtBegin = in.readLong();
        mGmtEnd = in.readLong();
        mIcon = in.readString();
        mIconWidth = in.readInt();
        mIconHeight = in.readInt();
        mPosition = in.readString();
        mType = in.readInt();
        // The boolean travels as one byte: writeToParcel stores 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        mIconFilter = in.readByte() != 0;
        mText = in.readString();
    }

    public static final Creator<IconPromotionParcelable> CREATOR = new Creator<IconPromotionParcelable>() {
        @Override
        public IconPromotionParcelable createFromParcel(Parcel in) {
            return new IconPromotionParcelable(in);
        }

        @Override
        public IconPromotionParcelable[] newArray(int size) {
            return new IconPromotionParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be mirrored in the Parcel constructor, or every later
        // field reads the wrong value.
        dest.writeLong(mGmtBegin);
        dest.writeLong(mGmtEnd);
        dest.writeString(mIcon);
        dest.writeInt(mIconWidth);
        dest.writeInt(mIconHeight);
        dest.writeString(mPosition);
        dest.writeInt(mType);
        dest.writeByte((byte) (mIconFilter ? 1 : 0));
        dest.writeString(mText);
    }
}
