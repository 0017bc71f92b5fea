/*
 * Holds the SKU payload of a product detail, which Gson decodes through the SerializedName keys on
 * top of SKU's inherited fields, plus nested models for display pieces. The methods read two
 * inherited maps, mRawStock and mRawKV. Keys of mRawStock are treated as value ids, each prefixed
 * by "v", such as "v12v34". mRawKV maps each "v<id>" piece to its display text. From these the
 * methods derive a price range, a spec description, the only in-stock spec, the stock for one
 * value id, or the stock when exactly one exists.
 */
package com.valsaro.beishop.home.detail.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.SKU;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.home.detail.bottom.Image;
import com.valsaro.beishop.home.detail.model.AllowanceBannerInfo;
import com.valsaro.beishop.home.detail.model.DoubleCommissionInfoModel;
import com.valsaro.beishop.home.detail.model.PdtVipTipsDialogModel;
import com.valsaro.beishop.home.detail.model.PromotionIconsModel;
import com.valsaro.beishop.home.detail.model.PromotionStateIcons;
import com.valsaro.beishop.home.home.model.CommissionModel;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BdSku extends SKU {

    public static final String ITEM_TYPE_SUPER_GIFT = "super_gift_combine";

    @SerializedName("discount")
    public String mDiscount;
    @SerializedName("commission")
    public CommissionModel mCommission;
    @SerializedName("shopkeeper_icons")
    public List<IconPromotion> mShopKeeperIcon;
    @SerializedName("shopkeeper_color")
    public ShopKeeperColor mShopKeepColor;
    @SerializedName("vip_level")
    public int mVipLevel;
    @SerializedName("shopkeeper_price")
    public int mShopKeeperPrice;
    @SerializedName("fans_plus_info")
    public FansPlusInfo mFansPlusInfo;
    @SerializedName("pre_title_fans_text")
    public String mPreTitleFansText;
    @SerializedName("pre_title_seller_text")
    public String mPreTitleSellerText;
    /**
     * Starts as true, so a reply without can_buy leaves the SKU buyable.
     */
    @SerializedName("can_buy")
    public boolean mCanBuy = true;
    @SerializedName("can_not_buy_tip")
    public String mCanNotBuyTip;
    @SerializedName("red_coupon_info")
    public RedCouponData redCouponData;
    @SerializedName("red_coupon_icon")
    public PromotionStateIcons mRedCouponIcon;
    @SerializedName("red_coupon_price")
    public String mRedCouponPrice;
    @SerializedName("bottom_red_coupon_price")
    public String mRedCouponPriceBottom;
    @SerializedName("on_shelf")
    public int onShelf;
    @SerializedName("pintuan_price")
    public int mPintuanPrice;
    @SerializedName("pintuan_region_price")
    public String mPintuanRegionPrice;
    @SerializedName("red_coupon_tip")
    public String mRedCouponTip;
    @SerializedName("shopkeeper_tips_new")
    public PdtVipTipsDialogModel mNewShopkeeperTips;
    @SerializedName("upgrade_info")
    public DoubleCommissionInfoModel doubleCommissionInfo;
    @SerializedName("button_sub_desc")
    public String mButtonSubDesc;
    @SerializedName("item_type")
    public String mItemType;

    @SerializedName("presell_info")
    public PresellInfo presellInfo;
    @SerializedName("pintuan_require_text")
    public String pintuanRequireText;

    @SerializedName("red_coupon_target")
    public String mRedCouponTarget;
    @SerializedName("shemore_ship")
    public ShemoreShipInfo mShemoreShip;

    @SerializedName("red_coupon_sku_subtitle")
    public List<RedCouponInfo> mRedCouponInfos;

    @SerializedName("show_icon")
    public PromotionStateIcons priceLabel;
    @SerializedName("subsidy_text")
    public String mSubsidyText;
    @SerializedName("share_invite_info")
    public ShareInfo shareInfo;
    @SerializedName("iid_transfer_toast")
    public String mIdTransferToast;
    @SerializedName("address_info")
    public AddressInfo mAddressInfo;
    @SerializedName("sku_price_tip")
    public String mSkuPriceTip;
    @SerializedName("region_price")
    public String regionPrice;
    @SerializedName("stock_text")
    public String stockText;
    @SerializedName("price")
    public int price;
    @SerializedName("origin_price")
    public int originPrice;


    /**
     * 使用前需要先初始化mRawStock以及mRawKV
     */
    public String getRegionPriceByStockMap() {
        // A null or empty stock map gives "0" instead of a range.
        if (mRawStock == null || mRawStock.entrySet().isEmpty()) {
            return "0";
        }
        int max = 0;
        int min = Integer.MAX_VALUE;
        for (Map.Entry<String, Stock> entry : mRawStock.entrySet()) {
            final Stock stock = entry.getValue();
            if (stock != null) {
                // The shopkeeper price is used when positive, otherwise the plain price; for
                // example stocks (shopkeeper 0, price 1990) and (shopkeeper 1500, price 1990)
                // contribute 1990 and 1500.
                final int price = (stock.mShopKeeperPrice > 0) ? stock.mShopKeeperPrice : stock.mPrice;
                max = Math.max(max, price);
                min = Math.min(min, price);
            }

        }
        // Equal ends give one price. With the 1500 and 1990 above, the result is min and max
        // joined by "-", each formatted by BeidianUtils.concatPrice with an empty prefix.
        if (max == min) {
            return String.valueOf(BeidianUtils.concatPrice("", max));
        }
        return String.format("%s-%s", BeidianUtils.concatPrice("", min), BeidianUtils.concatPrice("", max));
    }

    /**
     * 使用前需要先初始化mRawStock以及mRawKV
     * <p>
     * StockMapKey的结构是v1v2v3v4.....，vn表示实际的k-v对应的key
     * vn的格式是v${key},如v1996,在Sku.mRawKV map 中是以key为v1996值为"max"的map；
     * 这里通过key=v1996,这样的格式去Sku.mRawKV 去取具体值max
     */
    public String getSkuDescByStockMapKey(String stockMapKey) {
        if (TextUtils.isEmpty(stockMapKey)) {
            return null;
        }
        String[] kvStrings = null;
        try {
            // Splitting "v12v34" on "v" gives "", "12" and "34"; the leading empty piece comes
            // from the key starting with "v".
            kvStrings = stockMapKey.split("v");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (kvStrings == null || kvStrings.length == 0) {
            return null;
        }
        StringBuilder desc = new StringBuilder();
        boolean hasDesc = false; // 第一个不加分隔符
        for (int i = 0; i < kvStrings.length; i++) {
            // Each piece gets its "v" back, giving "v", "v12" and "v34", so the isEmpty check
            // never fires and only the mRawKV lookup filters pieces out.
            String kv = String.format(Locale.CHINA, "v%s", kvStrings[i]);
            kvStrings[i] = kv;
            if (TextUtils.isEmpty(kv)) {
                continue;
            }
            // Pieces absent from mRawKV are skipped, so a key with no known piece returns ""
            // rather than null; mRawKV must be non-null by this point.
            if (!mRawKV.containsKey(kv)) {
                continue;
            }
            // The separator is written before every entry after the first, giving for example
            // "red、XL".
            if (hasDesc) {
                desc.append("、");
            }
            desc.append(mRawKV.get(kv));
            if (!hasDesc) {
                hasDesc = true;
            }
        }
        return desc.toString();
    }

    /**
     * 只有一个有库存的规格时返回其规格参数，否则返回null
     */
    public SKUParam getSKUParamIfHasOnlyOneSkuCanBuy() {
        SKUParam param = null;
        // mRawStock is dereferenced with no null check, so it must be set before this is called.
        final Set<Map.Entry<String, Stock>> stockSet = mRawStock.entrySet();
        int count = 0;
        String key = null;
        for (Map.Entry<String, Stock> entry : stockSet) {
            if (entry == null || entry.getValue() == null) {
                continue;
            }
            final Stock value = entry.getValue();
            // Only entries with mStock above zero are counted; key keeps the last one, which is
            // the only one when count ends at 1.
            if (value.mStock <= 0) {
                continue;
            }
            count++;
            key = entry.getKey();
        }
        if (count == 1 && !TextUtils.isEmpty(key)) {
            SKUParam skuParam = new SKUParam();
            try {
                // For "v12v34" the split is "", "12", "34", so index 1 fills vid1 and index 2
                // fills vid2; a third value id is ignored.
                final String[] split = key.split("v");
                if (split.length > 1) {
                    skuParam.vid1 = Integer.parseInt(split[1]);
                    if (split.length > 2) {
                        skuParam.vid2 = Integer.parseInt(split[2]);
                    }
                }
                param = skuParam;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return param;
    }

    /**
     * First stock whose key holds the value id, e.g. 12 matches "v12v34"; null when none does.
     */
    public Stock getSkuStock(int vid) {
        if (mRawStock != null) {
            for (Map.Entry<String, Stock> entry : mRawStock.entrySet()) {
                // Whole pieces are compared, so 12 does not match "v123v4"; when several keys hold
                // the id, the map's iteration order picks the winner.
                if (java.util.Arrays.asList(entry.getKey().split("v")).contains(String.valueOf(vid))) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    public Stock getSingleStock() {
        if (mRawStock == null) {
            return null;
        }
        // Only a map with exactly one entry returns a stock, whatever its count; an empty or
        // larger map gives null.
        if (mRawStock.size() == 1) {
            return mRawStock.entrySet().iterator().next().getValue();
        }
        return null;
    }

    public static class PayButton extends MineBexBaseModel {
        @SerializedName("title")
        public String title;
        @SerializedName("text")
        public String text;
    }

    public static class ShopKeeperColor extends MineBexBaseModel {
        @SerializedName("start_color")
        public String mStartColor;
        @SerializedName("end_color")
        public String mEndColor;
    }

    public static class FansPlusInfo extends MineBexBaseModel {
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("e_name")
        public String mEName;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("float_start_e_name")
        public String mFloatStartEName;
        @SerializedName("icon")
        public TitleIconBean mIconBean;
        @SerializedName("target_title")
        public String mTargetTitle;
    }

    public static class TitleIconBean extends MineBexBaseModel {
        @SerializedName("img")
        public String img;
        @SerializedName("icon_width")
        public int iconWidth;
        @SerializedName("icon_height")
        public int iconHeight;
    }

    public static class AddressInfo extends MineBexBaseModel {
        @SerializedName("address_id")
        public int mAddrId;
        @SerializedName("address")
        public String mAddr;
        @SerializedName("has_stock")
        public boolean mHasStock;
        @SerializedName("address_tag")
        public PromotionIconsModel mAddrTag;
        @SerializedName("iid")
        public int mIid;
        @SerializedName("desc")
        public String mDesc;
    }

    public static class RedCouponData extends MineBexBaseModel {
        /**
         * With no SerializedName here, Gson maps these by field name, and status starts at -1 so
         * an absent status differs from 0.
         */
        public String message;
        public int status = -1;
    }

    /**
     * Despite sitting among the nested classes, this is an instance field of BdSku, filled from
     * allowance_banner.
     */
    @SerializedName("allowance_banner")
    public AllowanceBannerInfo mAllowanceBannerInfo;

    public static class RedCouponInfo extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;
        @SerializedName("color")
        public String mColor;
        @SerializedName("font")
        public int mFont;
    }

    public static class PresellInfo extends MineBexBaseModel {
        /**
         * pay_button : {"title":"", "text":""}
         */
        @SerializedName("pay_button")
        public PayButton mPayButton;
        @SerializedName("promotion_price_desc")
        public String mPromotionPriceDesc;
        @SerializedName("region_deposit_price_text")
        public String regionDepositPriceText;
    }

    public static class ShemoreShipInfo extends MineBexBaseModel {
        /**
         * Mapped by field name, like RedCouponData.
         */
        public String tag;
        public String text;
        public String target;
        public Image icon;
    }
}
