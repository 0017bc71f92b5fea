/*
 * Declares an empty interface with no methods, usable only as a type marker.
 */
package com.valsaro.beishop.mine.coupon.adapter;

public interface CouponAdapterItem {
}
