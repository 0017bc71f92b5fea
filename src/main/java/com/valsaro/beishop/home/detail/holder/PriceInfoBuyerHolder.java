/*
 * Fills the price and info block of a product detail page, first from a PdtDetail and then from
 * the selected SKU. createView inflates the layout once and reuses it. bind stores the detail and
 * fills the title, price, tips, overseas, presale, rank banner and summary views. bindSkuInfo then
 * overrides the price, shopkeeper, red packet, commission and upgrade views for one BdSku, and the
 * DetailCallback methods, accept and the collection callbacks fill in data that arrives
 * separately. Tracking, the promotion list and the guarantee tags all read the stored detail, so
 * bind must run before them.
 */
package com.valsaro.beishop.home.detail.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.IconPromotionHelper;
import com.valsaro.minebex.utils.ShapeBackground;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.detail.callback.DetailCallback;
import com.valsaro.beishop.home.detail.callback.ResultCallback;
import com.valsaro.beishop.home.detail.callback.TriConsumer;
import com.valsaro.beishop.home.detail.collection.CollectionPresenter;
import com.valsaro.beishop.home.detail.collection.CollectionProductModel;
import com.valsaro.beishop.home.detail.model2.DividerMarker;
import com.valsaro.beishop.home.detail.model.PromotionActivityModel;
import com.valsaro.beishop.home.detail.model.PromotionActivityV2Model;
import com.valsaro.beishop.home.detail.model.PromotionIconsModel;
import com.valsaro.beishop.home.detail.model.PromotionsModel;
import com.valsaro.beishop.home.detail.promotion.model.PromotionDataWrapper;
import com.valsaro.beishop.home.detail.request.BdSku;
import com.valsaro.beishop.home.detail.request.CompensationInfo;
import com.valsaro.beishop.home.detail.request.PdtDetail;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicTagInfo;
import com.valsaro.beishop.home.detail.request.PdtDetailTxtInfo;
import com.valsaro.beishop.home.detail.request.PdtOverseaInfo;
import com.valsaro.beishop.home.detail.request.ServiceExtBean;
import com.valsaro.beishop.home.detail.view.DoubleCommissionView;
import com.valsaro.beishop.home.detail.view.ObmPdtCountDownView;
import com.valsaro.beishop.home.detail.view.ObmPromotionActivityV2View;
import com.valsaro.beishop.home.detail.view.ObmPromotionActivityView;
import com.valsaro.beishop.home.detail.view.OverseaTaxInfoDialog;
import com.valsaro.beishop.home.detail.view.PointBannerView;
import com.valsaro.beishop.home.detail.view.WeightInfoView;
import com.valsaro.beishop.home.home.view.TipsView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds a PdtDetail as a BaseHolder and also serves as a DetailCallback, a three-argument
 * promotion consumer and a collection listener, so every update for this block lands on the same
 * bound views.
 */
public class PriceInfoBuyerHolder extends BaseHolder<PdtDetail> implements DetailCallback, TriConsumer<List<PromotionsModel>, PromotionActivityModel ,List<PromotionActivityV2Model>>, CollectionPresenter.CollectionListener {

    /**
     * Inflated layout, cached so that later createView calls return the same view instead of
     * inflating again.
     */
    private View rootView;

    @BindView(R2.id.pdt_dtl_item_title)
    public TextView tvTitle;
    @BindView(R2.id.pdt_dtl_vip_icon)
    ImageView mIvVipIcon;
    @BindView(R2.id.ll_upgrade_vip)
    LinearLayout mLlUpgradeVip;
    @BindView(R2.id.tv_upgrade_desc)
    TextView mTvUpgradeDesc;
    @BindView(R2.id.tv_upgrade_title)
    TextView mTvUpgradeTitle;
    @BindView(R2.id.iv_upgrade_arrow)
    ImageView mIvUpgradeArrow;
    @BindView(R2.id.pdt_dtl_iv_title_icon)
    ImageView mIvTitleIcon;

    @BindView(R2.id.obm_dtl_price_min)
    TextView mTvPriceMin;
    @BindView(R2.id.obm_dtl_price)
    public VariableSizePriceTextView tvPrice;
    @BindView(R2.id.pdt_dtl_price_icon)
    public LinearLayout llPriceIcon;
    @BindView(R2.id.pdt_dtl_origin_price)
    public TextView tvOriginPrice;
    @BindView(R2.id.pdt_dtl_growth)
    public TextView tvGrowth;
    @BindView(R2.id.pdt_dtl_item_stock_info)
    TextView tvStockInfo;
    @BindView(R2.id.tv_fight_num)
    public TextView mTvFightNum;
    @BindView(R2.id.tv_price_fans_title)
    TextView mTvPreFansTitle;
    @BindView(R2.id.tv_sale)
    TextView tvSale;
    @BindView(R2.id.obm_iv_direct_supply)
    ImageView mIvDirectSupply;
    @BindView(R2.id.tv_sell_point)
    public TextView mTvSellPoint;

    // 商品摘要
    @BindView(R2.id.ll_pdt_dtl_summary_container)
    View mPdtSummaryView;
    @BindView(R2.id.tv_pdt_dtl_prod_summary)
    TextView mTvPdtSummary;

    @BindView(R2.id.ll_shopkeeper_price_container)
    LinearLayout mShopkeeperIcon;
    @BindView(R2.id.tv_prepromotion_txt_info)
    TextView mTvPrePromotion;
    @BindView(R2.id.pdt_dtl_lin_ll_bottom)
    public View vPriceDivider;
    @BindView(R2.id.rl_bottom)
    View mViewBottom;
    @BindView(R2.id.tv_tips_tag)
    TextView tvTipsTag;
    @BindView(R2.id.iv_tips_tag)
    ImageView ivTipsTag;
    @BindView(R2.id.tv_tip)
    TextView tvTip;
    @BindView(R2.id.tv_compensate)
    TextView mTvCompensate;
    @BindView(R2.id.container_service)
    View containerService;
    @BindView(R2.id.tv_stock_info)
    TextView tvShippingInfo;

    // 跨境信息
    @BindView(R2.id.container_oversea_info)
    View containerOverseaInfo;
    @BindView(R2.id.tv_oversea_info_corss_boder)
    TextView tvTaxInfo;
    @BindView(R2.id.iv_country)
    ImageView ivCountryIcon;
    @BindView(R2.id.tv_country)
    TextView tvCountryFrom;
    @BindView(R2.id.obm_pdt_detail_tips_view)
    public TipsView mTipsView;
    @BindView(R2.id.iv_oversea_flag_mark)
    ImageView mIvOverseaIcon;
    @BindView(R2.id.llPromotionIcons)
    LinearLayout mPromotionIcons;

    @BindView(R2.id.obm_pdt_dtl_countdown_view)
    ObmPdtCountDownView mObmPdtCountdown;

    // 预售信息
    @BindView(R2.id.tv_pre_sell)
    TextView mTvpreselldesc;

    @BindView(R2.id.tv_pre_sell_time)
    TextView mTvpreselltime;

    @BindView(R2.id.tv_price_deduction)
    TextView mTvDeduction;

    @BindView(R2.id.ll_pre_sell)
    LinearLayout mLlpresellinfo;

    // 收藏
    @BindView(R2.id.iv_collection)
    ImageView mIvCollection;
    @BindView(R2.id.tv_collection)
    TextView mTvCollection;
    @BindView(R2.id.item_view)
    View mItemView;

    @BindView(R2.id.widget_point_banner)
    PointBannerView mPointBannerView;

    @BindView(R2.id.ll_price_area)
    LinearLayout llPriceArea;

    @BindView(R2.id.ll_origin_price_and_sale_info)
    LinearLayout llOriginPriceAndSaleInfo;

    @BindView(R2.id.rl_red_package_container)
    public RelativeLayout mRlRedPackageContainer;

    @BindView(R2.id.rl_red_right)
    RelativeLayout mRlRedRight;

    @BindView(R2.id.ll_red_package_icons)
    LinearLayout mLlRedPackageIcon;
    @BindView(R2.id.tv_buy_gift_price_special)
    TextView mRedPackagePriceSpecial;
    @BindView(R2.id.tv_buy_gift_price)
    public TextView mRedPackagePrice;
    @BindView(R2.id.tv_save_money)
    TextView mTvSaveMoney;


    // 佣金翻倍
    @BindView(R2.id.double_commission_view)
    DoubleCommissionView mDoubleCommissionView;

    @BindView(R2.id.ll_super_gift_price_container)
    LinearLayout mSuperGiftPriceContainer;
    @BindView(R2.id.tv_super_gift_price)
    TextView mTvSuperGiftPrice;

    @BindView(R2.id.obm_pdt_detail_weight_oversea)
    public WeightInfoView mWeightInfoView;

    /**
     * Detail last passed to bind, and null until then. trackFloatEvent, accept, bindGuaranteeInfo
     * and the red packet click handler read it, and bindGuaranteeInfo changes its guaranteeTags
     * list in place.
     */
    public PdtDetail detail;

    /**
     * Set by each bindSkuInfo call to whether the SKU's shopkeeper price is above zero; when true,
     * hideSecondaryViews has also run for that SKU.
     */
    public boolean hasShopKeeperPrice;

    /**
     * Callback taken from the constructor and handed to the countdown view on every bind.
     */
    private ResultCallback executor;
    private CollectionPresenter collectionPresenter;

    public PriceInfoBuyerHolder(ResultCallback callback) {
        executor = callback;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        // A new presenter is made on every call, even when the cached rootView is returned.
        collectionPresenter = new CollectionPresenter(this);
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.pdtdetail_price_info_buyer, viewGroup, false);
        }
        return rootView;
    }

    /**
     * A regionPrice that contains a hyphen counts as a range and shows the minimum-price label, so
     * "19.9-29.9" shows it while "19.9" or an empty value hides it. The price view always receives
     * detail.price.
     */
    private void updatePriceDisplay(PdtDetail detail) {
        if (!TextUtils.isEmpty(detail.regionPrice) && detail.regionPrice.contains("-")) {
            mTvPriceMin.setVisibility(View.VISIBLE);
        } else {
            mTvPriceMin.setVisibility(View.GONE);
        }
        tvPrice.setPrice(detail.price);
    }

    @Override
    public void bind(final PdtDetail detail) {
        // The callback is passed before any other view is filled, so the countdown view already
        // has it for any later update.
        mObmPdtCountdown.setExecutor(executor);

        updateYaofengIcon(detail);

        BeidianUtils.setTextWithIcon(tvTitle, detail.title, detail.mTitleIcon);

        // Text colors depend on whether the sale begin time is still in the future.
        updateTextColors(detail.mGmtBegin);
        updatePriceDisplay(detail);

        // A null guaranteeTags list leaves the tip text from an earlier bind in place.
        updateTipText(detail.guaranteeTags);

        bindOverseaInfo(detail.overseaInfo);

        // 预售
        updatePresellInfo(detail.presellInfo);

        // A long press copies the displayed title text; returning false leaves the event
        // unconsumed.
        tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CommonUtil.copyToClipboard(MinebexApp.getApplication(), tvTitle.getText().toString(), "");
                ToastUtils.showToast(R.string.msg_copy_success);
                return false;
            }
        });

        containerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the service row only posts a DividerMarker on the default EventBus;
                // whatever reacts to it subscribes elsewhere.
                DividerMarker marker = new DividerMarker();
                EventBus.getDefault().post(marker);
            }
        });

        // This runs after bindOverseaInfo, so when both texts exist the presale text replaces the
        // shipment description and the accent color replaces the black set there. Without
        // overseaInfo the presale text is not shown here at all.
        if (!TextUtils.isEmpty(detail.preSaleText) && detail.overseaInfo != null) {
            tvShippingInfo.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
            tvShippingInfo.setText(detail.preSaleText);
        }

        // The collection flag tag is reset to false on each bind, and setCollected switches it
        // later.
        mItemView.setTag(false);

        // The detail must be stored before updateHotRankBanner runs, because its exposure event
        // goes through trackFloatEvent, which reads iid from this field.
        this.detail = detail;

        updateHotRankBanner(detail);

        // An empty or null summary hides the whole summary container, not just its text.
        if (TextUtils.isEmpty(detail.mPdtSummary)) {
            mPdtSummaryView.setVisibility(View.GONE);
        } else {
            mPdtSummaryView.setVisibility(View.VISIBLE);
            mTvPdtSummary.setText(detail.mPdtSummary);
        }
    }

    /**
     * The rank-entry exposure event fires on every bind that has rank info, and the banner view
     * then binds itself from the whole detail.
     */
    private void updateHotRankBanner(PdtDetail detail) {
        if (detail.mHotSellRankInfo != null) {
            mPointBannerView.setVisibility(View.VISIBLE);
            trackFloatEvent("float_start", "APP商详_榜单入口曝光");
            mPointBannerView.bindHotSellRank(detail);
        } else {
            mPointBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Each of the three rows is decided separately from its own text, and a null info hides all of
     * them. The deposit text controls both its own label and the presale container.
     */
    private void updatePresellInfo(PdtDetail.PresellInfo info) {
        if (info == null || TextUtils.isEmpty(info.regionDepositPriceText)) {
            mTvpreselldesc.setVisibility(View.GONE);
            mLlpresellinfo.setVisibility(View.GONE);
        } else {
            mTvpreselldesc.setVisibility(View.VISIBLE);
            mLlpresellinfo.setVisibility(View.VISIBLE);
            mTvpreselldesc.setText(info.regionDepositPriceText);
        }

        if (info == null || TextUtils.isEmpty(info.mPromotionPriceDesc)) {
            mTvDeduction.setVisibility(View.GONE);
        } else {
            mTvDeduction.setVisibility(View.VISIBLE);
            mTvDeduction.setText(info.mPromotionPriceDesc);
        }

        if (info == null || TextUtils.isEmpty(info.retainageTimeText)) {
            mTvpreselltime.setVisibility(View.GONE);
        } else {
            mTvpreselltime.setVisibility(View.VISIBLE);
            mTvpreselltime.setText(info.retainageTimeText);
        }
    }

    /**
     * The icon is shown only when it has a URL and a positive width and height. Otherwise its
     * visibility is left unchanged, so it keeps whatever state the layout or an earlier bind gave
     * it.
     */
    private void updateYaofengIcon(PdtDetail detail) {
        if (mIvDirectSupply != null && detail.yaofengIcon != null && !TextUtils.isEmpty(detail.yaofengIcon.iconUrl) && detail.yaofengIcon.iconWidth > 0 && detail.yaofengIcon.iconHeight > 0) {
            final String target = detail.yaofengIcon.iconTarget;
            mIvDirectSupply.setVisibility(View.VISIBLE);
            // Only the height is set here, computed by CommonUtil.scaleByScreenWidth from the
            // icon's width and height; the width comes from the layout.
            mIvDirectSupply.getLayoutParams().height = CommonUtil.scaleByScreenWidth(detail.yaofengIcon.iconWidth, detail.yaofengIcon.iconHeight);
            ImageLoader.with(MinebexApp.getApplication()).load(detail.yaofengIcon.iconUrl).into(mIvDirectSupply);
            // The click handler is attached only for a non-empty target. The target is wrapped in
            // an Ads object so that UrlRouter.handleAds can route it from the current activity.
            if (!TextUtils.isEmpty(target)){
                mIvDirectSupply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Ads ads = new Ads();
                        ads.target = target;
                        UrlRouter.handleAds(MinebexApp.getCurrentActivity(), ads);
                    }
                });
            }
        }
    }

    /**
     * Joins the tags with single spaces and trims the result. It then drops the first literal "."
     * and, if what remains starts with a space, that space too. For example, ["A","BC"] becomes "A
     * BC". A null list leaves tvTip unchanged, and an empty list sets it to an empty string.
     */
    private void updateTipText(List<String> guaranteeTags) {
        StringBuilder sb = new StringBuilder();
        if (guaranteeTags != null) {
            for (String tag : guaranteeTags) {
                sb.append(tag);
                sb.append(" ");
            }
            String s = sb.toString().trim().replaceFirst("\\.", "");
            if (s.startsWith(" ")) {
                String value = s.replaceFirst(" ", "");
                tvTip.setText(value);
            } else {
                tvTip.setText(s);
            }
        }
    }

    /**
     * Both branches give mTvFightNum the same 2dp rounded #222222 background; only the text color
     * differs. It is color_1EAE44 while startTime is still ahead and color_222222 otherwise, and
     * that color goes to the price, the minimum-price label and the fans title.
     */
    public void updateTextColors(long startTime) {
        int color = 0;
        if (TimeUtils.isAfterNow(startTime)) {
            ShapeBackground.Builder builder = new ShapeBackground.Builder(mTvFightNum);
            builder.cornerRadius = CommonUtil.dpToPxAppContext(2f);
            builder.color = Color.parseColor("#222222");
            builder.build().applyBackground();
            color = R.color.color_1EAE44;
        } else {
            ShapeBackground.Builder builder = new ShapeBackground.Builder(mTvFightNum);
            builder.cornerRadius = CommonUtil.dpToPxAppContext(2f);
            builder.color = Color.parseColor("#222222");
            builder.build().applyBackground();
            color = R.color.color_222222;
        }
        tvPrice.setTextColor(MinebexApp.getApplication().getResources().getColor(color));
        mTvPriceMin.setTextColor(MinebexApp.getApplication().getResources().getColor(color));
        mTvPreFansTitle.setTextColor(MinebexApp.getApplication().getResources().getColor(color));
    }

    /**
     * Updates the block for one selected SKU after bind. price is the displayed value, and
     * priceString decides the minimum-price label by the same hyphen rule that updatePriceDisplay
     * applies to regionPrice. context is used for the created text views, icon helpers and click
     * routing.
     */
    public void bindSkuInfo(int price, String priceString, final BdSku sku, final Context context) {
        // The original price and sales row is hidden for every SKU.
        llOriginPriceAndSaleInfo.setVisibility(View.GONE);

        if (TextUtils.isEmpty(priceString) || !priceString.contains("-")) {
            mTvPriceMin.setVisibility(View.GONE);
        } else {
            mTvPriceMin.setVisibility(View.VISIBLE);
        }
        tvPrice.setPrice(price);
        // Shopkeeper icons are rebuilt only when the SKU has some; when it has none, the views
        // from the previous SKU stay in the container.
        if (sku.mShopKeeperIcon != null && sku.mShopKeeperIcon.size() > 0) {
            mShopkeeperIcon.removeAllViews();
            for (IconPromotion icon : sku.mShopKeeperIcon) {
                ImageView mIv = new ImageView(MinebexApp.getApplication());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Icon sizes are halved before conversion to pixels, so a 60 by 32 icon is drawn
                // at 30dp by 16dp.
                params.width = CommonUtil.dpToPxAppContext(icon.mIconWidth / 2f);
                params.height = CommonUtil.dpToPxAppContext(icon.mIconHeight / 2f);
                params.leftMargin = CommonUtil.dpToPxAppContext(4f);
                params.rightMargin = CommonUtil.dpToPxAppContext(4f);
                params.topMargin = CommonUtil.dpToPxAppContext(6f);
                mIv.setLayoutParams(params);
                ImageRequest request = ImageLoader.with(MinebexApp.getApplication()).load(icon.mIcon);
                request.imageType = 2;
                request.into(mIv);
                mShopkeeperIcon.addView(mIv);
            }
            // The gradient background and the price label are added only inside the icon branch,
            // so a shopkeeper price with no icons shows nothing here. Color.parseColor throws
            // IllegalArgumentException for a color string it cannot parse, and that is not caught.
            if (sku.mShopKeeperPrice > 0 && sku.mShopKeepColor != null) {
                GradientDrawable gd = new GradientDrawable();
                gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                gd.setColors(new int[]{Color.parseColor(sku.mShopKeepColor.mStartColor), Color.parseColor(sku.mShopKeepColor.mEndColor)});
                gd.setCornerRadius(CommonUtil.dpToPxAppContext(2f));
                mShopkeeperIcon.setBackground(gd);
                TextView view = new TextView(context);
                view.setIncludeFontPadding(false);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                view.setTextColor(Color.parseColor("#FFF1E3"));
                // A separate 11dp yuan sign sits before the 16dp bold amount, both in the same
                // light color.
                view.setText("\u00a5");
                TextView tv = new TextView(context);
                tv.setIncludeFontPadding(false);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                tv.setTextColor(Color.parseColor("#FFF1E3"));
                tv.setText(BeidianUtils.concatPrice("", sku.mShopKeeperPrice));
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv.setPadding(0,0, CommonUtil.dpToPxAppContext(4f), 0);
                mShopkeeperIcon.addView(view);
                mShopkeeperIcon.addView(tv);
            }
        }

        // A super gift combo shows the origin price in its own container and hides the regular
        // origin price and the price icons.
        if ("super_gift_combine".equals(sku.mItemType)) {
            mSuperGiftPriceContainer.setVisibility(View.VISIBLE);
            mTvSuperGiftPrice.setText(BeidianUtils.concatPrice("¥", sku.originPrice));
            tvOriginPrice.setVisibility(View.GONE);
            llPriceIcon.setVisibility(View.GONE);
        } else {
            mSuperGiftPriceContainer.setVisibility(View.GONE);
            // llPriceIcon is only ever hidden in this method, never shown, so otherwise it keeps
            // its earlier visibility.
            if (sku.originPrice != 0) {
                tvOriginPrice.setVisibility(View.VISIBLE);
                BeidianUtils.setOriginalPrice(tvOriginPrice, "", sku.originPrice);
            } else {
                tvOriginPrice.setVisibility(View.GONE);
                llPriceIcon.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(sku.mPreTitleFansText)) {
            mTvPreFansTitle.setVisibility(View.VISIBLE);
            mTvPreFansTitle.setText(sku.mPreTitleFansText);
        } else {
            mTvPreFansTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(sku.pintuanRequireText)) {
            mTvFightNum.setText(sku.pintuanRequireText);
            mTvFightNum.setVisibility(View.VISIBLE);
        } else {
            mTvFightNum.setVisibility(View.GONE);
        }

        // 预售
        if (sku.presellInfo == null || TextUtils.isEmpty(sku.presellInfo.regionDepositPriceText)) {
            mTvpreselldesc.setVisibility(View.GONE);
            mLlpresellinfo.setVisibility(View.GONE);
        } else {
            mTvpreselldesc.setVisibility(View.VISIBLE);
            mLlpresellinfo.setVisibility(View.VISIBLE);
            mTvpreselldesc.setText(sku.presellInfo.regionDepositPriceText);
        }
        if (sku.presellInfo == null || TextUtils.isEmpty(sku.presellInfo.mPromotionPriceDesc)) {
            mTvDeduction.setVisibility(View.GONE);
        } else {
            mTvDeduction.setVisibility(View.VISIBLE);
            mTvDeduction.setText(sku.presellInfo.mPromotionPriceDesc);
        }

        // An empty coupon price leaves both labels with their previous text; otherwise the same
        // HTML string goes to the regular and the special label.
        if (!TextUtils.isEmpty(sku.mRedCouponPrice)) {
            mRedPackagePrice.setText(Html.fromHtml(sku.mRedCouponPrice));
            mRedPackagePriceSpecial.setText(Html.fromHtml(sku.mRedCouponPrice));
        }

        if (sku.mRedCouponIcon != null && mLlRedPackageIcon != null) {
            List<IconPromotion> promotions = new ArrayList<>();
            // Exactly one icon is shown: the not-started icon while the SKU begin time is in the
            // future, and the started icon after it.
            if (TimeUtils.isAfterNow(sku.mBeginTime)) {
                promotions.add(sku.mRedCouponIcon.notStartedIcon);
                IconPromotionHelper.showIconPromotions(context, promotions, mLlRedPackageIcon);
            } else {
                promotions.add(sku.mRedCouponIcon.startedIcon);
                IconPromotionHelper.showIconPromotions(context, promotions, mLlRedPackageIcon);
            }
        }
        // This is set unconditionally, so a null tip clears the label.
        mTvSaveMoney.setText(sku.mRedCouponTip);
        // The listener is replaced on each call and captures this sku. The click event reads
        // detail.iid from the field at the moment of the click.
        mRlRedPackageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.tryOpenUrlWithBundle(context, sku.mRedCouponTarget, null);

                // EVENT: 红包套餐腰封布点区块点击
                Map<String, Object> param = new HashMap<>();
                param.put("e_name", "红包套餐腰封布点区块");
                param.put("item_id", detail.iid);
                PageTracker.getInstance().trackGlobalEvent("event_click", param);
            }
        });

        // 佣金翻倍
        if (sku.doubleCommissionInfo != null) {
            mDoubleCommissionView.setVisibility(View.VISIBLE);
            mDoubleCommissionView.bindDoubleCommission(sku.doubleCommissionInfo);

            // EVENT: 商详佣金翻倍卡标签_曝光
            Map<String,Object> params = new HashMap<>();
            params.put("e_name", "商详佣金翻倍卡标签_曝光");
            AnalyseManager2.getTracker().onEventWithParams("float_start", params);
        }

        // allowance
        if (sku.mAllowanceBannerInfo != null) {
            mDoubleCommissionView.setVisibility(View.VISIBLE);
            mDoubleCommissionView.updateBannerInfo(sku.mAllowanceBannerInfo);
        }

        if (sku.doubleCommissionInfo == null && sku.mAllowanceBannerInfo == null) {
            mDoubleCommissionView.setVisibility(View.GONE);
        }

        if (sku.mFansPlusInfo != null) {
            mLlUpgradeVip.setVisibility(View.VISIBLE);
            // The VIP icon needs a positive width and height, and it is drawn at half of each
            // value in dp.
            if (sku.mFansPlusInfo.mIconBean != null && sku.mFansPlusInfo.mIconBean.iconWidth > 0 && sku.mFansPlusInfo.mIconBean.iconHeight > 0) {
                mIvVipIcon.setVisibility(View.VISIBLE);
                ImageRequest request = ImageLoader.with(MinebexApp.getApplication()).load(sku.mFansPlusInfo.mIconBean.img);
                request.imageType = 2;
                request.into(mIvVipIcon);
                mIvVipIcon.getLayoutParams().width = BeidianUtils.dpToPx(sku.mFansPlusInfo.mIconBean.iconWidth / 2);
                mIvVipIcon.getLayoutParams().height = BeidianUtils.dpToPx(sku.mFansPlusInfo.mIconBean.iconHeight / 2);
            } else {
                mIvVipIcon.setVisibility(View.GONE);
            }
            mTvUpgradeDesc.setText(Html.fromHtml(sku.mFansPlusInfo.mDesc));
            mTvUpgradeTitle.setText(sku.mFansPlusInfo.mTargetTitle);
            // The arrow and target title appear only when there is a target, yet the click
            // listener is set either way, and onUpgradeClick opens mTarget whatever its value.
            if (!TextUtils.isEmpty(sku.mFansPlusInfo.mTarget)) {
                mIvUpgradeArrow.setVisibility(View.VISIBLE);
                mTvUpgradeTitle.setVisibility(View.VISIBLE);
            } else {
                mIvUpgradeArrow.setVisibility(View.GONE);
                mTvUpgradeTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(sku.mFansPlusInfo.mFloatStartEName)) {
                trackFloatEvent("float_start", sku.mFansPlusInfo.mFloatStartEName);
            }
            mLlUpgradeVip.setOnClickListener(v -> onUpgradeClick(context, sku, v));
        } else {
            mLlUpgradeVip.setVisibility(View.GONE);
        }

        // When this is false, the views hidden by hideSecondaryViews are not shown again by this
        // method.
        hasShopKeeperPrice = sku.mShopKeeperPrice > 0;

        if (hasShopKeeperPrice) {
            hideSecondaryViews();
        }
    }

    /**
     * Opens the upgrade target, then logs a click event only when an event name is present.
     */
    private void onUpgradeClick(Context context, BdSku sku, View v) {
        UrlRouter.openTarget(context, sku.mFansPlusInfo.mTarget, null);
        if (!TextUtils.isEmpty(sku.mFansPlusInfo.mEName)) {
            trackFloatEvent("event_click", sku.mFansPlusInfo.mEName);
        }
    }

    /**
     * Reads detail.iid, so it throws if called before bind has stored a detail.
     */
    private void trackFloatEvent(String eventName, String eName) {
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", eName);
        params.put("item_id", detail.iid);
        params.put("router", "obm/product/detail");
        AnalyseManager2.getTracker().onEventWithParams(eventName, params);
    }

    /**
     * bindSkuInfo shows mTvFightNum again for a later SKU that has pintuanRequireText. None of the
     * other views hidden here is made visible anywhere in this class.
     */
    public void hideSecondaryViews() {
        mRedPackagePrice.setVisibility(View.GONE);
        mRlRedPackageContainer.setVisibility(View.GONE);
        vPriceDivider.setVisibility(View.GONE);
        tvGrowth.setVisibility(View.GONE);
        llPriceIcon.setVisibility(View.GONE);
        mTvFightNum.setVisibility(View.GONE);
    }

    @Override
    public void trackExposure(String text) {
        if (null == tvSale) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            tvSale.setText(text);
        }
    }

    @Override
    public void showIconPromotions(Context context, List<IconPromotion> promotions) {
        if (null != mPromotionIcons) {
            IconPromotionHelper.showIconPromotions(context, promotions, mPromotionIcons);
        }
    }

    @Override
    public void showTxtInfo(PdtDetailTxtInfo txt) {
        if (txt != null && !TextUtils.isEmpty(txt.text)) {
            mTvPrePromotion.setVisibility(View.VISIBLE);
            mTvPrePromotion.setText(txt.text);
            int color = -1;
            try {
                if (!TextUtils.isEmpty(txt.color)) color = Color.parseColor(txt.color);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (color != -1)
                mTvPrePromotion.setTextColor(color);
        }
    }

    @Override
    public void trackClick(String text) {
        if (null == tvStockInfo) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            tvStockInfo.setText(text);
        }
    }

    @Override
    public void showDynamicTagInfo(PdtDetailDynamicTagInfo dynamicTag) {
        if (dynamicTag == null || dynamicTag.mServiceTag == null || TextUtils.isEmpty(dynamicTag.mServiceTag.type)) {
            return;
        }
        final PromotionIconsModel model = dynamicTag.mServiceTag;
        switch (model.type) {
            case "image":
                // fetch with a listener loads the bitmap without a target view, and the listener
                // then shows it in ivTipsTag at half the model size in dp. A failed load or a
                // non-bitmap result leaves ivTipsTag untouched.
                ImageRequest tagRequest = ImageLoader.with(MinebexApp.getApplication()).load(model.url);
                tagRequest.listener = new ImageLoadListener2() {
                    @Override
                    public void onLoadStarted(View view) {
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String msg) {
                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object result) {
                        if (result instanceof Bitmap) {
                            ivTipsTag.setVisibility(View.VISIBLE);
                            ivTipsTag.setImageBitmap((Bitmap) result);
                            ivTipsTag.getLayoutParams().width = CommonUtil.dpToPxAppContext(model.width / 2f);
                            ivTipsTag.getLayoutParams().height = CommonUtil.dpToPxAppContext(model.height / 2f);
                        }
                    }
                };
                tagRequest.fetch();
                break;
            case "text":
                tvTipsTag.setVisibility(View.VISIBLE);
                tvTipsTag.setText(model.text);
                if (!TextUtils.isEmpty(model.color)) {
                    // Unlike in showTxtInfo, an unparseable color string here throws
                    // IllegalArgumentException to the caller.
                    tvTipsTag.setTextColor(Color.parseColor(model.color));
                }
                // The optional URL loads an icon next to the title at half the model size in dp;
                // without a URL the title icon is hidden.
                if (!TextUtils.isEmpty(model.url)) {
                    ImageRequest titleIconRequest = ImageLoader.with(MinebexApp.getApplication()).load(model.url);
                    titleIconRequest.listener = new ImageLoadListener2() {
                        @Override
                        public void onLoadStarted(View view) {
                        }

                        @Override
                        public void onLoadFailed(View view, String url, String msg) {
                        }

                        @Override
                        public void onLoadSuccessed(View view, String url, Object result) {
                            if (result instanceof Bitmap) {
                                mIvTitleIcon.setVisibility(View.VISIBLE);
                                mIvTitleIcon.setImageBitmap((Bitmap) result);
                                mIvTitleIcon.getLayoutParams().width = CommonUtil.dpToPxAppContext(model.width / 2f);
                                mIvTitleIcon.getLayoutParams().height = CommonUtil.dpToPxAppContext(model.height / 2f);
                            }
                        }
                    };
                    titleIconRequest.fetch();
                } else {
                    mIvTitleIcon.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showDynamicInfo(PdtDetailDynamicInfo dynamicInfo) {
        if (dynamicInfo.isShemoreProduct) {
            containerService.setVisibility(View.GONE);
            mViewBottom.setVisibility(View.GONE);
        } else {
            containerService.setVisibility(View.VISIBLE);
            mViewBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires bind to have run, because it inserts into detail.guaranteeTags in place. The
     * compensation text goes at index 0 and the extra service tips start at index 1, so the order
     * is compensation, extras, then the original tags. Each call inserts again rather than
     * replacing.
     */
    public void bindGuaranteeInfo(CompensationInfo compensationInfo, ArrayList<ServiceExtBean> list) {
        if (compensationInfo != null) {
            if (detail.guaranteeTags == null) detail.guaranteeTags = new ArrayList<>();
            detail.guaranteeTags.add(0, compensationInfo.guaranteeContent);
            if (list != null && list.size() > 0) {
                ArrayList<String> extTips = new ArrayList<>();
                // Only each bean's content string is kept, in list order.
                for (int i = 0; i < list.size(); i++) {
                    extTips.add(list.get(i).content);
                }
                detail.guaranteeTags.addAll(1, extTips);
            }

            updateTipText(detail.guaranteeTags);
        } else {
            // A null compensation only hides the compensation label; the tags and the tip text
            // stay as they are.
            mTvCompensate.setVisibility(View.GONE);
        }
    }

    /**
     * A null overseaInfo hides the whole oversea block. The country, flag and shipment views
     * change only when mPdtShipInfo exists.
     */
    private void bindOverseaInfo(final PdtOverseaInfo overseaInfo) {
        if (overseaInfo == null) {
            containerOverseaInfo.setVisibility(View.GONE);
            return;
        }
        containerOverseaInfo.setVisibility(View.VISIBLE);
        tvTaxInfo.setText(overseaInfo.mTaxDesc);
        // The dialog is built on each tap from the current activity, using the tax info captured
        // at bind time.
        tvTaxInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OverseaTaxInfoDialog(MinebexApp.getCurrentActivity(), overseaInfo.mTaxInfo).initView().show();
            }
        });
        if (overseaInfo.mPdtShipInfo != null) {
            ImageLoader.with(MinebexApp.getApplication()).load(overseaInfo.mPdtShipInfo.countryIcon).into(ivCountryIcon);
            tvCountryFrom.setText(overseaInfo.mPdtShipInfo.buyFrom);
            if (!TextUtils.isEmpty(overseaInfo.mOverseaIcon)) {
                mIvOverseaIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(MinebexApp.getApplication()).load(overseaInfo.mOverseaIcon).into(mIvOverseaIcon);
            } else {
                mIvOverseaIcon.setVisibility(View.GONE);
            }
            tvShippingInfo.setTextColor(Color.parseColor("#000000"));
            tvShippingInfo.setText(overseaInfo.mPdtShipInfo.shipmentDesc);
        }
    }

    @Override
    public void accept(List<PromotionsModel> promotionModels, PromotionActivityModel activityModel, List<PromotionActivityV2Model> activityV2Model) {
        mPromotionListContainer.removeAllViews();
        mPromotionListContainer.addView(createDividerView());
        mPromotionListContainer.setVisibility(View.VISIBLE);
        if (activityV2Model != null) {
            for (PromotionActivityV2Model model : activityV2Model) {
                ObmPromotionActivityV2View activityV2View = new ObmPromotionActivityV2View(MinebexApp.getCurrentActivity());
                activityV2View.bindPromotionActivity(model);
                mPromotionListContainer.addView(activityV2View);
            }
            mPromotionListContainer.addView(createDividerView());
        }
        if (activityModel != null) {
            ObmPromotionActivityView activityView = new ObmPromotionActivityView(MinebexApp.getCurrentActivity());
            activityView.bindData(activityModel);
            mPromotionListContainer.addView(activityView);
        }
        if (promotionModels != null && promotionModels.size() > 0) {
            for (PromotionsModel model : promotionModels) {
                View view = PromotionDataWrapper.createWrapper(model, detail.iid).inflateView(MinebexApp.getCurrentActivity(), mPromotionListContainer);
                mPromotionListContainer.addView(view);
            }
        }
    }

    /**
     * Builds a full-width, 12dp tall strip in color_obm_pdt_margin. It needs a current activity
     * for both the view and the color.
     */
    private static View createDividerView(){
        View dividerView = new View(MinebexApp.getCurrentActivity());
        dividerView.setBackgroundColor(MinebexApp.getCurrentActivity().getResources().getColor(R.color.color_obm_pdt_margin));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BeidianUtils.dpToPx(12));
        dividerView.setLayoutParams(params);
        return dividerView;
    }

    @BindView(R2.id.ll_promotion_list_container)
    LinearLayout mPromotionListContainer;

    /**
     * Keeps three things in step: the Boolean tag on mItemView, the label ("已收藏" when collected,
     * "收藏" otherwise) and the selected or normal icon.
     */
    public void setCollected(boolean isCollected) {
        if (isCollected) {
            mItemView.setTag(true);
            mTvCollection.setText("已收藏");
            mIvCollection.setImageDrawable(ContextCompat.getDrawable(MinebexApp.getApplication(), R.drawable.bd_ic_collection_sel));
        } else {
            mItemView.setTag(false);
            mTvCollection.setText("收藏");
            mIvCollection.setImageDrawable(ContextCompat.getDrawable(MinebexApp.getApplication(), R.drawable.bd_ic_collection_nor));
        }
    }

    @Override
    public void onFavorAdded(CollectionProductModel collectionProductModel) {
        if (collectionProductModel.isSuccess()) {
            setCollected(true);
        }
        com.dovar.dtoast.c.a(MinebexApp.getCurrentActivity(), collectionProductModel.mMessage);
    }

    @Override
    public void onFavorRemoved(CollectionProductModel collectionProductModel) {
        // Same rule as onFavorAdded: only a successful removal clears the collected state.
        if (collectionProductModel.isSuccess()) {
            setCollected(false);
        }
        com.dovar.dtoast.c.a(MinebexApp.getCurrentActivity(), collectionProductModel.mMessage);
    }

    /**
     * 设置倒计时
     * @param hasCountdown
     * @param beginTime
     * @param endTime
     */
    public void setCountdown(boolean hasCountdown, long beginTime, long endTime) {
        mObmPdtCountdown.updateCountDown(hasCountdown, beginTime, endTime);
    }
}
