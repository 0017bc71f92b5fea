/*
 * Binds one home-list row that shows a brand header, up to three product cells and a timed
 * hot-sale area. bindData rebuilds the cells and reports their exposure. It then compares the
 * current second with mGmtBegin and mGmtEnd to pick one of three states: presale with a countdown,
 * live with a count-up through bindCountUp, or ended. Timer callbacks act only while the tag they
 * captured (itemView's for the countdown, topContainer's for the count-up) still equals the bid
 * they were created with, so a rebound holder ignores stale timers. Rows without data collapse to
 * zero size.
 */
package com.valsaro.beishop.home.home.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.view.CountDownView;
import com.valsaro.beishop.home.home.view.CountUpView;
import com.valsaro.beishop.home.home.view.SuperHotProductClickListener;
import com.valsaro.beishop.home.home.view.SuperHotProductView;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeSuperHotViewHolder extends ViewHolder {
    private RoundedImageView brandImage;
    private TextView brandName;
    private TextView brandDesc;
    private TextView brandSaleCount;
    private LinearLayout productContainer;
    private HomeListAdapter adapter;
    private FrameLayout topContainer;
    private ImageView hotProductTag;
    private CountUpView countUpView;
    private CountDownView countDownView;
    private TextView superHotDesc;

    /**
     * Product cells created by the latest bindData, in display order. They are kept so status
     * colors can be switched later, including from the countdown callback, without walking the
     * container's children.
     */
    List<SuperHotProductView> cells = new ArrayList<>();

    /**
     * The adapter is used only for its category, which becomes the track data of the exposure
     * event.
     */
    public HomeSuperHotViewHolder(View itemView, HomeListAdapter adapter) {
        super(itemView);

        this.adapter = adapter;
        brandImage = itemView.findViewById(R.id.iv_brand_img);
        brandName = itemView.findViewById(R.id.tv_brand_name);
        brandDesc = itemView.findViewById(R.id.tv_brand_desc);
        hotProductTag = itemView.findViewById(R.id.iv_hot_product_tag);
        brandSaleCount = itemView.findViewById(R.id.tv_brand_sale_count);
        productContainer = itemView.findViewById(R.id.ll_product_container);
        topContainer = itemView.findViewById(R.id.ll_top_container);
        countUpView = itemView.findViewById(R.id.count_up_view);
        countDownView = itemView.findViewById(R.id.count_down_view);
        superHotDesc = itemView.findViewById(R.id.tv_super_hot_desc);
    }

    //super hot tuan
    public final void bindData(Object data) {
        if(!(data instanceof HomeProductModel)) {
            return;
        }
        final HomeProductModel model = ((HomeProductModel)data);
        // The row is shown only when it has brand info and at least one product. Otherwise control
        // falls through to setItemShown(false) at the end.
        if(model.mSuperHotTuanInfo != null && model.mProductList != null && !model.mProductList.isEmpty()) {
            setItemShown(true);
            int i = 0;
            List<HomeProductModel> list = model.mProductList;
            String bid = model.bid;
            final StringBuilder stringBuilder = new StringBuilder();
            // Old cells are dropped from both the container and cells, so the list matches exactly
            // the views now shown.
            productContainer.removeAllViews();
            cells.clear();
            int screenWidth = CommonUtil.getScreenWidth(context);
            // Three equal cells sit in a row with two equal gaps. On a 1080 px screen itemWidth is
            // (int)(1080 × 0.29066667) = 313. If 24 dp and 12 dp convert to 72 and 36 px, margin
            // is (1080 − 939 − 72 − 36) / 2 = 16 after integer division.
            int itemWidth = (int) (screenWidth * 0.29066667f);
            int margin = (screenWidth - itemWidth * 3 - CommonUtil.dpToPxAppContext(24.0f) - CommonUtil.dpToPxAppContext(12.0f)) / 2;
            int childCount = list.size() > 3 ? 3 : list.size();
            while (i < childCount) {
                HomeProductModel productModel = list.get(i);
                // Joins id|trackdata for each shown cell into one string, leaving a trailing
                // comma; two products give "11|a,12|b,".
                stringBuilder.append(productModel.mIId);
                stringBuilder.append("|");
                stringBuilder.append(productModel.item_track_data);
                stringBuilder.append(",");

                SuperHotProductView productView = new SuperHotProductView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only cells after the first get the left gap, so three cells have two gaps.
                if (i != 0) {
                    lp.leftMargin = margin;
                }
                cells.add(productView);
                productView.setItemWidth(itemWidth);
                if (productModel != null) {
                    ImageRequest productReq = ImageLoader.with(productView.context).load(productModel.mImg);
                    productReq.imageType = 3;
                    productReq.into(productView.productImage);
                    if (!TextUtils.isEmpty(productModel.mDiscountText)) {
                        productView.discountText.setText(productModel.mDiscountText);
                        productView.discountText.setVisibility(View.VISIBLE);
                    }
                    List<IconPromotion> iconPromotions = productModel.mIconPromotions;
                    if (iconPromotions != null && !iconPromotions.isEmpty()) {
                        productView.productTag.setVisibility(View.VISIBLE);
                        IconPromotion iconPromotion = iconPromotions.get(0);
                        // Only the first promotion icon is used, and it is laid out at half its
                        // reported size in dp; a 60 × 32 icon becomes 30 × 16 dp.
                        productView.productTag.setLayoutParams(new FrameLayout.LayoutParams(CommonUtil.dpToPxAppContext(iconPromotion.mIconWidth / 2.0f), CommonUtil.dpToPxAppContext(iconPromotion.mIconHeight / 2.0f)));
                        ImageRequest tagRequest = ImageLoader.with(productView.context);
                        tagRequest.imageType = 2;
                        tagRequest.load(iconPromotion.mIcon).into(productView.productTag);
                    } else {
                        productView.productTag.setVisibility(View.GONE);
                    }
                    // When isBdUser is true the seller price block with commission is shown;
                    // otherwise only the buyer price is shown.
                    if (LoginTypeManager.isBdUser()) {
                        productView.sellerPriceContainer.setVisibility(View.VISIBLE);
                        productView.buyerPriceText.setVisibility(View.GONE);
                        if (productModel.mCommissionInfo != null) {
                            productView.earnText.setText(productModel.mCommissionInfo.mDesc);
                            productView.moneyEarnText.setText(BeidianUtils.concatPrice("", productModel.mCommissionInfo.mValue));
                        }
                        // A shop-keeper price of zero or below falls back to the normal price.
                        if (productModel.mShopKeeperPrice <= 0) {
                            productView.vipPriceText.setPrice(productModel.mPrice);
                        } else {
                            productView.vipPriceText.setPrice(productModel.mShopKeeperPrice);
                        }
                    } else {
                        productView.buyerPriceText.setPrice(productModel.mPrice);
                        productView.buyerPriceText.setVisibility(View.VISIBLE);
                    }
                    productView.setOnClickListener(new SuperHotProductClickListener(productView, bid, productModel));
                    // An out-of-stock cell gets a sold-out icon, using the model's own icon when
                    // present, over a square background as wide and tall as the cell.
                    if (productModel.mStock > 0) {
                        productView.soldOutIcon.setVisibility(View.GONE);
                        productView.soldOutBg.setVisibility(View.GONE);
                    } else {
                        if (productModel.mSaleOutIcon != null) {
                            BeidianUtils.setIconPromotion(productModel.mSaleOutIcon, productView.soldOutIcon);
                        } else {
                            productView.soldOutIcon.setImageResource(R.drawable.img_shop_sale_out);
                        }
                        productView.soldOutIcon.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams bgParam = (FrameLayout.LayoutParams) productView.soldOutBg.getLayoutParams();
                        bgParam.width = productView.itemWidth;
                        bgParam.height = productView.itemWidth;
                        productView.soldOutBg.setVisibility(View.VISIBLE);
                    }
                }
                productContainer.addView(productView, lp);
                i++;
            }

            // One list_show event covers the whole row: a single entry whose ids hold the joined
            // string and whose track data is the adapter's category.
            String rs = stringBuilder.toString();
            Map<String, Object> args = new HashMap<>();
            args.put("router", "obm/mart/home");
            args.put("bid", bid);
            args.put("e_name", "\u9996\u9875_\u8d85\u7ea7\u7206\u6b3e\u56e2\u7206\u6b3e");
            PageToStringHelpClass pt = new PageToStringHelpClass();
            pt.ids = rs;
            pt.track_data = adapter.category;

            List<PageToStringHelpClass> showList = new ArrayList<>();
            showList.add(pt);
            args.put("list", showList);
            PageTracker.getInstance().trackGlobalEvent("list_show", args);

            // Clearing the tag makes any countdown listener left from an earlier bind ignore its
            // finish; only the presale branch sets the tag again.
            itemView.setTag(null);
            if (model.mHotSaleItem != null) {
                topContainer.setVisibility(View.VISIBLE);
                //记录当前items 的id
                topContainer.setTag(model.bid);
                topContainer.setVisibility(View.VISIBLE);
                // Times are compared in seconds, so mGmtBegin, mGmtEnd and gmtShowHotReport are expected
                // in epoch seconds.
                long currentTime = TimeUtils.currentTimeMillis() / 1000;
                // Before mGmtBegin the row uses the presale background and icon, counts down to
                // the start, and colors the cells as not started.
                if (currentTime < model.mGmtBegin) {
                    final String presaleBid = model.bid;
                    topContainer.setVisibility(View.VISIBLE);
                    itemView.setTag(presaleBid);
                    itemView.setBackgroundResource(R.drawable.shape_home_super_hot_item_presale_bg);
                    bindPromotionIcon(model.mHotSaleItem.beforeSaleIcon);

                    countUpView.setVisibility(View.GONE);
                    countDownView.setVisibility(View.VISIBLE);
                    countDownView.startCountDown(model.mGmtBegin);
                    countDownView.setOnFinishListener(new CountDownView.OnCountDownFinishListener() {
                        @Override
                        public void onFinish() {
                            // The finish switches to the live state only if the holder still shows
                            // the presale row with the captured bid. A null or different tag means
                            // the holder was rebound.
                            if (itemView.getTag() == null) {
                                return;
                            }
                            if (((String) itemView.getTag()).equals(presaleBid)) {
                                // bindCountUp reads the clock again here, so the sale or
                                // hot-report icon reflects the moment the countdown ends.
                                bindCountUp(model);
                                for (SuperHotProductView superHotProductView : cells
                                     ) {
                                    superHotProductView.setStartStatusColor(true);
                                }
                            }
                        }
                    });

                    updateCellStatusColor(false);
                } else if (currentTime > model.mGmtEnd) {
                    // Past mGmtEnd the top area and tag are hidden, but the cells still use the
                    // started color.
                    topContainer.setVisibility(View.GONE);
                    hotProductTag.setVisibility(View.GONE);
                    updateCellStatusColor(true);
                } else {
                    bindCountUp(model);
                    updateCellStatusColor(true);
                }
            } else {
                topContainer.setVisibility(View.GONE);
            }
            brandName.setText(model.mSuperHotTuanInfo.mBrandName);
            brandDesc.setText(model.mSuperHotTuanInfo.mBrandDesc);
            brandSaleCount.setText(model.mSuperHotTuanInfo.mProductCount);
            ImageRequest bandImgReq = ImageLoader.with(context).load(model.mSuperHotTuanInfo.mBrandLogo);
            bandImgReq.imageType = 2;
            bandImgReq.into(brandImage);
            // A tap on the row logs a page-start event with the bid and then opens mJumpTarget.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> args = new HashMap<>();
                    args.put("router", "obm/mart/home");
                    args.put("bid", model.bid);
                    AnalyseManager2.getTracker().onPageStartWithParams("\u9996\u9875_\u8d85\u7ea7\u7206\u6b3e\u56e2_\u56e2\u5165\u53e3\u70b9\u51fb", args);
                    UrlRouter.open(context, model.mJumpTarget, null);
                }
            });

            // This runs last, so its choice of countUpView visibility overrides the timer branch
            // above. In presale with isHideSuperHotSellNum false, for example, the count-up
            // becomes visible again beside the countdown.
            bindHotSale(model);
            return;
        }
        setItemShown(false);
    }

    /**
     * Refreshes only the hot-sale label from new data and leaves the cells, timers and listeners
     * as bindData set them.
     */
    @Override
    public final void bind(Object data) {
        if (!(data instanceof HomeProductModel)) {
            return;
        }

        bindHotSale((HomeProductModel) data);
    }

    /**
     * Shows the description when isHideSuperHotSellNum is set, otherwise the count-up with prefix and sold
     * number. Nothing changes without mHotSaleItem.
     */
    public void bindHotSale(HomeProductModel model) {
        if (model.mHotSaleItem == null) {
            return;
        }
        if (model.mHotSaleItem.isHideSuperHotSellNum) {
            // An empty description leaves superHotDesc's visibility as it was.
            if (!TextUtils.isEmpty(model.mHotSaleItem.superHotDesc)) {
                superHotDesc.setVisibility(View.VISIBLE);
                superHotDesc.setText(model.mHotSaleItem.superHotDesc);
            }
            countUpView.setVisibility(View.GONE);
        } else {
            countUpView.setVisibility(View.VISIBLE);
            countUpView.setPrefix(model.superHotText).setCount(model.soldNum);
            superHotDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the row to the live look and starts the count-up. It dereferences mHotSaleItem and
     * its salesParams without checks; bindData calls it only inside its mHotSaleItem branch.
     */
    public void bindCountUp(HomeProductModel model) {
        long currentTime = TimeUtils.currentTimeMillis() / 1000;
        itemView.setBackgroundResource(R.drawable.shape_home_super_hot_item_sale_bg);
        // Once gmtShowHotReport has passed, the hot-report icon is shown instead of the sale icon.
        if (currentTime > model.mHotSaleItem.gmtShowHotReport) {
            bindPromotionIcon(model.mHotSaleItem.hotReportIcon);
        } else {
            bindPromotionIcon(model.mHotSaleItem.saleIcon);
        }
        countDownView.setVisibility(View.GONE);
        countUpView.setVisibility(View.VISIBLE);

        // For a live row the prefix and sold count are set before counting starts.
        if (model.isLive) {
            countUpView.setPrefix(model.superHotText).setCount(model.soldNum);
        }

        // A listener is attached only when startCount returns true. On false the top area and tag
        // are hidden at once.
        if (countUpView.startCount(model.mHotSaleItem.salesParams.yParam, model.mHotSaleItem.salesParams.flashPoints, model.mGmtEnd, model.mHotSaleItem.gmtShowHotReport, model.isLive)) {
            final String bid = model.bid;
            countUpView.setOnFinishListener(new CountUpView.OnCountUpListener() {
                @Override
                public void onFinish() {
                    // Both callbacks act only while topContainer still carries the bid captured
                    // here, so a timer from a rebound row cannot hide or change the current one.
                    if (topContainer.getTag() == null) {
                        return;
                    }
                    if (((String) topContainer.getTag()).equals(bid)) {
                        topContainer.setVisibility(View.GONE);
                        hotProductTag.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPivotReached() {
                    if (topContainer.getTag() == null) {
                        return;
                    }
                    if (((String) topContainer.getTag()).equals(bid)) {
                        bindPromotionIcon(model.mHotSaleItem.hotReportIcon);
                    }
                }
            });
        } else {
            topContainer.setVisibility(View.GONE);
            hotProductTag.setVisibility(View.GONE);
        }
    }

    private void updateCellStatusColor(boolean isStart) {
        for (SuperHotProductView cell:cells
                ) {
            cell.setStartStatusColor(isStart);
        }
    }

    /**
     * A null icon hides the tag. Otherwise the tag is shown 30 dp tall, with its width following
     * the icon's width-to-height ratio; a 120 × 40 icon at density 3 gets a height of 90 px and a
     * width of 270 px. With a zero icon width the layout's existing size is kept.
     */
    private void bindPromotionIcon(IconPromotion promotionIcon) {
        if (promotionIcon == null) {
            hotProductTag.setVisibility(View.GONE);
        } else {
            hotProductTag.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) hotProductTag.getLayoutParams();
            if (param != null) {
                if (promotionIcon.mIconWidth != 0) {
                    param.height = CommonUtil.dpToPxAppContext(30.0f);
                    double scale = promotionIcon.mIconWidth / promotionIcon.mIconHeight;
                    param.width = (int) (param.height * scale);
                }
            }
            hotProductTag.setLayoutParams(param);
            ImageRequest request = ImageLoader.with(context);
            request.imageType = 2;
            request.load(promotionIcon.mIcon).into(hotProductTag);
        }
    }

    /**
     * Hiding sets GONE plus a 0 × 0 size so the RecyclerView slot takes no space; showing restores
     * wrap-content height and full width. The cast assumes the item's layout params come from a
     * RecyclerView.
     */
    private void setItemShown(boolean show) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (show) {
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        itemView.setLayoutParams(params);
    }
}
