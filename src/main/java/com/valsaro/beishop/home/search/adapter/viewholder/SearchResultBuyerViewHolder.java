/*
 * Binds one product row of the buyer search results: image, title with icons, sale count or start
 * time, prices, promotion tags and icons, sold-out state and an optional foreground image. The
 * fragment supplies the activity used for tags and screen width, and it receives click tracking.
 * Outside select mode a row tap opens the item's jump target or its product detail page. In select
 * mode the tap instead posts a PublishProductSelectedEvent on the default EventBus, and the
 * restock button is hidden. A sold-out row offers a restock request, and its reply updates both
 * the item and the visible sale count.
 */
package com.valsaro.beishop.home.search.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.dovar.dtoast.c;
import com.valsaro.minebex.BaseApplication;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BaseUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.event.PublishProductSelectedEvent;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishResult;
import com.valsaro.beishop.bdbase.replenish.request.ProductReplenishRequest;
import com.valsaro.beishop.bdbase.view.PromotionLayout;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.fragment.SearchResultFragment;
import com.valsaro.beishop.home.search.model.LeftIconImgModel;
import com.valsaro.beishop.home.search.model.SearchResultItem;
import com.valsaro.beishop.home.util.PromotionTagUtil;

import de.greenrobot.event.EventBus;

public class SearchResultBuyerViewHolder extends BaseSearchResultViewHolder {

    SearchResultFragment fragment;
    /**
     * Fixed at construction. It switches the row click between navigating and posting a selection
     * event, and it forces the restock button hidden.
     */
    private boolean selectMode;

    private SquareImageView productImage;
    private ImageView saleOutImage;
    private TextView sellOutButton;
    private ImageView promotionImage;
    private View rightArea;
    private TextView titleView;
    private TextView originPriceView;
    TextView saleCountView;
    private VariableSizePriceTextView shopKeepPriceView;
    private TextView saleInfoView;
    private LinearLayout tagContainer;
    private LinearLayout bottomLayout;
    private ImageView promotionIconView;
    private PromotionLayout promotionLayout;
    private ImageView foregroundImage;

    public SearchResultBuyerViewHolder(View itemView, SearchResultFragment fragment, boolean isSelectMode) {
        super(itemView);
        this.fragment = fragment;
        selectMode = isSelectMode;

        productImage = itemView.findViewById(R.id.iv_image);
        saleOutImage = itemView.findViewById(R.id.iv_sale_out);
        sellOutButton = itemView.findViewById(R.id.tv_btn_sell_out);
        promotionImage = itemView.findViewById(R.id.iv_promotion);
        rightArea = itemView.findViewById(R.id.container_right_area);
        titleView = itemView.findViewById(R.id.tv_title);
        saleInfoView = itemView.findViewById(R.id.tv_sale_info);
        saleCountView = itemView.findViewById(R.id.tv_sale_count);
        shopKeepPriceView = itemView.findViewById(R.id.tv_shop_keep_price);
        originPriceView = itemView.findViewById(R.id.tv_origin_price);
        tagContainer = itemView.findViewById(R.id.ll_tag_container);
        bottomLayout = itemView.findViewById(R.id.ll_bottom_tv);
        promotionIconView = itemView.findViewById(R.id.iv_promotion_icon);
        promotionLayout = itemView.findViewById(R.id.pl_promotion);
        foregroundImage = itemView.findViewById(R.id.iv_image_foreground);
    }

    @Override
    public final void bind(final int position, Object o) {
        // Anything other than a SearchResultItem, including null, leaves the row as it was last
        // bound.
        if (!(o instanceof SearchResultItem)) {
            return;
        }
        final SearchResultItem item = (SearchResultItem) o;

        ImageRequest imageRequest = ImageLoader.with(BaseApplication.getApplication()).load(item.mImage).prepare();
        imageRequest.imageType = 3;
        imageRequest.into(productImage);

        BaseUtils.setTextWithIcons(titleView, item.mTitle, item.mTitleIcons);
        // A future mGmtBegin replaces the sale count with the formatted start time plus "开抢" in
        // green. Otherwise the seller count description is shown in grey, or a blank if it is
        // empty. The same test colours the price green or red further down.
        if (TimeUtils.isInFuture(item.mGmtBegin)) {
            saleCountView.setText(String.format("%s开抢", BaseUtils.formatPromoTime(item.mGmtBegin)));
            saleCountView.setTextColor(BaseApplication.getApplication().getResources().getColor(R.color.color_1EAE44));
        } else {
            if (!TextUtils.isEmpty(item.mSellerCountDesc)) {
                saleCountView.setText(item.mSellerCountDesc);
            } else {
                saleCountView.setText("");
            }
            saleCountView.setTextColor(BaseApplication.getApplication().getResources().getColor(R.color.color_8f8f8f));
        }
        BaseUtils.setOriginalPriceOrHide(originPriceView, "", item.mOriginPrice);
        BaseUtils.setBdIconPromotion(item.mIconPromotions, promotionImage);

        saleCountView.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, when rightArea and saleCountView report real widths. The tags
                // get the space left over: for example, a 600 px area minus a 150 px count minus 8
                // dp (24 px at 3 px per dp) gives 426 px.
                int maxWidth = rightArea.getWidth() - saleCountView.getWidth() - CommonUtil.dpToPxAppContext(8.0F);
                PromotionTagUtil.addPromotionTags(fragment.getActivity(), item.mPromotionTags, tagContainer, maxWidth);
            }
        });


        if (TimeUtils.isInFuture(item.mGmtBegin)) {
            shopKeepPriceView.setTextColor(BaseApplication.getApplication().getResources().getColor(R.color.color_1EAE44));
        } else {
            shopKeepPriceView.setTextColor(BaseApplication.getApplication().getResources().getColor(R.color.color_E31436));
        }
        // Zero and negative stock both count as sold out.
        saleOutImage.setVisibility(item.mStock <= 0 ? View.VISIBLE : View.GONE);

        // 库存不足再显示补货按钮
        if (item.mStock <= 0) {
            sellOutButton.setVisibility(View.VISIBLE);

            sellOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 产品补货
                    ProductReplenishRequest request = new ProductReplenishRequest();
                    // A new request is sent on each tap of the button.
                    request.setProductId(item.mProductId).setIid(item.mIId).setRequestListener(new ResultCallback<ReplenishResult>() {
                        @Override
                        public void onSuccess(ReplenishResult result) {
                            if (result != null) {
                                if (!TextUtils.isEmpty(result.message)) {
                                    // A non-empty reply message is handed to c.a together with the
                                    // fragment's activity.
                                    c.a(fragment.getActivity(), result.message);
                                }

                                if (result.mReplenishInfo != null && !TextUtils.isEmpty(result.mReplenishInfo.mReplenishDesc)) {
                                    // Writing the description back into the item keeps it if the
                                    // row is rebound, and it is also the value the detail URL
                                    // sends as seller_count.
                                    item.mSellerCountDesc = result.mReplenishInfo.mReplenishDesc;
                                    saleCountView.setText(result.mReplenishInfo.mReplenishDesc);
                                }
                            }

                        }

                        @Override
                        public void onError(Exception e) {
                            // Failures are only printed, and the row stays as it was.
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    NetClient.enqueue2(request);

                }
            });
        } else {
            sellOutButton.setVisibility(View.GONE);
        }


        if (item.mSaleInfoArr != null && !item.mSaleInfoArr.isEmpty()) {
            saleInfoView.setVisibility(View.VISIBLE);
            // The joined text with " | " separators is set from a posted runnable, so it runs
            // after the view has been laid out.
            saleInfoView.post(new Runnable() {
                @Override
                public void run() {
                    PromotionTagUtil.setJoinedText(saleInfoView, item.mSaleInfoArr, " | ", 0);
                }
            });
        } else {
            saleInfoView.setVisibility(View.GONE);
        }

        shopKeepPriceView.setPrice(item.mPrice);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) return;

                if (!selectMode) {
                    if (fragment != null) {
                        fragment.trackItemClick(position, item);
                    }
                    // A non-empty mJumpTarget that UrlRouter.tryOpen accepts ends the click.
                    // Otherwise the product detail route is opened with iid and seller_count as
                    // query parameters, and the %d conversion requires mIId to be an integral
                    // type.
                    if (!TextUtils.isEmpty(item.mJumpTarget)
                            && UrlRouter.tryOpen(BaseApplication.getApplication(), item.mJumpTarget, null)) {
                        return;
                    }
                    HBRouter.open(BaseApplication.getApplication(), String.format("%s?iid=%d&seller_count=%s",
                            BaseUtils.toRouterUrl("obm/product/detail"), item.mIId, item.mSellerCountDesc));
                } else {
                    EventBus.getDefault().post(new PublishProductSelectedEvent(item.mIId, item.mProductId, item.mImage, item.mTitle, item.mPrice, item.mTitleIcons));
                }
            }
        });

        // This runs after the stock branch, so in select mode the button stays hidden even for
        // sold-out items, and the width below takes the wider branch.
        if (selectMode) {
            sellOutButton.setVisibility(View.GONE);
        }

        // The bottom text area gets the screen width minus 222 dp when the restock button shows,
        // and minus 166 dp otherwise. On a 1080 px screen at 3 px per dp, that is 414 px or 582
        // px.
        if (sellOutButton.getVisibility() == View.VISIBLE) {
            int bottomW = CommonUtil.getScreenWidth(fragment.getActivity()) - CommonUtil.dpToPxAppContext(222.0F);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            params.width = bottomW;
            bottomLayout.setLayoutParams(params);
        } else {
            int bottomW = CommonUtil.getScreenWidth(fragment.getActivity()) - CommonUtil.dpToPxAppContext(166.0F);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            params.width = bottomW;
            bottomLayout.setLayoutParams(params);
        }

        if (item.mLeftIconImg != null && !TextUtils.isEmpty(item.mLeftIconImg.getIcon())) {
            promotionIconView.setVisibility(View.VISIBLE);
            LeftIconImgModel leftIcon = item.mLeftIconImg;
            ViewGroup.LayoutParams layoutParams = promotionIconView.getLayoutParams();
            // Icon sizes are halved and read as dp, so a height of 36 becomes 18 dp. A null or
            // non-positive size keeps the layout's current value, and the null check comes first
            // so unboxing cannot fail.
            if (leftIcon.getIconHeight() != null && leftIcon.getIconHeight() > 0) {
                layoutParams.height = CommonUtil.dpToPxAppContext(leftIcon.getIconHeight() / 2f);
            }

            if (leftIcon.getIconWidth() != null && leftIcon.getIconWidth() > 0) {
                layoutParams.width = CommonUtil.dpToPxAppContext(leftIcon.getIconWidth() / 2f);
            }
            promotionIconView.setLayoutParams(layoutParams);
            com.valsaro.minebex.imageloader.ImageLoader.with(BaseApplication.getApplication()).load(leftIcon.getIcon()).into(promotionIconView);
        } else {
            promotionIconView.setVisibility(View.GONE);
        }

        if (item.subIconPromotions != null && item.subIconPromotions.size() > 0) {
            promotionLayout.setData(item.subIconPromotions);
            // The promotion strip is limited to the screen width minus 174 dp. Data and limit are
            // both set before updateViews rebuilds it.
            promotionLayout.setMaxLimitSize(BaseUtils.getScreenWidth(BaseApplication.getApplication()) - CommonUtil.dpToPxAppContext(174.0F));
            promotionLayout.updateViews();
            promotionLayout.setVisibility(View.VISIBLE);
        } else {
            promotionLayout.setVisibility(View.GONE);
        }

        // With no foreground image URL the overlay is hidden, so a recycled row does not keep an
        // earlier item's overlay.
        if (TextUtils.isEmpty(item.mForegroundImage)) {
            foregroundImage.setVisibility(View.GONE);
        } else {
            foregroundImage.setVisibility(View.VISIBLE);
            com.valsaro.minebex.imageloader.ImageLoader.with(BaseApplication.getApplication()).load(item.mForegroundImage).into(foregroundImage);
        }
    }
}
