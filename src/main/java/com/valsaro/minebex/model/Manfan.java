/*
 * Carries six Gson-mapped values and lets them travel between Android components as a Parcelable.
 * writeToParcel and CREATOR have to handle the fields in one fixed order, int, string, int, int,
 * string, string, because a Parcel stores values by position, not by name. Adding a field means
 * writing and reading it at the same position in both places, or every later read picks up the
 * wrong value.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Manfan extends MineBexBaseModel implements Parcelable {
	@Expose
	@SerializedName("condition")
	public int condition;

	@Expose
	@SerializedName("serial_id")
	public String serial_id;

	@Expose
	@SerializedName("coupon_denominations")
	public int coupon_denominations;

	@Expose
	@SerializedName("coupon_condition")
	public int coupon_condition;

	@Expose
	@SerializedName("desc")
	public String desc;

	@Expose
	@SerializedName("promotion_title")
	public String promotionTitle;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Each write here pairs with the read on the same position in createFromParcel.
		out.writeInt(condition);
		out.writeString(serial_id);
		out.writeInt(coupon_denominations);
		out.writeInt(coupon_condition);
		out.writeString(desc);
		out.writeString(promotionTitle);
	}

	public static final Parcelable.Creator<Manfan> CREATOR = new Parcelable.Creator<Manfan>() {
		public final Manfan createFromParcel(Parcel in) {
			// A new instance is filled field by field in write order; describeContents returns 0
			// because no file descriptors are parcelled.
			Manfan product = new Manfan();
			product.condition = in.readInt();
			product.serial_id = in.readString();
			product.coupon_denominations = in.readInt();
			product.coupon_condition = in.readInt();
			product.desc = in.readString();
			product.promotionTitle = in.readString();

			return product;
		}

		public final Manfan[] newArray(int size) {
			return new Manfan[size];
		}
	};
}
