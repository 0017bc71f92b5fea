/*
 * Holds the ad slot types whose numeric ids are sent when requesting ads. Every constant shown
 * passes an explicit id, so getId returns 0, 8, 9, 10 or 11.
 */
package com.valsaro.minebex.utils;

public final class AdsNewManager {

    /**
     * Ads 类型ID，未指定 id 时使用 ordinal
     */
    public enum AdsType {
        ALL(0),
        TRADE_BANNERS(8),
        SHINPPING_TOP_BANNERS(9),
        ORDER_SHIPPING_BANNERS(10),
        ORDER_UNRATE_BANNERS(11);

        private int mId = -1;

        AdsType() {

        }

        AdsType(int id) {
            this.mId = id;
        }

        public final int getId() {
            if (mId != -1) {
                return mId;
            } else {
                return this.ordinal();
            }
        }
    }

}
