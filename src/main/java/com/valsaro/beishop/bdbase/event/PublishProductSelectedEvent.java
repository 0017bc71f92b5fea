/*
 * Parcelable event describing a product selection: tab index, selected and maximum counts, product
 * title and image, and icon promotions. The public constructor turns each IconPromotion into an
 * IconPromotionParcelable so the list can go through writeTypedList. writeToParcel and the Parcel
 * constructor must keep the same field order (tabIndex, selectedCount, productTitle, productImage,
 * maxCount, iconPromotions); moving maxCount next to the other ints in only one of them would
 * misread every later value.
 */
package com.valsaro.beishop.bdbase.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.model.IconPromotionParcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 添加商品的事件
 */
public class PublishProductSelectedEvent implements Parcelable {
    public static final Creator<PublishProductSelectedEvent> CREATOR = new Creator<PublishProductSelectedEvent>() {
        @Override
        public PublishProductSelectedEvent createFromParcel(Parcel in) {
            return new PublishProductSelectedEvent(in);
        }

        @Override
        public PublishProductSelectedEvent[] newArray(int size) {
            return new PublishProductSelectedEvent[size];
        }
    };
    private int tabIndex;
    public int selectedCount;
    public int maxCount;
    public String productTitle;
    public String productImage;
    public List<IconPromotionParcelable> iconPromotions;

    public PublishProductSelectedEvent() {
    }

    public PublishProductSelectedEvent(int tabIndex, int selectedCount, String productTitle, String productImage, int maxCount, List<IconPromotion> iconPromotions) {
        this.tabIndex = tabIndex;
        this.selectedCount = selectedCount;
        this.productTitle = productTitle;
        this.productImage = productImage;
        this.maxCount = maxCount;

        // A null or empty input list leaves iconPromotions null rather than an empty list.
        if (iconPromotions != null && iconPromotions.size() > 0) {
            this.iconPromotions = new ArrayList<>();
            for (IconPromotion iconPromotion : iconPromotions) {
                this.iconPromotions.add(new IconPromotionParcelable(iconPromotion));
            }
        }
    }

    protected PublishProductSelectedEvent(Parcel in) {
        tabIndex = in.readInt();
        selectedCount = in.readInt();
        productTitle = in.readString();
        productImage = in.readString();
        maxCount = in.readInt();
        // createTypedArrayList returns null when writeTypedList was given null, so the null list
        // state survives a parcel round trip.
        iconPromotions = in.createTypedArrayList(IconPromotionParcelable.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tabIndex);
        dest.writeInt(selectedCount);
        dest.writeString(productTitle);
        dest.writeString(productImage);
        dest.writeInt(maxCount);
        dest.writeTypedList(iconPromotions);
    }

}
