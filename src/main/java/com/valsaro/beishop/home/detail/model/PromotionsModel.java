/*
 * Describes one promotion block parsed by Gson, with title, colors, icons, discount details, apply
 * state, rule link and beihua dialog data. The type constants name values that promotionType may
 * carry; nothing in this class compares against them. Fields whose keys are missing keep Java
 * defaults: null for strings, lists and nested models, 0 for ints, false for booleans.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PromotionsModel extends MineBexBaseModel {
    /**
     * These string constants are meant to be compared with promotionType by callers; this class
     * does not use them itself.
     */
    public static final String PROMOTION_TYPE_DISCOUNT = "promote_activity";
    public static final String PROMOTION_TYPE_NEW_FANS = "new_fans_activity";
    public static final String PROMOTION_TYPE_SALE_ACTIVITY = "sale_activity";
    public static final String PROMOTION_TYPE_COUPON = "promotion_item_coupon";
    public static final String PROMOTION_TYPE_VIP = "promotion_vip";
    public static final String PROMOTION_FANS_WELFARE = "fans_coupon_promotion";
    public static final String PROMOTION_ITEM_COUPON_ACTIVITY = "promotion_item_coupon_activity";
    public static final String PROMOTION_TYPE_ACTIVITY = "activity";
    public static final String PROMOTION_TYPE_BEI_HUA = "beihua_promotion";
    public static final String PROMOTION_TYPE_BEI_ACTIVITY = "beilei_act_activity";
    public static final String PROMOTION_TYPE_HOT_ACTIVITY = "hot_activity_promotion";

    /**
     * Field name differs from its key: message is read from promotion_title.
     */
    @SerializedName("promotion_title")
    public String message;
    /**
     * promotionEnd and promotionBegin are plain ints with no unit set here; each is 0 when its key
     * is absent.
     */
    @SerializedName("promotion_end")
    public int promotionEnd;
    @SerializedName("promotion_begin")
    public int promotionBegin;
    @SerializedName("promotion_type")
    public String promotionType;
    // 小蜜蜂提示
    @SerializedName("promotion_tip")
    public String promotionTip;
    /**
     * Colors are kept as raw strings and are not parsed or checked here.
     */
    @SerializedName("promotion_tip_color")
    public String promotionTipColor;
    // 优惠组件的左侧icon
    @SerializedName("promotion_icon")
    public PromotionIconsModel promotionIcon;
    // 优惠组件右侧小图标
    @SerializedName("right_promotion_icon")
    public PromotionIconsModel mRightPromotionIcon;
    // 优惠组件背景颜色
    @SerializedName("promotion_background")
    public String promotionBgColor;
    /**
     * Like the other color fields, the title color stays a raw string.
     */
    @SerializedName("promotion_title_color")
    public String promotionTitleColor;
    // 不同类型的优惠的折扣信息
    @SerializedName("activity_infos")
    public List<PromotionDiscountModel> discountModelList;
    //挑战红说明文字
    @SerializedName("promotion_helper_detail")
    public String mPromotionHelperInfoDetail;
    //折扣类型
    @SerializedName("promotion_helper")
    public String mPromotionHelperInfo;
    /**
     * Defaults to false when promotion_can_apply is missing, so a payload without it reads as not
     * applicable.
     */
    @SerializedName("promotion_can_apply")
    public boolean mPromotionCanApply;
    /**
     * mPromotionApplyId and mPromotionApplyDesc are plain strings, null when absent.
     */
    @SerializedName("promotion_apply_id")
    public String mPromotionApplyId;
    @SerializedName("promotion_apply_desc")
    public String mPromotionApplyDesc;
    @SerializedName("promotion_title_icon")
    public String promotionTitleIcon;
    // icon prometion
    @SerializedName("promotion_content_icon")
    public PromotionIconsModel promotionContentIcon;

    /**
     * Int margin read straight from the payload; 0 when the key is missing.
     */
    @SerializedName("promotion_margin_bottom")
    public int promotionMarginBottom;

    /**
     * Arrow visibility is false unless the payload sets it.
     */
    @SerializedName("promotion_arrow_show")
    public boolean showPromotionArrow;

    @SerializedName("promotion_rule_url")
    public String ruleUrl;

    /**
     * Int analysis type, 0 when absent; no value set is defined in this class.
     */
    @SerializedName("analyse_type")
    public int analyseType;

    /**
     * The JSON key is tags, though the field is a list of coupon models; null when absent.
     */
    @SerializedName("tags")
    public List<PromotionWpCouponModel> wpCouponModelList;

    /**
     * Boolean html flag from is_html, false by default.
     */
    @SerializedName("is_html")
    public boolean isHtmlContent;

    /**
     * beihuaType is a raw string, separate from promotionType, and goes with the beihua dialog
     * info below.
     */
    @SerializedName("beihua_type")
    public String beihuaType;

    @SerializedName("beihua_dialog_info")
    public PdtBeihuaDialogModel beihuaDialogInfo;
}
