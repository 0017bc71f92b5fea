package com.valsaro.minebex.interfaces;

import java.util.Locale;

public interface SkuRouter {
    void setSelectionListener(SkuSelectionListener listener);

    final class SkuUrlBuilder {
        /**
         * Locale.US keeps %d as ASCII digits and %b prints true or false. Example: (1, 2, 3, 1,
         * false, true) gives
         * ...sku?iid=1&vid=2&skuId=3&num=1&donotdAddToCart=false&autoDimiss=true.
         */
        public static String buildSkuUrl(int iid, int vid, int skuId, int num,
                                         boolean donotdAddToCart, boolean autoDismiss) {
            return String.format(Locale.US, "beibeiaction://bb/base/sku?iid=%d&vid=%d&skuId=%d&num=%d&donotdAddToCart=%b&autoDimiss=%b",
                    iid, vid, skuId, num, donotdAddToCart, autoDismiss);
        }

        private static String buildPintuanSkuUrl(int iid, int vid, int skuId, int num,
                                                 boolean donotdAddToCart, boolean isPintuanCart) {
            return String.format(Locale.US, "beibeiaction://bb/base/sku?iid=%d&vid=%d&skuId=%d&num=%d&donotdAddToCart=%b&isPintuanCart=%b",
                    iid, vid, skuId, num, donotdAddToCart, isPintuanCart);
        }

        public static String buildMomentSkuUrl(int iid, int momentId, int vid, int skuId, int num,
                                               boolean donotdAddToCart, boolean autoDismiss, boolean isPintuanCart) {
            // A non-zero momentId selects the form keyed by momentId, which carries no iid or vid.
            // Zero falls back to the pintuan form, which carries iid and vid but drops
            // autoDismiss.
            if (momentId != 0) {
                return String.format(Locale.CHINA, "beibeiaction://bb/base/sku?momentId=%d&skuId=%d&num=%d&donotdAddToCart=%b&autoDimiss=%b&isPintuanCart=%b",
                        momentId, skuId, num, donotdAddToCart, autoDismiss, isPintuanCart);
            } else {
                return buildPintuanSkuUrl(iid, vid, skuId, num, donotdAddToCart, isPintuanCart);
            }
        }
    }

    interface SkuSelectionListener {
        void onValueChanged(String selectedPropertyJson);
        void onRangeChanged(int oldSubNum, int oldAddNum);
    }
}
