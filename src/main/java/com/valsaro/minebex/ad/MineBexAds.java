/*
 * Holds the ad configuration payload that Gson maps from one JSON object, with one public field
 * per ad slot. Each @SerializedName string is the JSON key that fills its field, so the Java name
 * can be renamed freely but the string must match the payload exactly. A slot is either a plain
 * List of Ads or a HashMap from a string key to such a list, and Gson builds whichever type the
 * field declares. Any key missing from the payload leaves its field null, or 0 for the single long
 * field, so every reader has to null-check before use. The class itself has no logic; all
 * behaviour comes from the annotations and from MineBexBaseModel.
 */
package com.valsaro.minebex.ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.HashMap;
import java.util.List;

public class MineBexAds extends MineBexBaseModel {
    @SerializedName("splash_ads")
    @Expose
    public List<Ads> Splash;
    /**
     * The key "ads" fills a field named Loop, so find a slot by its annotation string rather than
     * by its Java name.
     */
    @Expose
    @SerializedName("ads")
    public List<Ads> Loop;
    @Expose
    @SerializedName("discover_chosen_header")
    public List<Ads> DiscoverBestAds;
    @Expose
    @SerializedName("trade_banners")
    public List<Ads> TradeShow;
    @Expose
    @SerializedName("promotion_shortcuts")
    public List<Ads> ShortCutPromotion;
    @Expose
    @SerializedName("shipping_top_banners")
    public List<Ads> ShippingAds;
    @Expose
    @SerializedName("tuan_promotion_shortcuts")
    public List<Ads> TuanShortCutPromotion;
    @Expose
    @SerializedName("promotion_pro_shortcuts")
    public List<Ads> mPromotionProShortCuts;
    @Expose
    @SerializedName("promotion_loop_shortcuts")
    public List<Ads> mPromotionLoopShortCuts;
    /**
     * A payload that sends an empty array here gives an empty list, while leaving the key out
     * gives null; callers must treat these two cases separately.
     */
    @Expose
    @SerializedName("bottom_tab_ads")
    public List<Ads> BottomTabAds;
    @Expose
    @SerializedName("icon_shortcuts")
    public List<Ads> ShortCutIcon;
    @Expose
    @SerializedName("activity_shortcuts")
    public List<Ads> ShortCutActivity;
    @Expose
    @SerializedName("topbar_ads")
    public List<Ads> TopBarAds;
    @Expose
    @SerializedName("top_promotion_banners")
    public List<Ads> TopPromotionBanners;
    @Expose
    @SerializedName("rating_banners")
    public List<Ads> Rating;
    @Expose
    @SerializedName("cart_banners")
    public List<Ads> Cart;
    @Expose
    @SerializedName("withdraw_banners")
    public List<Ads> WithdrawBanners;
    @Expose
    @SerializedName("mart_group_hot_ads")
    public List<Ads> martGroupHotAds;
    /**
     * The key carries a v2 marker that the field name drops, so a search by field name will not
     * turn up this key.
     */
    @Expose
    @SerializedName("martgoods_bargain_v2_banner_middle")
    public List<Ads> martgoodsBargainBannerMiddle;
    @Expose
    @SerializedName("martgoods_bargain_hot_ads")
    public List<Ads> martgoodsBargainHotAds;
    @Expose
    @SerializedName("martgoods_group_milk_banners")
    public List<Ads> MartgoodsGroupMilkBanners;
    @Expose
    @SerializedName("martgroup_header_banners")
    public List<Ads> MartgroupHeaderBanners;
    @Expose
    @SerializedName("pay_success_banners")
    public List<Ads> PaySuccess;
    @Expose
    @SerializedName("last_martshow_banners")
    public List<Ads> LastMartShow;
    @Expose
    @SerializedName("balance_banners")
    public List<Ads> BalanceBanners;
    @Expose
    @SerializedName("tuan_today_banners")
    public List<Ads> TuanToday;
    @Expose
    @SerializedName("tuan_tomorrow_banners")
    public List<Ads> TuanTomorrow;
    @Expose
    @SerializedName("tuan_bigbrand_banners")
    public List<Ads> TuanBigBrandBanners;
    @Expose
    @SerializedName("tuan_insert_two_squares")
    public List<Ads> TuanInsertTwoSquares;
    @Expose
    @SerializedName("tuan_insert_one_squares")
    public List<Ads> TuanInsertOneSquares;
    @Expose
    @SerializedName("tuan_large_banners")
    public List<Ads> TuanLargeBanners;
    @Expose
    @SerializedName("tuan_insert_squares")
    public List<Ads> TuanInsertSquares;
    @Expose
    @SerializedName("tuan_last_buy_banners")
    public List<Ads> TuanLastBuyBanners;
    @Expose
    @SerializedName("order_shipping_banners")
    public List<Ads> OrderShipping;
    @Expose
    @SerializedName("order_unrate_banners")
    public List<Ads> OrderUnrate;
    /**
     * order_refund_banners is read into AfterSalesShow; the key and the field use different
     * wording, and only the key decides the mapping.
     */
    @Expose
    @SerializedName("order_refund_banners")
    public List<Ads> AfterSalesShow;
    @Expose
    @SerializedName("register_ads")
    public List<Ads> RegisterAds;
    @Expose
    @SerializedName("pay_success_market_banners")
    public List<Ads> PaySuccessAds;
    @Expose
    @SerializedName("account_middle_banners")
    public List<Ads> AccountMiddleBanners;
    @Expose
    @SerializedName("account_user_invite_banners")
    public List<Ads> AccountUserInviteBanners;
    @Expose
    @SerializedName("account_banners")
    public List<Ads> AccountBanners;
    @Expose
    @SerializedName("user_common_function_one_shortcuts")
    public List<Ads> UserCommonFunction;
    @Expose
    @SerializedName("user_common_function_two_shortcuts")
    public List<Ads> UserCommonFunctionTwoShortcuts;
    @Expose
    @SerializedName("user_common_function_three_shortcuts")
    public List<Ads> UserCommonFunctionThreeShortcuts;
    /**
     * The field's spelling differs from its key popup_ads; Gson goes only by the annotation
     * string.
     */
    @Expose
    @SerializedName("popup_ads")
    public List<Ads> PopoupAds;
    @Expose
    @SerializedName("account_popup_ads")
    public List<Ads> MinePagePopupAds;
    /**
     * Keys of this numbered form carry no readable slot name, so the Java field name is the only
     * label a reader gets for them.
     */
    @Expose
    @SerializedName("sbeibei_604s")
    public List<Ads> AppRecommendations;
    @Expose
    @SerializedName("ctc_home_float_ads_two_squares")
    public List<Ads> AppCtcHomeFloatAdsTwoSquares;
    @Expose
    @SerializedName("sbeibei_570s")
    public List<Ads> MSHomeLoop;
    @Expose
    @SerializedName("old_martshow_ads")
    public List<Ads> MartShowSimple;
    @Expose
    @SerializedName("sbeibei_575s")
    public List<Ads> MSHomeHotAreaBelowFloor;
    @Expose
    @SerializedName("sbeibei_576s")
    public List<Ads> MSHomeFloor;
    @Expose
    @SerializedName("sbeibei_587s")
    public List<Ads> MS587;
    @Expose
    @SerializedName("home_top_hots")
    public List<Ads> MSTopCapsule;
    @Expose
    @SerializedName("sbeibei_621s")
    public List<Ads> MartShowCapsuleProductAds;
    @Expose
    @SerializedName("sbeibei_610s")
    public List<Ads> DiscoveryBuyHomePopAds;
    @SerializedName("sbeibei_728s")
    public List<Ads> MsHomeGenuineSecurity;
    @Expose
    @SerializedName("sbeibei_592s")
    public List<Ads> OldNewPopAds;
    @Expose
    @SerializedName("sbeibei_581s")
    public List<Ads> PaySuccessPopAds;
    @Expose
    @SerializedName("sbeibei_580s")
    public List<Ads> FightSuccessPopAds;
    @Expose
    @SerializedName("martshow_insert_banners")
    public List<Ads> MartShowPrimary;
    @Expose
    @SerializedName("martshow_insert_squares")
    public List<Ads> MartShowInsertSquares;
    @Expose
    @SerializedName("martshow_header_two_squares")
    public List<Ads> MartShowHeaderTwoSquares;
    @Expose
    @SerializedName("martshow_header_three_squares")
    public List<Ads> MartShowHeaderThreeSquares;
    @Expose
    @SerializedName("martshow_header_banners")
    public List<Ads> MartShowHeader;
    @Expose
    @SerializedName("new_member_ads")
    public List<Ads> MartShowNewMemberShop;
    @Expose
    @SerializedName("martshow_tomorrow_banners")
    public List<Ads> MartshowTomorrowAds;
    @Expose
    @SerializedName("icon_v57_shortcuts")
    public List<Ads> MartShowShortCutV57;
    @Expose
    @SerializedName("icon_v54_shortcuts")
    public List<Ads> MartShowFiveShortcut;
    /**
     * As a primitive long, this stays 0 rather than null when latest_config_time is missing; this
     * class does not fix its unit.
     */
    @Expose
    @SerializedName("latest_config_time")
    public long LastedConfigTime;
    @Expose
    @SerializedName("rn_oversea_banners")
    public List<Ads> RNOverseaBanners;
    @Expose
    @SerializedName("rn_top_banners")
    public List<Ads> RNTopBanners;
    @Expose
    @SerializedName("oversea_banners")
    public List<Ads> Oversea;
    @Expose
    @SerializedName("oversea_ads")
    public List<Ads> OverSeaAds;
    @Expose
    @SerializedName("oversea_tomorrow_banners")
    public List<Ads> OverseaTomorrow;
    @Expose
    @SerializedName("oversea_shortcuts")
    public List<Ads> OverseaBelowPromotion;
    @Expose
    @SerializedName("oversea_shangou_top_banners")
    public List<Ads> OverseaShangouTopBanners;
    @Expose
    @SerializedName("oversea_top_banners")
    public List<Ads> OverseaTopBanners;
    @Expose
    @SerializedName("oversea_poster_banners")
    public List<Ads> OverseaPosterBanners;
    /**
     * A JSON object under this key becomes a HashMap whose keys are the object's property names
     * and whose values are Ads lists; for example {"a":[...],"b":[]} gives two entries, the second
     * an empty list.
     */
    @Expose
    @SerializedName("oversea_daily_products")
    public HashMap<String, List<Ads>> OverSeaDailyProducts;
    @Expose
    @SerializedName("oversea_promotion_two_banners")
    public List<Ads> OverseaPromotionTwoBanners;
    @Expose
    @SerializedName("oversea_promotion_banners")
    public List<Ads> OverSeaPromotionBanners;
    /**
     * Map-typed slots like this one are looked up by a string key that the server supplies; a key
     * not present returns null from get, in the same way as a missing slot.
     */
    @Expose
    @SerializedName("oversea_category_shortcuts")
    public HashMap<String, List<Ads>> OverseaCategoryShortcuts; //oversea캐테고리的快捷入口
    @Expose
    @SerializedName("oversea_category_new_shortcuts")
    public HashMap<String, List<Ads>> OverseaCategoryNewShortcuts;
    @Expose
    @SerializedName("oversea_promotion_shortcuts")
    public List<Ads> OverseaPromotionShortcuts;//oversea品类运营入口
    @Expose
    @SerializedName("oversea_essence_three_promotion_shortcuts")
    public List<Ads> OverseaEssenceThreePromotionShortcuts;//oversea的精选入口

    @SerializedName("oversea_hot_category_top_banners")
    public HashMap<String, List<Ads>> OverseaHotCateTopBanners;//热门品类 顶部banner
    @SerializedName("oversea_hot_category_coop_brands")
    public HashMap<String, List<Ads>> OverseaHotCateCoopBrands;//热门品类 品类入口
    @SerializedName("oversea_hot_category_daily_promotions")
    public HashMap<String, List<Ads>> OverseaHotCateDailyPromotions;//热门品类 品类今日优惠
    @SerializedName("oversea_hot_category_coupons")
    public HashMap<String, List<Ads>> OverseaHotCateCoupons;//热门品类 品类优惠券 优惠券
    @SerializedName("oversea_hot_category_bulletins")
    public HashMap<String, List<Ads>> OverseaHotCateBulletins;//热门品类 品类公告

    @Expose
    @SerializedName("oversea_cat_banners")
    public HashMap<String, List<Ads>> OverseaCatBanners;
    @Expose
    @SerializedName("oversea_activity_banners")
    public HashMap<String, List<Ads>> OverseaActivityBanners;
    @Expose
    @SerializedName("oversea_activity_shortcuts")
    public HashMap<String, List<Ads>> OverseaActivityShortcuts;
    @Expose
    @SerializedName("oversea_cat_ads")
    public HashMap<String, List<Ads>> OverseaCatAds;
    @Expose
    @SerializedName("oversea_theme_top_banners")
    public HashMap<String, List<Ads>> OverseaThemeTopBanners;
    /**
     * page_hotspot_ad_dict fills MartShowFirstPageHotSpotAds; the "dict" key is parsed as a map
     * like the other keyed slots.
     */
    @Expose
    @SerializedName("page_hotspot_ad_dict")
    public HashMap<String, List<Ads>> MartShowFirstPageHotSpotAds;
    @Expose
    @SerializedName("martshow_cat_shortcuts")
    public HashMap<String, List<Ads>> MartShowCategoryAds;
    /**
     * This is a flat list, even though the surrounding martshow slots are maps.
     */
    @Expose
    @SerializedName("sbeibei_666s")
    public List<Ads> HomeHotspotAds;
    @Expose
    @SerializedName("home_html_ads")
    public List<Ads> HomeHtmlAds;
    @Expose
    @SerializedName("home_headlines_banners")
    public List<Ads> HomeHeadLinesBanners;
    @Expose
    @SerializedName("martshow_cat_ads")
    public HashMap<String, List<Ads>> MartShowCatAds;
    @Expose
    @SerializedName("martshow_cat_item_ads")
    public HashMap<String, List<Ads>> MartShowCatItemAds;
    /**
     * MartShowCated takes martshow_cat_banners as a map, whereas MartShowPrimary above takes
     * martshow_insert_banners as a single list.
     */
    @Expose
    @SerializedName("martshow_cat_banners")
    public HashMap<String, List<Ads>> MartShowCated;
    @Expose
    @SerializedName("martshow_cat_header_banners")
    public HashMap<String, List<Ads>> MartshowHeaderBanners;
    @Expose
    @SerializedName("martshow_cat_header_two_squares")
    public HashMap<String, List<Ads>> MartShowCatHeaderTwoSquares;
    /**
     * The key ends in _2 and is separate from martshow_cat_header_two_squares above; each field is
     * filled from its own key with no fallback between them.
     */
    @Expose
    @SerializedName("martshow_cat_header_two_squares_2")
    public HashMap<String, List<Ads>> MartShowNewFoodTwoSquares;
    @Expose
    @SerializedName("martshow_cat_hotact_banners")
    public HashMap<String, List<Ads>> martshowCatHotactBanners;

    /**
     * Buttom is the spelling the key uses, so the annotation string must keep it for the mapping
     * to hold; the field name can change freely.
     */
    @Expose
    @SerializedName("martshow_cat_hotcat_two_squares_buttom")
    public HashMap<String, List<Ads>> MartShowCatHotcatTwoSquaresButtom;
    @Expose
    @SerializedName("martshow_cat_hotact_one_squares")
    public HashMap<String, List<Ads>> MartShowCatHotactOneSquares;
    @Expose
    @SerializedName("martshow_cat_hotact_two_squares")
    public HashMap<String, List<Ads>> MartShowCatHotactTwoSquares;
    @Expose
    @SerializedName("martshow_cat_hotact_three_squares")
    public HashMap<String, List<Ads>> MartShowCatHotactThreeSquares;
    /**
     * Back to plain lists here: these martgoods and mart slots carry no map key.
     */
    @Expose
    @SerializedName("martshow_poster_banners")
    public List<Ads> MartShowPoster;
    @Expose
    @SerializedName("martgoods_tuan_three_banners")
    public List<Ads> MartGoodsTuanThreeBanners;

    @Expose
    @SerializedName("martgoods_group_milkpowder_babywear_banners")
    public List<Ads> MartGoodsGroupMilkpowderBabywearBanners;

    /**
     * tuanLimitHotAds and tuanLimitNightHotAds below come from separate keys; nothing in this
     * class chooses between them.
     */
    @Expose
    @SerializedName("mart_tuan_hot_ads")
    public List<Ads> tuanLimitHotAds;

    @Expose
    @SerializedName("mart_tuan_night_hot_ads")
    public List<Ads> tuanLimitNightHotAds;

    /**
     * The key uses the spelling activitys; it must stay as the payload sends it.
     */
    @Expose
    @SerializedName("mart_new_arrival_activitys")
    public List<Ads> mNewMartArrivalActivity;

    @Expose
    @SerializedName("mart_new_arrival_cate_shows")
    public List<Ads> mNewMartArrivalCatShow;

    @Expose
    @SerializedName("mart_new_arrival_promotion_cats")
    public List<Ads> mNewMartArrivalPromotionCat;

    @Expose
    @SerializedName("mart_new_arrival_banners")
    public List<Ads> mNewMartArrivalBanner;


    /**
     * The martshow_cat_* maps from here down share one shape, string key to Ads list, and differ
     * only in the JSON key each one reads.
     */
    @Expose
    @SerializedName("martshow_cat_insert_banners")
    public HashMap<String, List<Ads>> MartShowCatInsertBanners;

    @Expose
    @SerializedName("martshow_cat_icon_shortcuts")
    public HashMap<String, List<Ads>> MartShowCatIconShortcuts;

    @Expose
    @SerializedName("martshow_cat_four_squares")
    public HashMap<String, List<Ads>> MartShowCatFourSquares;

    @Expose
    @SerializedName("martshow_cat_four_shortcuts")
    public HashMap<String, List<Ads>> MartShowCatFourShortcuts;

    @Expose
    @SerializedName("martshow_cat_three_promotion_shortcuts")
    public HashMap<String, List<Ads>> MartShowCatThreePromotionShortcuts;

    @Expose
    @SerializedName("martshow_cat_two_squares")
    public HashMap<String, List<Ads>> MartShowCatTwoSquares;

    @Expose
    @SerializedName("martshow_cat_four_promotion_shortcuts")
    public HashMap<String, List<Ads>> MartShowCatFourPromotionShortcuts;

    @Expose
    @SerializedName("martshow_cat_five_promotion_shortcuts")
    public HashMap<String, List<Ads>> MartShowCatFivePromotionShortcuts;

    /**
     * The seven_three and seven_four keys are distinct strings; mixing them up in an annotation
     * would silently fill the wrong field.
     */
    @Expose
    @SerializedName("martshow_cat_seven_three_promotion_shortcuts")
    public HashMap<String, List<Ads>> MartShowCatSevenThreePromotionShortcuts;

    @Expose
    @SerializedName("martshow_cat_seven_four_promotion_shortcuts")
    public HashMap<String, List<Ads>> MartShowCatSevenFourPromotionShortcuts;

    /**
     * Plain list; a missing key leaves it null like every other slot.
     */
    @Expose
    @SerializedName("my_top_banners")
    public List<Ads> MyTopBanners;

    //分类
    @Expose
    @SerializedName("ctc_category_icons")
    public List<Ads> C2CCategoryIcons;
    /**
     * The category banners and shortcuts are maps, while the category icon slot just above is a
     * single list.
     */
    @Expose
    @SerializedName("ctc_category_banners")
    public HashMap<String, List<Ads>> C2CCategoryBanners;
    @Expose
    @SerializedName("ctc_category_shortcuts")
    public HashMap<String, List<Ads>> C2CCategoryShortcuts;//品类跳转入口

    @SerializedName("ctc_feed_detail_banners")
    public List<Ads> C2CFeedDetailBanners;
    @SerializedName("ctc_featured_market_banners")
    public List<Ads> C2CFeaturedMarketBanners;

    //下载广告位
    @Expose
    @SerializedName("ctc_download_banners")
    public List<Ads> C2CDownloadBanners;

    /**
     * The ctc_* slots that follow are mostly flat lists; only the category banners and shortcuts
     * above are keyed maps.
     */
    @Expose
    @SerializedName("ctc_ads")
    public List<Ads> C2CAds;
    @Expose
    @SerializedName("ctc_shortcuts")
    public List<Ads> C2CShortCuts;

    /**
     * Although its key has a ctc_ prefix, this field's name leaves the prefix out; the prefix
     * lives only in the annotation string.
     */
    @Expose
    @SerializedName("ctc_redemption_personpage_headers")
    public List<Ads> RedemptionPersonpageHeaders;

    @Expose
    @SerializedName("ctc_mine_ads")
    public List<Ads> C2CMineAds;

    @Expose
    @SerializedName("ctc_mine_shortcuts")
    public List<Ads> C2CMineShortcuts;

    //首页二宫格入口
    @Expose
    @SerializedName("ctc_home_two_shortcuts")
    public List<Ads> C2CHomeTwoShortCut;
    @Expose
    @SerializedName("ctc_hot_tab_shortcuts")
    public List<Ads> C2CHotTabShortCuts;
    /**
     * Each ctc_homepage_* key fills its own field; no field here derives from another.
     */
    @Expose
    @SerializedName("ctc_homepage_slide_shortcuts")
    public List<Ads> C2CHomepageSlideShortCuts;
    @Expose
    @SerializedName("ctc_homepage_activity_shortcuts")
    public List<Ads> C2CHomepageActivityShortCuts;
    @Expose
    @SerializedName("ctc_homepage_new_featured_market_shortcuts")
    public List<Ads> C2CHomepageNewFeaturedMarketShortCuts;

    @Expose
    @SerializedName("hongren_top_three_shortcuts")
    public List<Ads> HongrenTopThreeShortcuts;
    @Expose
    @SerializedName("hongren_four_module_shortcuts")
    public List<Ads> HongrenFourModuleShortcuts;//四个模块
    /**
     * Serval is spelled the same way in the key and in the field; the key string is what must
     * match the payload.
     */
    @Expose
    @SerializedName("ctc_home_category_serval_shortcuts")
    public List<Ads> C2CHomeCategoryServalShortcuts;
    @Expose
    @SerializedName("ctc_ranking_strategy_ads_three_squares")
    public List<Ads> CtcRankingStrategyAdsThreeSquares;
    @Expose
    @SerializedName("ctc_discovery_promotion_banners")
    public List<Ads> C2CDiscoveryPromotionBanners;
    @Expose
    @SerializedName("ctc_discovery_ads_banners")
    public List<Ads> C2CDiscoveryAdsBanners;
    @Expose
    @SerializedName("ctc_discovery_shortcuts")
    public List<Ads> C2CDiscoveryShortcuts;
    @Expose
    @SerializedName("ctc_discovery_headlines_banners")
    public List<Ads> C2CDiscoveryHeadlinesBanners;// 发现tab头条广告位
    @Expose
    @SerializedName("ctc_product_cat_shortcuts")
    public List<Ads> C2CProductCatShortcuts;
    /**
     * The six ctc_redemption_* shortcut slots here come in word and img pairs, and each pair maps
     * to separate fields.
     */
    @Expose
    @SerializedName("ctc_redemption_new_word_shortcuts")
    public List<Ads> RedemptionNewWordShortcuts;
    @Expose
    @SerializedName("ctc_redemption_weekly_img_shortcuts")
    public List<Ads> RedemptionWeeklyImgShortcuts;
    @Expose
    @SerializedName("ctc_redemption_weekly_word_shortcuts")
    public List<Ads> RedemptionWeeklyWordShortcuts;
    @Expose
    @SerializedName("ctc_redemption_item_word_shortcuts")
    public List<Ads> RedemptionItemWordShortcuts;
    @Expose
    @SerializedName("ctc_redemption_person_word_shortcuts")
    public List<Ads> RedemptionPersonWordShortcuts;
    @Expose
    @SerializedName("ctc_redemption_person_img_shortcuts")
    public List<Ads> RedemptionPersonImgShortcuts;

    @Expose
    @SerializedName("ctc_bottom_popup_ads")
    public List<Ads> C2CBottomPopupAds;//底部弹窗广告
    @Expose
    @SerializedName("ctc_account_banners")
    public List<Ads> C2CAccountBanners;//我的

    @Expose
    @SerializedName("setting_banners")
    public List<Ads> NewSettingsBanners;//新版设置banner广告
    @SerializedName("sbeibei_653s")
    public List<Ads> MsHomeLoopAds;
    @SerializedName("sbeibei_647s")
    public List<Ads> MsSuspensionIconAds;

    @Expose
    @SerializedName("message_header_banners")
    public List<Ads> MessageCenterHeaderBanners;//消息中心头部广告位

    @SerializedName("sbeibei_625s")
    public List<Ads> MsIconAds;

    @SerializedName("sbeibei_695s")
    public List<Ads> MaterialLoopAds;

    @Expose
    @SerializedName("martshow_middle_banners")
    public List<Ads> MartshowMiddleBanners;

    //首页热促
    @SerializedName("sbeibei_705s")
    public List<Ads> MsSecKillAds;

    /**
     * A list of Ads, despite the "word" in its key; the payload decides what each Ads entry holds.
     */
    @Expose
    @SerializedName("martshow_food_category_word")
    public List<Ads> MartshowFoodCategoryWord;
    /**
     * Keyed map; a daily-info key missing from the map returns null on lookup.
     */
    @Expose
    @SerializedName("martshow_daily_info_ads")
    public HashMap<String, List<Ads>> MartshowDailyInfoAds;

    /**
     * The key nynj is used exactly as it stands; the field is a map like the other keyed slots.
     */
    @Expose
    @SerializedName("nynj")
    public HashMap<String, List<Ads>> MartShowGoodsMix;

    @Expose
    @SerializedName("big_promotion_ad_shortcuts")
    public List<Ads> BigPromotionAdShortcuts;

    /**
     * The four ctc_shake_* slots are separate flat lists, each filled on its own from its key.
     */
    @Expose
    @SerializedName("ctc_shake_activity_ads")
    public List<Ads> CtcShakeActivityAds;

    @Expose
    @SerializedName("ctc_shake_top_ads")
    public List<Ads> CtcShakeTopAds;

    @Expose
    @SerializedName("ctc_shake_main_ads")
    public List<Ads> CtcShakeMainAds;

    @Expose
    @SerializedName("ctc_shake_bottom_ads")
    public List<Ads> CtcShakeBottomAds;


    @Expose
    @SerializedName("martshow_woman_dress_nas")
    public List<Ads> MartShowWomanDressNas;

}
