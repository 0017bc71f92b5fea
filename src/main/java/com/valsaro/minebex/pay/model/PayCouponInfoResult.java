/*
 * Gson envelope for the response of GetNoOrderPayInfoRequest: a success flag and message beside a
 * data payload with balances, payment totals and the pay methods on offer.
 */
package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PayCouponInfoResult extends MineBexBaseModel {
	@Expose
	@SerializedName("data")
	public PayCouponInfo data;

	@Expose
	@SerializedName("message")
	public String message;

	@Expose
	@SerializedName("success")
	public boolean success;

	public static class PayCouponInfo extends MineBexBaseModel {

		@SerializedName("has_pwd")
		public int mHasPwd;

		@SerializedName("cash_balance")
		public int mCashBalance;

		@SerializedName("total_balance")
		public int mTotalBalance;

		@SerializedName("total_payment")
		public int mTotalPayment;

		@SerializedName("real_payment")
		public int mRealPayment;

		/**
		 * Held as an int, not a boolean, like the use_cash_balance value GetNoOrderPayInfoRequest
		 * sends, so callers compare it numerically.
		 */
		@SerializedName("used_cash_balance")
		public int mIsUsedCashBalance;

		/**
		 * Methods arrive as plain strings; mDefaultPayMethod is a separate string and is not
		 * checked here against this list.
		 */
		@SerializedName("pay_methods")
		public List<String> mPayMethods;

		@SerializedName("pay_subtype")
		public String mPaySubtype;

		@SerializedName("default_pay_method")
		public String mDefaultPayMethod;

		@SerializedName("ts")
		public int ts;

	}
}
