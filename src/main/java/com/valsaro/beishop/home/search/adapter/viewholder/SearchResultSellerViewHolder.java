/*
 * Binds one product row in search results: a title with icons, a sales line showing either a
 * future start time or a seller count, promotion tags fitted into the room left in the right area,
 * images, a share button, a replenish button for sold-out items and a row click. Tag layout runs
 * in posted runnables, so widths are read after the views are measured. The replenish callback
 * repeats the same measurement after it changes the sales text. isPublishMode is fixed at
 * construction; it turns a row click into an event post instead of navigation and hides the
 * replenish button.
 */
package com.valsaro.beishop.home.search.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.event.PublishProductSelectedEvent;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishResult;
import com.valsaro.beishop.bdbase.replenish.request.ProductReplenishRequest;
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.adapter.SearchResultAdapter;
import com.valsaro.beishop.home.search.fragment.SearchResultFragment;
import com.valsaro.beishop.home.search.model.LeftIconImgModel;
import com.valsaro.beishop.home.search.model.SearchResultItem;
import com.valsaro.beishop.home.util.PromotionTagUtil;
import com.dovar.dtoast.c;

import de.greenrobot.event.EventBus;

public class SearchResultSellerViewHolder extends BaseSearchResultViewHolder {

    private SquareImageView productImage;
    private TextView titleView;
    TextView saleCountView;
    private TextView saleInfoView;
    private ImageView saleOutImage;
    private ImageView promotionImage;
    /**
     * Its width, minus saleCountView's width, bounds the space given to promotion tags.
     */
    View rightArea;
    
    private ImageView foregroundImage;
    private View shareButton;
    private TextView sellOutButton;
    /**
     * Fixed per holder; when true, row clicks post a selection event and the replenish button
     * stays hidden.
     */
    private boolean isPublishMode;
    SearchResultFragment fragment;
    // 商品标签
    LinearLayout tagContainer;

    private ImageView promotionIcon;

    private VipPriceCommissionView commissionView;

    public SearchResultSellerViewHolder(View itemView,
                                        SearchResultFragment fragment,
                                        BaseRecyclerViewAdapter adapter,
                                        boolean isPublishMode) {
        // The adapter goes to the base class; the share handler checks it for SearchResultAdapter.
        super(itemView, adapter);
        this.fragment = fragment;
        this.isPublishMode = isPublishMode;
        rightArea = itemView.findViewById(R.id.container_right_area);
        productImage = itemView.findViewById(R.id.iv_image);
        saleOutImage = itemView.findViewById(R.id.iv_sale_out);
        promotionImage = itemView.findViewById(R.id.iv_promotion);
        titleView = itemView.findViewById(R.id.tv_title);
        saleInfoView = itemView.findViewById(R.id.tv_sale_info);
        saleCountView = itemView.findViewById(R.id.tv_sale_count);
        shareButton = itemView.findViewById(R.id.container_btn_share);
        sellOutButton = itemView.findViewById(R.id.tv_btn_sell_out);
        tagContainer = itemView.findViewById(R.id.ll_tag_container);
        promotionIcon = itemView.findViewById(R.id.iv_promotion_icon);
        commissionView = itemView.findViewById(R.id.vip_price_commission_view);
        foregroundImage = itemView.findViewById(R.id.iv_image_foreground);
    }

    @Override
    public void bind(int position, Object bean) {
        // Null or non-SearchResultItem beans are ignored and the row keeps its previous content.
        if (bean == null || !(bean instanceof SearchResultItem)) {
            return;
        }
        final SearchResultItem item = (SearchResultItem) bean;

        final SearchResultSellerViewHolder holder = this;
        BeidianUtils.setTextWithIcons(titleView, item.mTitle, item.mTitleIcons);
        // A future start time shows the formatted time with a start suffix in green. Otherwise the
        // row shows the seller count text in gray, or an empty string so a recycled row drops the
        // old text.
        if (TimeUtils.isInFuture(item.mGmtBegin)) {
            saleCountView.setText(String.format("%s开抢", BeidianUtils.formatPromoTime(item.mGmtBegin)));
            saleCountView.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.color_1EAE44));
        } else {
            if (!TextUtils.isEmpty(item.mSellerCountDesc))
                saleCountView.setText(item.mSellerCountDesc);
            else
                saleCountView.setText("");
            saleCountView.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.color_8f8f8f));
        }
        
        // Hidden when there are no sale info entries; otherwise the entries are joined with " | "
        // in a posted runnable.
        if(item.mSaleInfoArr == null || item.mSaleInfoArr.isEmpty()){
            saleInfoView.setVisibility(View.GONE);
        }else {
            saleInfoView.setVisibility(View.VISIBLE);
            saleInfoView.post(new Runnable() {
                @Override
                public void run() {
                    PromotionTagUtil.setJoinedText(saleInfoView, item.mSaleInfoArr,
                            " | ", 0);
                }
            });
        }

        saleCountView.post(new Runnable() {
            @Override
            public void run() {
                // Room for tags is the right area's width minus the sales text width minus 8dp.
                // Example: a 600px area, 150px of text and 8dp = 16px at density 2 give 434px.
                int maxTextWidth = rightArea.getWidth() - saleCountView.getWidth()
                        - CommonUtil.dpToPxAppContext(8f);
                PromotionTagUtil.addPromotionTags(fragment.getActivity(), item.mPromotionTags, tagContainer,
                        maxTextWidth);
            }
        });
        
        ImageRequest imageRequest = ImageLoader.with(MinebexApp.getApplication())
                .load(item.mImage);
        imageRequest.imageType = 3;
        imageRequest.prepare()
                .into(productImage);

        BeidianUtils.setBdIconPromotion(item.mIconPromotions, promotionImage);

        // 分享
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only with a SearchResultAdapter: hands the item to its listener, then calls
                // loadWithId with a label and the item's iid; the local named position holds mIId,
                // not the row position.
                if (adapter instanceof SearchResultAdapter) {
                    ((SearchResultAdapter) adapter).listener.onResult(item);

                    int position = item.mIId;
                    if (adapter instanceof SearchResultAdapter) {
                        ((SearchResultAdapter) adapter).loadWithId("分享", position);
                    }
                }
            }
        });

        // 补货
        sellOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a replenish request for this product id and iid through
                // NetClient.enqueue2; nothing on the row changes until onSuccess runs.
                ProductReplenishRequest request = new ProductReplenishRequest();
                request.setProductId(item.mProductId).setIid(item.mIId).setRequestListener(new ResultCallback<ReplenishResult>() {
                    @Override
                    public void onSuccess(ReplenishResult result) {
                        // A non-empty message is passed to c.a with the activity. A non-empty
                        // replenish description is written back into item.mSellerCountDesc, so
                        // later binds and the detail URL use it. It is then shown, and the tag
                        // width is recomputed because the sales text width may have changed.
                        if (result != null) {
                            if (!TextUtils.isEmpty(result.message)) {
                                c.a(fragment.getActivity(), result.message);
                            }

                            if (result.mReplenishInfo != null) {
                                if (!TextUtils.isEmpty(result.mReplenishInfo.mReplenishDesc)) {
                                    item.mSellerCountDesc = result.mReplenishInfo.mReplenishDesc;
                                    saleCountView.setText(result.mReplenishInfo.mReplenishDesc);

                                    saleCountView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            int maxTextWidth = rightArea.getWidth() - saleCountView.getWidth()
                                                    - CommonUtil.dpToPxAppContext(8f);
                                            PromotionTagUtil.addPromotionTags(fragment.getActivity(), item.mPromotionTags, tagContainer,
                                                    maxTextWidth);
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Failures are only printed; the row keeps its current text.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                NetClient.enqueue2(request);
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    // Outside publish mode it tracks the click when a fragment exists, then tries
                    // mJumpTarget first and stops if tryOpen reports success. In publish mode it
                    // only posts a PublishProductSelectedEvent with the item's ids, image, title,
                    // price and title icons, with no tracking or navigation.
                    if (!isPublishMode) {
                        if(fragment != null){
                            fragment.trackItemClick(position, item);
                        }

                        // 优先使用target链接
                        if (!TextUtils.isEmpty(item.mJumpTarget) &&
                                UrlRouter.tryOpen(MinebexApp.getApplication(),
                                        item.mJumpTarget, null)) {
                            return;
                        }

                        // Fallback detail route. Example: iid 123, seller count text A and stock
                        // text B give the router URL followed by
                        // ?iid=123&seller_count=A&stock_text=B.
                        String url = String.format("%s?iid=%d&seller_count=%s&stock_text=%s",
                                BeidianUtils.toRouterUrl("obm/product/detail"), item.mIId, item.mSellerCountDesc, item.mStockTxt);
                        HBRouter.open(MinebexApp.getApplication(), url);
                    } else {
                        // 发品模式下选中商品
                        EventBus.getDefault().post(new PublishProductSelectedEvent(item.mIId,
                                item.mProductId,
                                item.mImage,
                                item.mTitle,
                                item.mPrice,
                                item.mTitleIcons));
                    }
                }
            }
        });

        // 售罄相关
        if (item.mStock <= 0) {
            sellOutButton.setVisibility(View.VISIBLE);
        } else {
            sellOutButton.setVisibility(View.GONE);
        }
        // Zero or negative stock shows both the replenish button and the sold-out overlay.
        saleOutImage.setVisibility(item.mStock <= 0 ? View.VISIBLE : View.GONE);
        // This check must stay after the stock check so that publish mode overrides the button;
        // the overlay still follows stock.
        if (isPublishMode) {
            sellOutButton.setVisibility(View.GONE);
        }

        // The left icon appears only when a model with a non-empty icon URL is present.
        if (item.mLeftIconImg != null && !TextUtils.isEmpty(item.mLeftIconImg.getIcon())) {
            promotionIcon.setVisibility(View.VISIBLE);
            LeftIconImgModel leftIconImg = item.mLeftIconImg;
            ViewGroup.LayoutParams params = promotionIcon.getLayoutParams();
            // Sizes are halved and treated as dp, so an iconHeight of 32 becomes 16dp, which is
            // 48px at density 3. A null or non-positive size leaves the value already in the
            // params.
            if (leftIconImg.getIconHeight() != null && leftIconImg.getIconHeight() > 0) {
                params.height = CommonUtil.dpToPxAppContext(leftIconImg.getIconHeight() / 2f);
            }
            if (leftIconImg.getIconWidth() != null && leftIconImg.getIconWidth() > 0) {
                params.width = CommonUtil.dpToPxAppContext(leftIconImg.getIconWidth() / 2f);
            }
            promotionIcon.setLayoutParams(params);
            ImageLoader.with(MinebexApp.getApplication())
                    .load(leftIconImg.getIcon())
                    .into(promotionIcon);
        } else {
            promotionIcon.setVisibility(View.GONE);
        }

        // An empty URL hides the overlay, so a recycled row does not keep the previous item's
        // image.
        if (TextUtils.isEmpty(item.mForegroundImage)) {
            foregroundImage.setVisibility(View.GONE);
        } else {
            foregroundImage.setVisibility(View.VISIBLE);
            ImageLoader.with(MinebexApp.getApplication())
                    .load(item.mForegroundImage)
                    .into(foregroundImage);
        }

        // Price and commission display is handed to the base class's bindPrice.
        bindPrice(commissionView, item);
    }

}
