/*
 * Binds a ProductBizModel into a product card showing an image, promotion icons, a sold-out mask,
 * a title with an optional leading icon and the price. It also shows either a struck-through
 * original price or a VIP caption, a sale tip and an optional VIP price block. create inflates the
 * layout. The constructor caches the views and sets the image area's height to half the screen
 * width. bind fills all views each time, because recycled rows keep earlier flags, sizes and
 * visibilities. A click opens the product target through HBRouter and reports the model's
 * click-event JSON to the analytics tracker.
 */
package com.valsaro.minebex.bizview.holder;

import android.app.Application;
import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.google.gson.JsonObject;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.BizEntity;
import com.valsaro.minebex.bizview.model.ProductBizModel;
import com.valsaro.minebex.bizview.model.VipPriceInfo;
import com.valsaro.minebex.bizview.util.ViewUtils;
import com.valsaro.minebex.bizview.view.VipPriceInfoView;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.ProductSelfIcon;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.PromotionIconCallback;
import com.valsaro.minebex.views.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.Map;

public class ProductViewHolder extends BaseBizHolder {

    private Context context;
    private IconPromotionView promotionView;
    private ImageView productImage;
    private ImageView maskImage;
    private TextView titleView;
    private PriceTextView priceView;
    private TextView originPriceView;
    private TextView saleTipView;
    private LinearLayout priceContainer;
    private VipPriceInfoView vipPriceView;
    /**
     * Set from the constructor; create passes null.
     */
    private ProductActionListener listener;

    private ProductViewHolder(Context context, View itemView, ProductActionListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        FrameLayout imageContainer = itemView.findViewById(R.id.fl_product_img_container);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageContainer.getLayoutParams();
        // Sets the image area's height to half the screen width, once per holder. On a 1080px
        // screen it is 540px tall.
        lp.height = CommonUtil.getScreenWidth(context) / 2;
        promotionView = itemView.findViewById(R.id.iv_product_left_top_icon);
        productImage = itemView.findViewById(R.id.iv_product_img);
        maskImage = itemView.findViewById(R.id.iv_product_img_mask);
        titleView = itemView.findViewById(R.id.tv_product_title);
        priceView = itemView.findViewById(R.id.tv_product_price);
        originPriceView = itemView.findViewById(R.id.tv_product_price_ori);
        // The original price starts struck through; bind sets the paint flags again for each row
        // because VIP rows drop the strike.
        originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        saleTipView = itemView.findViewById(R.id.tv_product_right_bottom_info);
        priceContainer = itemView.findViewById(R.id.ll_product_price_container);
        vipPriceView = itemView.findViewById(R.id.vip_price_info);
    }


    @Override
    public final void bind(BizEntity entity) {

        if (entity == null || !(entity instanceof ProductBizModel)) return;

        final ProductBizModel productModel = (ProductBizModel) entity;
        ImageRequest productRequest = ImageLoader.with(context).centerCrop();
        productRequest.imageType = 3;
        productRequest.load(productModel.productImg).into(productImage);
        promotionView.setIconPromotionList(productModel.iconPromotions);
        // The sold-out mask shows whenever stock is zero or negative.
        maskImage.setVisibility(productModel.stock > 0 ? View.GONE : View.VISIBLE);
        ViewUtils.setTextOrHide(titleView, productModel.title);
        ProductSelfIcon selfIcon = productModel.mProductSelfIcon;
        if (titleView != null) {
            if (selfIcon != null) {
                String iconUrl = selfIcon.mIcon;
                int iconWidth = selfIcon.mIconWidth;
                int iconHeight = selfIcon.mIconHeight;
                // the title is set once the icon has been loaded
                if (!TextUtils.isEmpty(iconUrl) && iconWidth > 0 && iconHeight > 0) {
                    // Loads against the application context, which outlives this row's context
                    // while the fetch runs.
                    Application application = MinebexApp.getApplication();
                    ImageRequest titleIconRequest = ImageLoader.with(application).load(iconUrl);
                    titleIconRequest.listener = new PromotionIconCallback(titleView, productModel.title, true,
                            application, iconWidth, iconHeight);
                    titleIconRequest.fetch();
                } else {
                    titleView.setText(productModel.title);
                }
            } else {
                titleView.setText(productModel.title);
            }
        }
        priceView.setPrice(productModel.price);
        // VIP rows reuse the original-price view as a caption made of prefix and description. If
        // either part is empty, the builder stays null and the view is shown with no text.
        if (productModel.isVip()) {
            String cmsPrefix = productModel.mCmsPreFix;
            String cmsDesc = productModel.mCmsDesc;
            int prefixSize = vipPrefixTextSize;
            int descSize = vipDescTextSize;
            SpannableStringBuilder builder = null;
            if (!TextUtils.isEmpty(cmsPrefix) && !TextUtils.isEmpty(cmsDesc)) {
                DisplayMetrics dm = MinebexApp.getApplication().getResources().getDisplayMetrics();
                // Converts the sp sizes to pixels, because AbsoluteSizeSpan with dip false takes
                // pixels. For example, 12sp at a scaled density of 3 becomes 36px.
                prefixSize = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, prefixSize, dm);
                descSize = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, descSize, dm);
                String cmsTxt = String.format("%s%s", cmsPrefix,
                        cmsDesc);
                int cmsPrefixLen = cmsPrefix.length();
                int cmsTxtLen = cmsTxt.length();
                builder = new SpannableStringBuilder(cmsTxt);
                AbsoluteSizeSpan prefixSpan = new AbsoluteSizeSpan(prefixSize,
                        false);
                // Prefix "VIP" (3 chars) plus description "save 5" gives "VIPsave 5". Characters 0
                // to 3 get the prefix size and 3 to 9 get the description size.
                builder.setSpan(prefixSpan, 0, cmsPrefixLen,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan cmsDescSpan = new AbsoluteSizeSpan(descSize,
                        false);
                builder.setSpan(cmsDescSpan, cmsPrefixLen, cmsTxtLen,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Clears the strike-through so the caption reads as plain text; the non-VIP branch
            // sets the strike again.
            originPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            originPriceView.setVisibility(View.VISIBLE);
            originPriceView.setText(builder);

        } else {
            // Sets the size back to 13sp each time, because the view is shared by recycled rows.
            originPriceView.setTextSize(originPriceTextSize);
            int price = productModel.originPrice;
            // A zero originPrice hides the view. Otherwise the value goes through
            // formatTrimmedDecimal with 100 and is prefixed with ¥.
            if (price != 0) {
                originPriceView.setVisibility(View.VISIBLE);
                String text = String.format("¥%s", CommonUtil.formatTrimmedDecimal(price, 100));
                originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                originPriceView.setText(new SpannableStringBuilder(text));
            } else {
                originPriceView.setVisibility(View.GONE);
            }
        }

        ViewUtils.setTextOrHide(saleTipView, productModel.saleTip);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(context, productModel.target);
                ///Analyse
                JsonObject eventClick = productModel.eventClick;
                // Only models that carry click-event JSON are tracked; the JSON is converted to a
                // map and sent as event_click.
                if (eventClick != null) {
                    Map<String, Object> values = JsonUtils.toMap(eventClick);
                    AnalyseManager2.getTracker().onEventWithParams("event_click", values);
                }
                if (listener != null) {
                    ProductActionListener actionListener = listener;
                }
            }
        });

        // The regular price row and the VIP block are shown one at a time, chosen by whether
        // vipPriceInfo is present.
        if(productModel.vipPriceInfo == null){
            priceContainer.setVisibility(View.VISIBLE);
        }else{
            priceContainer.setVisibility(View.GONE);
        }
        VipPriceInfoView vipView = vipPriceView;
        VipPriceInfo vipPriceInfo = productModel.vipPriceInfo;
        if (vipPriceInfo != null) {
            vipView.setVisibility(View.VISIBLE);
            if (vipPriceInfo.icon != null && !TextUtils.isEmpty(vipPriceInfo.icon.img)
                    && vipPriceInfo.icon.height != 0) {
                vipView.iconView.setVisibility(View.VISIBLE);
                int iconHeight = CommonUtil.dpToPx(vipView.context, 14f);
                // Scales the icon to 14dp high, keeping its aspect ratio. An icon with a zero
                // height is hidden instead.
                int iconWidth = vipPriceInfo.icon.width * iconHeight / vipPriceInfo.icon.height;
                ViewGroup.LayoutParams iconParams = vipView.iconView.getLayoutParams();
                iconParams.width = iconWidth;
                iconParams.height = iconHeight;
                vipView.iconView.setLayoutParams(iconParams);
                ImageRequest vipIconRequest = ImageLoader.with(vipView.context).load(vipPriceInfo.icon.img);
                vipIconRequest.placeholderRes = Integer.MIN_VALUE;
                vipIconRequest.into(vipView.iconView);
            } else {
                vipView.iconView.setVisibility(View.GONE);
            }
            vipView.priceView.setPrice(vipPriceInfo.price);
            // Shows the divider and cost-down text only when the view allows it and the text is
            // non-empty. Both return paths leave the VIP block visible.
            if (vipView.showCostDown && !TextUtils.isEmpty(vipPriceInfo.costDown)) {
                vipView.dividerView.setVisibility(View.VISIBLE);
                vipView.costDownView.setVisibility(View.VISIBLE);
                vipView.costDownView.setText(vipPriceInfo.costDown);
                return;
            }
            vipView.dividerView.setVisibility(View.GONE);
            vipView.costDownView.setVisibility(View.GONE);
            return;
        }
        // Reached only when there is no VIP info.
        vipView.setVisibility(View.GONE);
    }

    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.biz_product_holder_view, parent, false);
        return new ProductViewHolder(context, view,null);
    }

    /**
     * Sizes in sp. bind converts the two VIP sizes to pixels on each call and passes
     * originPriceTextSize straight to setTextSize.
     */
    private static int vipPrefixTextSize = 12;
    private static int vipDescTextSize = 13;
    private static int originPriceTextSize = 13;

    interface ProductActionListener {
    }
}
