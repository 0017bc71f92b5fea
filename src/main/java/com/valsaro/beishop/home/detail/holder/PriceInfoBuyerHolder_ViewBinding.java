/*
 * Wires a PriceInfoBuyerHolder to the views of its price and buyer-info layout and later releases
 * them. The constructor takes the holder and a root view, looks up each child by resource id under
 * that root, and stores it in the matching holder field. Calling unbind() then sets those same
 * fields back to null and drops this object's reference to the holder. The holder's fields are the
 * shared state: they stay null until the constructor has run and become null again after unbind(),
 * so the holder may only touch them in between.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

/**
 * Implements the ButterKnife Unbinder contract, so the owner can keep this object and call
 * unbind() once when the views are no longer wanted.
 */
public class PriceInfoBuyerHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It is set by the constructor and cleared by unbind(), which uses a null
   * value to detect a repeated unbind.
   */
  private PriceInfoBuyerHolder target;

  /**
   * Annotated for the UI thread because it reads the view tree. Any required id that is missing
   * under source, or that points to a view of the wrong type, throws an IllegalStateException and
   * stops binding at that field.
   */
  @UiThread
  public PriceInfoBuyerHolder_ViewBinding(PriceInfoBuyerHolder target, View source) {
    // Stored before the lookups, so the holder is recorded even if a later lookup throws partway
    // through.
    this.target = target;

    // findRequiredViewAsType searches source for the id and casts the result to the given class.
    // The quoted field name is used only in the exception message, so a failure names the holder
    // field rather than just the numeric id.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llPriceArea = Utils.findRequiredViewAsType(source, R.id.container_price_sell_count, "field 'llPriceArea'", LinearLayout.class);
    target.llOriginPriceAndSaleInfo = Utils.findRequiredViewAsType(source, R.id.container_origin_price_sale_info, "field 'llOriginPriceAndSaleInfo'", LinearLayout.class);
    // Bound as the custom VariableSizePriceTextView, so the layout must declare that exact class
    // (or a subclass) for this id, or the cast check throws.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", VariableSizePriceTextView.class);
    target.mTvPriceMin = Utils.findRequiredViewAsType(source, R.id.tv_price_min, "field 'mTvPriceMin'", TextView.class);
    target.mShopkeeperIcon = Utils.findRequiredViewAsType(source, R.id.ll_shopkeeper_icon, "field 'mShopkeeperIcon'", LinearLayout.class);
    target.tvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'tvOriginPrice'", TextView.class);
    target.llPriceIcon = Utils.findRequiredViewAsType(source, R.id.ll_price_icon, "field 'llPriceIcon'", LinearLayout.class);
    target.tvStockInfo = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tvStockInfo'", TextView.class);
    // findRequiredView returns a plain View with no cast, so containerService can be any view type
    // in the layout as long as the id exists.
    target.containerService = Utils.findRequiredView(source, R.id.container_service, "field 'containerService'");
    target.tvSale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'tvSale'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.ivTipsTag = Utils.findRequiredViewAsType(source, R.id.iv_service_tag, "field 'ivTipsTag'", ImageView.class);
    target.tvTipsTag = Utils.findRequiredViewAsType(source, R.id.tv_service_tag, "field 'tvTipsTag'", TextView.class);
    target.containerOverseaInfo = Utils.findRequiredView(source, R.id.container_oversea_info, "field 'containerOverseaInfo'");
    // The id keeps its mixed-case spelling, and the layout must use the same spelling for the
    // lookup to succeed.
    target.mIvOverseaIcon = Utils.findRequiredViewAsType(source, R.id.iv_Oversea_icon, "field 'mIvOverseaIcon'", ImageView.class);
    target.ivCountryIcon = Utils.findRequiredViewAsType(source, R.id.iv_country_icon, "field 'ivCountryIcon'", ImageView.class);
    target.tvCountryFrom = Utils.findRequiredViewAsType(source, R.id.tv_country_from, "field 'tvCountryFrom'", TextView.class);
    target.tvShippingInfo = Utils.findRequiredViewAsType(source, R.id.tv_shipping_info, "field 'tvShippingInfo'", TextView.class);
    target.tvTaxInfo = Utils.findRequiredViewAsType(source, R.id.tv_tax_info, "field 'tvTaxInfo'", TextView.class);
    target.mPromotionListContainer = Utils.findRequiredViewAsType(source, R.id.container_promotions, "field 'mPromotionListContainer'", LinearLayout.class);
    // Although the id starts with tv_, the field is typed and checked as a LinearLayout, so the
    // layout element for this id has to be a LinearLayout.
    target.mPromotionIcons = Utils.findRequiredViewAsType(source, R.id.tv_promotion_icons, "field 'mPromotionIcons'", LinearLayout.class);
    target.mTvPrePromotion = Utils.findRequiredViewAsType(source, R.id.tv_pre_promotion, "field 'mTvPrePromotion'", TextView.class);
    target.mTvCompensate = Utils.findRequiredViewAsType(source, R.id.tv_compensate, "field 'mTvCompensate'", TextView.class);
    target.mTvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'mTvCollection'", TextView.class);
    target.mIvCollection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'mIvCollection'", ImageView.class);
    // mItemView is bound to the ll_collection id as an untyped View, next to the collection text
    // and icon above it.
    target.mItemView = Utils.findRequiredView(source, R.id.ll_collection, "field 'mItemView'");
    // Bound without a cast, so the divider can be any view type.
    target.vPriceDivider = Utils.findRequiredView(source, R.id.tv_divider, "field 'vPriceDivider'");
    target.tvGrowth = Utils.findRequiredViewAsType(source, R.id.tv_growth, "field 'tvGrowth'", TextView.class);
    target.mIvDirectSupply = Utils.findRequiredViewAsType(source, R.id.direct_supply_img, "field 'mIvDirectSupply'", ImageView.class);
    target.mTvFightNum = Utils.findRequiredViewAsType(source, R.id.tv_fight_num, "field 'mTvFightNum'", TextView.class);
    target.mLlpresellinfo = Utils.findRequiredViewAsType(source, R.id.ll_presell_info, "field 'mLlpresellinfo'", LinearLayout.class);
    target.mTvpreselldesc = Utils.findRequiredViewAsType(source, R.id.tv_presell_desc, "field 'mTvpreselldesc'", TextView.class);
    target.mTvpreselltime = Utils.findRequiredViewAsType(source, R.id.tv_presell_time, "field 'mTvpreselltime'", TextView.class);
    target.mTvDeduction = Utils.findRequiredViewAsType(source, R.id.tv_deduction, "field 'mTvDeduction'", TextView.class);
    target.mRedPackagePrice = Utils.findRequiredViewAsType(source, R.id.tv_red_package_price, "field 'mRedPackagePrice'", TextView.class);
    target.mRlRedPackageContainer = Utils.findRequiredViewAsType(source, R.id.rl_red_package_container, "field 'mRlRedPackageContainer'", RelativeLayout.class);
    target.mRedPackagePriceSpecial = Utils.findRequiredViewAsType(source, R.id.tv_red_package_price_special, "field 'mRedPackagePriceSpecial'", TextView.class);
    target.mLlRedPackageIcon = Utils.findRequiredViewAsType(source, R.id.ll_red_package_icon, "field 'mLlRedPackageIcon'", LinearLayout.class);
    target.mRlRedRight = Utils.findRequiredViewAsType(source, R.id.rl_red_right, "field 'mRlRedRight'", RelativeLayout.class);
    target.mTvSaveMoney = Utils.findRequiredViewAsType(source, R.id.tv_save_money, "field 'mTvSaveMoney'", TextView.class);
    // The fields from here on use project view classes such as DoubleCommissionView,
    // PointBannerView, WeightInfoView and TipsView. Each layout element must be declared as that
    // class or a subclass of it.
    target.mDoubleCommissionView = Utils.findRequiredViewAsType(source, R.id.double_commission_view, "field 'mDoubleCommissionView'", DoubleCommissionView.class);
    target.mLlUpgradeVip = Utils.findRequiredViewAsType(source, R.id.ll_upgrade_vip, "field 'mLlUpgradeVip'", LinearLayout.class);
    target.mIvVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'mIvVipIcon'", ImageView.class);
    target.mTvUpgradeDesc = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_desc, "field 'mTvUpgradeDesc'", TextView.class);
    target.mTvUpgradeTitle = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_title, "field 'mTvUpgradeTitle'", TextView.class);
    target.mIvUpgradeArrow = Utils.findRequiredViewAsType(source, R.id.iv_upgrade_arrow, "field 'mIvUpgradeArrow'", ImageView.class);
    target.mPointBannerView = Utils.findRequiredViewAsType(source, R.id.point_banner_view, "field 'mPointBannerView'", PointBannerView.class);
    target.mWeightInfoView = Utils.findRequiredViewAsType(source, R.id.weight_info_view, "field 'mWeightInfoView'", WeightInfoView.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'mTipsView'", TipsView.class);
    target.mTvPreFansTitle = Utils.findRequiredViewAsType(source, R.id.tv_pre_buyer_title, "field 'mTvPreFansTitle'", TextView.class);
    target.mIvTitleIcon = Utils.findRequiredViewAsType(source, R.id.iv_title_icon, "field 'mIvTitleIcon'", ImageView.class);
    // Untyped lookup for the summary container. Only mTvPdtSummary below is checked as a TextView.
    target.mPdtSummaryView = Utils.findRequiredView(source, R.id.cl_pdt_summary_container, "field 'mPdtSummaryView'");
    target.mTvPdtSummary = Utils.findRequiredViewAsType(source, R.id.tv_pdt_summary, "field 'mTvPdtSummary'", TextView.class);
    target.mViewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'mViewBottom'");
    target.mTvSellPoint = Utils.findRequiredViewAsType(source, R.id.tv_sell_point, "field 'mTvSellPoint'", TextView.class);
    // Countdown view bound as ObmPdtCountDownView. Replacing it in the layout with a plain view
    // would make this cast check throw.
    target.mObmPdtCountdown = Utils.findRequiredViewAsType(source, R.id.obm_pdt_countdown, "field 'mObmPdtCountdown'", ObmPdtCountDownView.class);
    target.mSuperGiftPriceContainer = Utils.findRequiredViewAsType(source, R.id.container_super_gift_price, "field 'mSuperGiftPriceContainer'", LinearLayout.class);
    // Last lookup. A field added to the holder must be bound here and also cleared in unbind(), or
    // it will hold on to its view after unbinding.
    target.mTvSuperGiftPrice = Utils.findRequiredViewAsType(source, R.id.tv_price_super_gift, "field 'mTvSuperGiftPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared first, while the copy is still used to reset
    // the holder's views.
    PriceInfoBuyerHolder target = this.target;
    // A second call finds target already null and throws instead of doing nothing, so owners must
    // call unbind() at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so this binding no longer points to the holder once
    // unbind() returns.
    this.target = null;

    // Nulls every view field the constructor set, in the same order, so the holder no longer keeps
    // the view tree reachable. Code that reads these fields after this point will find null.
    target.tvTitle = null;
    target.llPriceArea = null;
    target.llOriginPriceAndSaleInfo = null;
    target.tvPrice = null;
    target.mTvPriceMin = null;
    target.mShopkeeperIcon = null;
    target.tvOriginPrice = null;
    target.llPriceIcon = null;
    target.tvStockInfo = null;
    target.containerService = null;
    target.tvSale = null;
    target.tvTip = null;
    target.ivTipsTag = null;
    target.tvTipsTag = null;
    target.containerOverseaInfo = null;
    target.mIvOverseaIcon = null;
    target.ivCountryIcon = null;
    target.tvCountryFrom = null;
    target.tvShippingInfo = null;
    target.tvTaxInfo = null;
    target.mPromotionListContainer = null;
    target.mPromotionIcons = null;
    target.mTvPrePromotion = null;
    target.mTvCompensate = null;
    target.mTvCollection = null;
    target.mIvCollection = null;
    target.mItemView = null;
    target.vPriceDivider = null;
    target.tvGrowth = null;
    target.mIvDirectSupply = null;
    target.mTvFightNum = null;
    target.mLlpresellinfo = null;
    target.mTvpreselldesc = null;
    target.mTvpreselltime = null;
    target.mTvDeduction = null;
    target.mRedPackagePrice = null;
    target.mRlRedPackageContainer = null;
    target.mRedPackagePriceSpecial = null;
    target.mLlRedPackageIcon = null;
    target.mRlRedRight = null;
    target.mTvSaveMoney = null;
    target.mDoubleCommissionView = null;
    target.mLlUpgradeVip = null;
    target.mIvVipIcon = null;
    target.mTvUpgradeDesc = null;
    target.mTvUpgradeTitle = null;
    target.mIvUpgradeArrow = null;
    target.mPointBannerView = null;
    target.mWeightInfoView = null;
    target.mTipsView = null;
    target.mTvPreFansTitle = null;
    target.mIvTitleIcon = null;
    target.mPdtSummaryView = null;
    target.mTvPdtSummary = null;
    target.mViewBottom = null;
    target.mTvSellPoint = null;
    target.mObmPdtCountdown = null;
    target.mSuperGiftPriceContainer = null;
    // Matches the last constructor lookup. The two lists must stay in step whenever fields are
    // added or removed.
    target.mTvSuperGiftPrice = null;
  }
}
