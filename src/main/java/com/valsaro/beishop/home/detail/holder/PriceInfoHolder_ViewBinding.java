/*
 * Wires the view fields of a PriceInfoHolder to the child views of one inflated root, and later
 * releases them. The constructor finds each field by resource id through ButterKnife's Utils.
 * Utils throws IllegalStateException naming the field when the id is absent or the view has
 * another type, so a layout missing any one of these views fails at bind time rather than later
 * through a null field. unbind nulls the same fields and the stored target, so the holder's views
 * may be used only between construction and the single allowed unbind call.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.DoubleCommissionView;
import com.valsaro.beishop.home.detail.view.ObmPdtCountDownView;
import com.valsaro.beishop.home.detail.view.PointBannerView;
import com.valsaro.beishop.home.detail.view.WeightInfoView;
import com.valsaro.beishop.home.home.view.TipsView;

public class PriceInfoHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats a null value as proof that the bindings
   * were already cleared.
   */
  private PriceInfoHolder target;

  /**
   * Must run on the UI thread, and source must already hold the inflated price-info layout,
   * because every lookup searches source's subtree by id. Fields are assigned top to bottom, so
   * the first missing or wrongly typed view throws and leaves every later field unassigned.
   */
  @UiThread
  public PriceInfoHolder_ViewBinding(PriceInfoHolder target, View source) {
    // Stored before any lookup, so the target is recorded even if one of the lookups below throws.
    this.target = target;

    // The quoted string is used only in the exception message to name the field when a lookup
    // fails; renaming a field without updating its string leaves that message pointing at the old
    // name.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llPriceAndEarnArea = Utils.findRequiredViewAsType(source, R.id.container_price_earn_area, "field 'llPriceAndEarnArea'", LinearLayout.class);
    target.llEarnInfoAndIcons = Utils.findRequiredViewAsType(source, R.id.container_earn_icons, "field 'llEarnInfoAndIcons'", LinearLayout.class);
    // Typed as TextView, so the view under tv_divider must be a TextView or a subclass of it; a
    // plain View there makes the cast throw.
    target.vPriceDivider = Utils.findRequiredViewAsType(source, R.id.tv_divider, "field 'vPriceDivider'", TextView.class);
    target.llPriceIcon = Utils.findRequiredViewAsType(source, R.id.ll_price_icon, "field 'llPriceIcon'", LinearLayout.class);
    target.tvEarnDesc = Utils.findRequiredViewAsType(source, R.id.tv_earn_desc, "field 'tvEarnDesc'", TextView.class);
    target.tvEarn = Utils.findRequiredViewAsType(source, R.id.tv_earn, "field 'tvEarn'", TextView.class);
    target.tvSale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'tvSale'", TextView.class);
    target.tvStock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tvStock'", TextView.class);
    // findRequiredView does no cast, unlike the AsType variant, so this field accepts any View
    // type under container_service; the same holds for containerOverseaInfo, mItemView,
    // mPdtSummaryView and mViewBottom.
    target.containerService = Utils.findRequiredView(source, R.id.container_service, "field 'containerService'");
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.ivTipsTag = Utils.findRequiredViewAsType(source, R.id.iv_service_tag, "field 'ivTipsTag'", ImageView.class);
    target.tvTipsTag = Utils.findRequiredViewAsType(source, R.id.tv_service_tag, "field 'tvTipsTag'", TextView.class);
    target.containerOverseaInfo = Utils.findRequiredView(source, R.id.container_oversea_info, "field 'containerOverseaInfo'");
    target.mIvOverseaIcon = Utils.findRequiredViewAsType(source, R.id.iv_Oversea_icon, "field 'mIvOverseaIcon'", ImageView.class);
    target.ivCountryIcon = Utils.findRequiredViewAsType(source, R.id.iv_country_icon, "field 'ivCountryIcon'", ImageView.class);
    target.tvCountryFrom = Utils.findRequiredViewAsType(source, R.id.tv_country_from, "field 'tvCountryFrom'", TextView.class);
    target.tvShippingInfo = Utils.findRequiredViewAsType(source, R.id.tv_shipping_info, "field 'tvShippingInfo'", TextView.class);
    target.tvTaxInfo = Utils.findRequiredViewAsType(source, R.id.tv_tax_info, "field 'tvTaxInfo'", TextView.class);
    // Cast to LinearLayout, so the layout must declare a LinearLayout under tv_promotion_icons
    // whatever the tv prefix suggests; mTvLogo below follows the same rule.
    target.mPromotionIcons = Utils.findRequiredViewAsType(source,R.id.tv_promotion_icons, "field 'mPromotionIcons'", LinearLayout.class);
    target.mPromotionListContainer = Utils.findRequiredViewAsType(source, R.id.container_promotions, "field 'mPromotionListContainer'", LinearLayout.class);
    target.mTvPrePromotion = Utils.findRequiredViewAsType(source, R.id.tv_pre_promotion, "field 'mTvPrePromotion'", TextView.class);
    target.mTvCompensate = Utils.findRequiredViewAsType(source, R.id.tv_compensate,"field 'mTvCompensate'", TextView.class);
    target.mTvLogo = Utils.findRequiredViewAsType(source, R.id.tv_logo, "field 'mTvLogo'", LinearLayout.class);
    target.mTvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'mTvCollection'", TextView.class);
    target.mIvCollection= Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'mIvCollection'", ImageView.class);
    target.mItemView= Utils.findRequiredView(source, R.id.ll_collection, "field 'mItemView'");
    target.mIvDirectSupply= Utils.findRequiredViewAsType(source,R.id.direct_supply_img,"field 'mIvDirectSupply'", ImageView.class);
    target.mTvFightNum  = Utils.findRequiredViewAsType(source,R.id.tv_fight_num,"field 'mTvFightNum'",TextView.class);
    target.mLlpresellinfo = Utils.findRequiredViewAsType(source, R.id.ll_presell_info, "field 'mLlpresellinfo'", LinearLayout.class);
    target.mTvpreselldesc = Utils.findRequiredViewAsType(source, R.id.tv_presell_desc, "field 'mTvpreselldesc'", TextView.class);
    target.mTvpreselltime = Utils.findRequiredViewAsType(source, R.id.tv_presell_time, "field 'mTvpreselltime'", TextView.class);
    target.mTvDeduction = Utils.findRequiredViewAsType(source,R.id.tv_deduction,"field 'mTvDeduction'",TextView.class);
    target.mTvDiscount = Utils.findRequiredViewAsType(source,R.id.tv_discount,"field 'mTvDiscount'", TextView.class);
    target.mTvDiscountUnit = Utils.findRequiredViewAsType(source,R.id.tv_discount_unit,"field 'mTvDiscountUnit'",TextView.class);
    target.mLlSalePrice = Utils.findRequiredViewAsType(source,R.id.ll_sale_price,"field 'mLlSalePrice'",LinearLayout.class);
    target.mShopkeeperIcon = Utils.findRequiredViewAsType(source,R.id.ll_shopkeeper_icon,"field 'mShopkeeperIcon'",LinearLayout.class);
    // Custom types such as VariableSizePriceTextView, and the detail views further down, must
    // appear in the layout as that exact class or a subclass, or the cast inside
    // findRequiredViewAsType throws.
    target.mTvShopkeeperPrice = Utils.findRequiredViewAsType(source, R.id.tv_shopkeeper_price, "field 'mTvShopkeeperPrice'", VariableSizePriceTextView.class);
    target.mTvSaleDown = Utils.findRequiredViewAsType(source,R.id.tv_sale_down,"field 'mTvSaleDown'",TextView.class);
    target.mTvShopkeeperMin = Utils.findRequiredViewAsType(source,R.id.tv_shopkeeper_min,"field 'mTvShopkeeperMin'",TextView.class);
    target.mIvOnlyHelp = Utils.findRequiredViewAsType(source,R.id.iv_only_help,"field 'mIvOnlyHelp'",ImageView.class);
    target.mIvHelp = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'mIvHelp'", ImageView.class);
    target.mIvArrowSellerPriceSubsidyDesc = Utils.findRequiredViewAsType(source, R.id.iv_arrow_seller_price_subsidy_desc, "field 'mIvArrowSellerPriceSubsidyDesc'", ImageView.class);
    target.mLlPdtSellerPriceSubsidyDesc = Utils.findRequiredViewAsType(source, R.id.ll_pdt_seller_price_subsidy_desc, "field 'mLlPdtSellerPriceSubsidyDesc'", LinearLayout.class);
    target.mTvSellerPriceSubsidyDesc = Utils.findRequiredViewAsType(source, R.id.tv_seller_price_subsidy_desc, "field 'mTvSellerPriceSubsidyDesc'", TextView.class);
    target.mDoubleCommissionView = Utils.findRequiredViewAsType(source, R.id.double_commission_view, "field 'mDoubleCommissionView'", DoubleCommissionView.class);
    target.mPointBannerView = Utils.findRequiredViewAsType(source, R.id.point_banner_view, "field 'mPointBannerView'", PointBannerView.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'mTipsView'", TipsView.class);
    target.mWeightInfoView = Utils.findRequiredViewAsType(source, R.id.weight_info_view, "field 'mWeightInfoView'", WeightInfoView.class);
    target.mTvPreSellerTitle = Utils.findRequiredViewAsType(source, R.id.tv_pre_seller_title, "field 'mTvPreSellerTitle'", TextView.class);
    target.mIvTitleIcon = Utils.findRequiredViewAsType(source, R.id.iv_title_icon, "field 'mIvTitleIcon'", ImageView.class);
    // Kept as a plain View, while its text child is typed separately on the next line.
    target.mPdtSummaryView = Utils.findRequiredView(source, R.id.cl_pdt_summary_container, "field 'mPdtSummaryView'");
    target.mTvPdtSummary = Utils.findRequiredViewAsType(source, R.id.tv_pdt_summary, "field 'mTvPdtSummary'", TextView.class);
    target.mViewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'mViewBottom'");
    target.mTvSellPoint = Utils.findRequiredViewAsType(source, R.id.tv_sell_point, "field 'mTvSellPoint'", TextView.class);
    target.mObmPdtCountdown = Utils.findRequiredViewAsType(source, R.id.obm_pdt_countdown, "field 'mObmPdtCountdown'", ObmPdtCountDownView.class);
    target.mSuperGiftPriceContainer = Utils.findRequiredViewAsType(source, R.id.container_super_gift_price, "field 'mSuperGiftPriceContainer'", LinearLayout.class);
    // Because every lookup throws instead of returning null, all fields listed here are non-null
    // once the constructor returns normally.
    target.mTvSuperGiftPrice = Utils.findRequiredViewAsType(source, R.id.tv_price_super_gift, "field 'mTvSuperGiftPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceInfoHolder target = this.target;
    // Guards against a second unbind: after the first call the target is null, so a repeat call
    // throws instead of silently doing nothing. The target is nulled before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the holder's view fields are null, so holder code that calls into
    // them after unbind throws NullPointerException.
    target.tvTitle = null;
    target.llPriceAndEarnArea = null;
    target.llEarnInfoAndIcons = null;
    target.vPriceDivider = null;
    target.llPriceIcon = null;
    target.tvEarnDesc = null;
    target.tvEarn = null;
    target.tvSale = null;
    target.tvStock = null;
    target.containerService = null;
    target.tvTip = null;
    target.ivTipsTag = null;
    target.tvTipsTag = null;
    target.containerOverseaInfo = null;
    target.mIvOverseaIcon = null;
    target.ivCountryIcon = null;
    target.tvCountryFrom = null;
    target.tvShippingInfo = null;
    target.tvTaxInfo = null;
    target.mPromotionIcons = null;
    target.mPromotionListContainer = null;
    target.mTvPrePromotion = null;
    target.mTvCompensate = null;
    target.mTvLogo = null;
    target.mTvCollection = null;
    target.mIvCollection = null;
    target.mItemView = null;
    target.mIvDirectSupply = null;
    target.mTvFightNum = null;
    target.mLlpresellinfo = null;
    target.mTvpreselldesc = null;
    target.mTvpreselltime = null;
    target.mTvDeduction = null;
    target.mTvDiscount = null;
    target.mTvDiscountUnit = null;
    target.mLlSalePrice = null;
    target.mShopkeeperIcon = null;
    target.mTvShopkeeperPrice = null;
    target.mTvSaleDown = null;
    target.mTvShopkeeperMin = null;
    target.mIvOnlyHelp = null;
    target.mIvHelp = null;
    target.mIvArrowSellerPriceSubsidyDesc = null;
    target.mLlPdtSellerPriceSubsidyDesc = null;
    target.mTvSellerPriceSubsidyDesc = null;
    target.mDoubleCommissionView = null;
    target.mPointBannerView = null;
    target.mTipsView = null;
    target.mWeightInfoView = null;
    target.mTvPreSellerTitle = null;
    target.mIvTitleIcon = null;
    target.mPdtSummaryView = null;
    target.mTvPdtSummary = null;
    target.mViewBottom = null;
    target.mTvSellPoint = null;
    target.mObmPdtCountdown = null;
    // This list must match the constructor field for field; a field that is bound there but not
    // cleared here keeps its view reachable after unbind.
    target.mSuperGiftPriceContainer=null;
    target.mTvSuperGiftPrice=null;
  }
}
