/*
 * Lays out brand product tiles as squares, three to a row, and handles their taps.
 * onBindDataViewHolder sizes each tile, loads the product picture and the first promotion badge,
 * and picks a price color from the start time. It shows either the seller price with commission or
 * the buyer price, depending on LoginTypeManager.checkBdUser. A tap goes to trackAndJump, which
 * opens the product link and sends a page event whose router and fields depend on mode.
 */
package com.valsaro.beishop.home.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeProductModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeBrandItemAdapter extends BaseRecyclerViewAdapter<HomeProductModel> {

    // -1 tracks clicks for the home page, any other value for the super sale page
    private int mode;
    /**
     * Computed once per adapter, after the base constructor returns, from the inherited context:
     * the screen width minus 48dp, split three ways. For example, a 1080px screen at density 3
     * gives (1080 - 144) / 3 = 312px per side.
     */
    private int itemSize = (BeidianUtils.getScreenWidth(context) - BeidianUtils.dpToPx(48.0F)) / 3;

    public HomeBrandItemAdapter(Context context, List<HomeProductModel> data) {
        // Defaults mode to -1, which selects home page tracking.
        this(context, data, -1);
    }

    /**
     * mode is read only in trackAndJump.
     */
    public HomeBrandItemAdapter(Context context, List<HomeProductModel> data, int mode) {
        super(context, data);
        this.mode = mode;
    }

    @Override
    public final int getDataViewType(int position) {
        return 0;
    }

    @Override
    public final int getDataCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_brand_item, parent, false);
        return new BrandItemHolder(view);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A missing list or a position at or past the list size binds nothing.
        if (items == null || position >= items.size()) {
            return;
        }
        final HomeProductModel model = items.get(position);
        if (holder instanceof BrandItemHolder) {
            BrandItemHolder brandHolder = (BrandItemHolder) holder;

            // The tile container is forced square at itemSize. If it has no layout params, the
            // size from the XML stays.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) brandHolder.container.getLayoutParams();
            if (layoutParams != null){
                layoutParams.width = layoutParams.height = itemSize;
            }

            // Product images load through the application context with image type 3 and product
            // style.
            ImageRequest productRequest = ImageLoader.with(MinebexApp.getApplication()).load(model.mImg);
            productRequest.imageType = 3;
            productRequest.withProductStyle().into(brandHolder.productImg);

            // Only the first promotion is shown. Its icon size is halved and taken as dp, so a 60
            // by 40 icon becomes a 30dp by 20dp badge.
            if (model.mIconPromotions != null && model.mIconPromotions.size() > 0 && model.mIconPromotions.get(0) != null){
                brandHolder.cornerTag.setVisibility(View.VISIBLE);
                IconPromotion iconPromotions = model.mIconPromotions.get(0);
                ViewGroup.LayoutParams lparams = brandHolder.cornerTag.getLayoutParams();
                lparams.width = CommonUtil.dpToPxAppContext(iconPromotions.mIconWidth / 2f);
                lparams.height = CommonUtil.dpToPxAppContext(iconPromotions.mIconHeight / 2f);
                brandHolder.cornerTag.setLayoutParams(lparams);
                ImageRequest iconRequest = ImageLoader.with(context).load(iconPromotions.mIcon);
                iconRequest.imageType = 2;
                iconRequest.into(brandHolder.cornerTag);
            } else {
                brandHolder.cornerTag.setVisibility(View.GONE);
            }

            // An empty or null discount text hides the label instead of showing it blank.
            if (TextUtils.isEmpty(model.mDiscountText)){
                brandHolder.discountText.setVisibility(View.GONE);
            } else {
                brandHolder.discountText.setVisibility(View.VISIBLE);
                brandHolder.discountText.setText(model.mDiscountText);
            }

            int priceColor;
            // Items whose mGmtBegin is still in the future get color_1EAE44, and items already
            // begun get color_e31436. The same color goes to whichever price is shown.
            if (TimeUtils.isFutureTime(model.mGmtBegin)) {
                priceColor = R.color.color_1EAE44;
            } else {
                priceColor = R.color.color_e31436;
            }

            // BD users see the seller price block and commission; all other users see only the
            // buyer price.
            if (LoginTypeManager.checkBdUser()) {
                brandHolder.sellerPriceContainer.setVisibility(View.VISIBLE);
                brandHolder.buyerPrice.setVisibility(View.GONE);
                // Commission shows only when it is present and its value is positive, so a value
                // of 0 hides it.
                if (model.mCommissionInfo != null && model.mCommissionInfo.mValue > 0) {
                    brandHolder.commissionContainer.setVisibility(View.VISIBLE);
                    brandHolder.earnText.setText(model.mCommissionInfo.mDesc);
                    brandHolder.moneyEarnText.setText(BeidianUtils.concatPrice("", model.mCommissionInfo.mValue));
                } else {
                    brandHolder.commissionContainer.setVisibility(View.GONE);
                }
                brandHolder.vipPrice.setTextColor(context.getResources().getColor(priceColor));
                // A shopkeeper price of 0 or less falls back to the regular price.
                if (model.mShopKeeperPrice<=0) {
                    brandHolder.vipPrice.setPrice(model.mPrice);
                }else {
                    brandHolder.vipPrice.setPrice(model.mShopKeeperPrice);
                }
                if (BeidianUtils.getScreenWidth(context) < 640){
                    brandHolder.maskView.setVisibility(View.VISIBLE);
                }
            } else {
                brandHolder.sellerPriceContainer.setVisibility(View.GONE);
                brandHolder.buyerPrice.setVisibility(View.VISIBLE);
                brandHolder.buyerPrice.setTextColor(context.getResources().getColor(priceColor));
                brandHolder.buyerPrice.setPrice(model.mPrice);
            }

            // Negative stock also counts as sold out.
            if (model.mStock <= 0) {
                brandHolder.saleOutImage.setVisibility(View.VISIBLE);
            } else {
                brandHolder.saleOutImage.setVisibility(View.GONE);
            }


            // The lambda captures the model and position from this bind.
            brandHolder.itemView.setOnClickListener(view -> {
                trackAndJump(model, position, view);
            });

            brandHolder.titleView.setText(model.mTitle);
        }
    }

    /**
     * When the item has no jump target, nothing happens: no navigation and no tracking. Otherwise
     * the URL opens first through the application context, and the event is tracked afterwards.
     */
    private void trackAndJump(HomeProductModel itemInfo, int position, View v) {
        if (!TextUtils.isEmpty(itemInfo.mJumpTarget)) {
            UrlRouter.openUrl(MinebexApp.getApplication(), itemInfo.mJumpTarget);
            // Any mode other than -1 sends the super sale router with a fixed tab label, while the
            // home branch adds version instead. Both branches replace a null or empty bid with an
            // empty string and pass trace_id unchanged.
            if (mode != -1) {
                Map<String, Object> args = new HashMap<>();
                args.put("router", "bd/super_sale/home");
                args.put("tab", "\u7cbe\u9009");
                args.put("item_id", itemInfo.mIId);
                args.put("position", position);
                args.put("brand_id", TextUtils.isEmpty(itemInfo.bid) ? "" : itemInfo.bid);
                args.put("trace_id", itemInfo.traceId);
                PageTracker.getInstance().trackPageEvent(null, "\u8d85\u7ea7\u5356\u8d27\u54c1\u724c\u4e13\u67dc\u5546\u54c1\u533a\u5757", args);
            } else {
                Map<String, Object> args = new HashMap<>();
                args.put("router", "obm/mart/home");
                args.put("item_id", itemInfo.mIId);
                args.put("position", position);
                args.put("brand_id", TextUtils.isEmpty(itemInfo.bid) ? "" : itemInfo.bid);
                args.put("trace_id", itemInfo.traceId);
                args.put("version", TextUtils.isEmpty(itemInfo.version) ? "" : itemInfo.version);
                PageTracker.getInstance().trackPageEvent(null, "\u9996\u9875\u54c1\u724c\u4e13\u67dc\u5546\u54c1\u533a\u5757", args);
            }
        }
    }


    /**
     * Holds views looked up once by id when the holder is created, so binding does no further
     * lookups.
     */
    public static class BrandItemHolder extends RecyclerView.ViewHolder {

        ImageView productImg;
        TextView discountText;
        VariableSizePriceTextView buyerPrice;
        FrameLayout container;
        ImageView saleOutImage;
        FrameLayout sellerPriceContainer;
        VariableSizePriceTextView vipPrice;
        LinearLayout commissionContainer;
        TextView earnText;
        TextView moneyEarnText;
        View maskView;
        ImageView cornerTag;
        TextView titleView;

        public BrandItemHolder(View view) {
            super(view);
            productImg = (ImageView) view.findViewById(R.id.iv_product_img);
            discountText = (TextView) view.findViewById(R.id.tv_discount_text);
            buyerPrice = (VariableSizePriceTextView) view.findViewById(R.id.price_buyer);
            container = (FrameLayout) view.findViewById(R.id.fl_container);
            saleOutImage = (ImageView) view.findViewById(R.id.iv_sale_out);
            sellerPriceContainer = (FrameLayout) view.findViewById(R.id.fl_seller_price_container);
            vipPrice = (VariableSizePriceTextView) view.findViewById(R.id.tv_vip_price);
            commissionContainer = (LinearLayout) view.findViewById(R.id.ll_commission_container);
            earnText = (TextView) view.findViewById(R.id.tv_earn);
            moneyEarnText = (TextView) view.findViewById(R.id.tv_money_earn);
            maskView = view.findViewById(R.id.view_mask);
            cornerTag = (ImageView) view.findViewById(R.id.iv_corner_tag);
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
