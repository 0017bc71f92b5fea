/*
 * Fills one cell of the two-column seller search grid from a SearchResultItem. It follows the same
 * bind sequence as the buyer cell: square image box, title, sale-count line, optional description,
 * deferred promotion-tag layout, image, replenish and cell click handlers, stock mark, left icon
 * and foreground overlay. On top of that, a share button hands the item to the owning
 * SearchResultAdapter, which the base holder receives through the constructor. Price and
 * commission are drawn last by BaseSearchResultViewHolder.bindPrice into a VipPriceCommissionView.
 * The replenish reply is written back into the item, so later binds and detail links use it.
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

import de.greenrobot.event.EventBus;

/**
 * 搜索结果（卖家版）两列
 */
public class SearchResultDoubleSellerViewHolder extends BaseSearchResultViewHolder {
    private final int viewType = 1;
    private final int defaultIndex = 0;

    /**
     * Provides the Activity for sizes, toasts and tags, and receives click tracking. bind uses it
     * without a check, so it must be set.
     */
    SearchResultFragment fragment;
    /**
     * When true, a cell tap posts a selection event instead of navigating, and the replenish
     * button stays hidden.
     */
    private boolean selectMode;
    //容器
    private RelativeLayout imageContainer;
    //商品图片
    private SquareImageView imageView;
    //断货标示
    private ImageView saleOutIcon;
    // 促销图片
    private ImageView promotionImage;
    //标题
    private TextView titleView;
    /**
     * 促销信息字符串，以“ | ”连接,
     * 网格型：无 ；单列型：促销信息
     */
    private TextView descView;

    // 销售数量
    TextView saleCountView;
    // 促销标签
    LinearLayout tagContainer;
    // 分享
    private View shareContainer;
    /**
     * Replenish button; hidden on every bind below, and its click sends a ProductReplenishRequest.
     */
    private View sellOutContainer;
    //促销展示
    private ImageView promotionIconView;
    /**
     * Filled only by the static bindPrice call at the end of bind.
     */
    private VipPriceCommissionView vipPriceView;
    /**
     * Only "per_line_one" shows the sale-info description line.
     */
    private String displayStyle;
    private SquareImageView foregroundImageView;

    /**
     * The adapter goes to the base holder; the share click later reads it back as the inherited
     * adapter field.
     */
    public SearchResultDoubleSellerViewHolder(View itemView, SearchResultFragment fragment, BaseRecyclerViewAdapter adapter,
                                              boolean selectMode, String displayStyle) {
        super(itemView, adapter);
        this.fragment = fragment;
        this.selectMode = selectMode;
        this.displayStyle = displayStyle;
        imageContainer = (RelativeLayout) itemView.findViewById(R.id.container_img);
        imageView = (SquareImageView) itemView.findViewById(R.id.iv_image);
        saleOutIcon = (ImageView) itemView.findViewById(R.id.iv_sale_out);
        promotionImage = (ImageView) itemView.findViewById(R.id.iv_promotion);

        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        descView = (TextView) itemView.findViewById(R.id.tv_desc);
        saleCountView = (TextView) itemView.findViewById(R.id.tv_sale_count);
        shareContainer = itemView.findViewById(R.id.container_btn_share);
        sellOutContainer = itemView.findViewById(R.id.container_btn_sell_out);
        tagContainer = (LinearLayout) itemView.findViewById(R.id.ll_tag_container);
        promotionIconView = (ImageView) itemView.findViewById(R.id.iv_promotion_icon);
        vipPriceView = (VipPriceCommissionView) itemView.findViewById(R.id.vip_price_commission_view);
        foregroundImageView = (SquareImageView) itemView.findViewById(R.id.iv_image_foreground);
    }

    @Override
    public final void bind(final int position, Object item) {
        // Null or non-SearchResultItem input returns early, leaving the recycled views unchanged.
        if (item == null) {
            return;
        }
        if (!(item instanceof SearchResultItem)) {
            return;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imageContainer.getLayoutParams();
        // Half the screen minus 9dp, used for both sides. For example, 540 - 27 = 513px at 1080px
        // and 3x density.
        params.width = CommonUtil.getScreenWidth(fragment.getActivity()) / 2 - CommonUtil.dpToPxAppContext(9.0f);
        params.height = params.width;
        imageContainer.setLayoutParams(params);

        final SearchResultItem sourceItem = (SearchResultItem) item;

        /**
         * 标题
         */
        BeidianUtils.setTextWithIcons(titleView, sourceItem.mTitle, sourceItem.mTitleIcons);
        /**
         * 销售数量
         */
        boolean isSaling = TimeUtils.isNotStarted(sourceItem.mGmtBegin);
        // A begin time that isNotStarted reports as pending shows "<time>开抢" in green; otherwise
        // the seller count is shown in grey.
        if (isSaling) { // 预售/开抢
            saleCountView.setText(String.format("%s开抢", BeidianUtils.formatBeginTime(sourceItem.mGmtBegin)));
            saleCountView.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.color_1EAE44));
        } else {
            if (!TextUtils.isEmpty(sourceItem.mSellerCountDesc)) {
                saleCountView.setText(sourceItem.mSellerCountDesc);
            } else {
                // Clears any text left from the previous item in this recycled view.
                saleCountView.setText("");
            }
            saleCountView.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.color_8f8f8f));
        }
        //单列型样式 需要展示desc
        if (TextUtils.equals(displayStyle, "per_line_one")) {
            // Shown only in single-line style, then hidden again when the sale-info list is null
            // or empty.
            descView.setVisibility(View.VISIBLE);
            if (sourceItem.mSaleInfoArr != null && !sourceItem.mSaleInfoArr.isEmpty()) {
                PromotionTagUtil.setJoinedText(descView, sourceItem.mSaleInfoArr, " | ",
                        CommonUtil.getScreenWidth(fragment.getActivity()) / 2 - CommonUtil.dpToPxAppContext(26.0f));
            } else {
                descView.setVisibility(View.GONE);
            }
        } else {
            descView.setVisibility(View.GONE);
        }
        // Runs after layout so the measured sale-count width is current. For example, 540 - 96 -
        // 150 = 294px of tag space at 1080px and 3x density.
        saleCountView.post(new Runnable() {
            @Override
            public void run() {
                int leftSpace = CommonUtil.getScreenWidth(fragment.getActivity()) / 2 - CommonUtil.dpToPxAppContext(32.0f) - saleCountView.getMeasuredWidth();
                PromotionTagUtil.addPromotionTags(fragment.getActivity(), sourceItem.mPromotionTags, tagContainer, leftSpace);
            }
        });
        /**
         * 图片
         */
        ImageRequest request = ImageLoader.with(MinebexApp.getApplication()).load(sourceItem.mImage);
        request.imageType = 3;
        request.prepare().into(imageView);

        //促销图标
        BeidianUtils.setBdIconPromotion(sourceItem.mIconPromotions, promotionImage);

        /**
         * 分享按钮
         */
        shareContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing works only when the adapter is a SearchResultAdapter. Its listener gets
                // the item first, and then loadWithId is called with the share label and the
                // item's iid.
                if (adapter instanceof SearchResultAdapter) {
                    // 分享
                    ((SearchResultAdapter)adapter).listener.onResult(sourceItem);

                    final int iid = sourceItem.mIId;
                    if (adapter instanceof SearchResultAdapter) {
                        ((SearchResultAdapter)adapter).loadWithId("分享", iid);
                    }
                }
            }
        });

        /**
         * 售罄补货按钮
         */
        sellOutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Built per click from the item's product id and iid, then queued asynchronously.
                ProductReplenishRequest request = new ProductReplenishRequest();
                request.setProductId(sourceItem.mProductId).setIid(sourceItem.mIId).setRequestListener(new ResultCallback() {
                    @Override
                    public void onSuccess(Object replenishResult) {
                        ReplenishResult result = (ReplenishResult) replenishResult;
                        if (result != null) {
                            if (!TextUtils.isEmpty(result.message)) {
                                c.a(fragment.getActivity(), result.message);
                            }
                            if (result.mReplenishInfo != null && !TextUtils.isEmpty(result.mReplenishInfo.mReplenishDesc)) {

                                // Storing the reply in the item keeps it across rebinds and passes
                                // it as seller_count on a later detail tap.
                                sourceItem.mSellerCountDesc = result.mReplenishInfo.mReplenishDesc;
                                saleCountView.setText(result.mReplenishInfo.mReplenishDesc);
                                // Re-measures after the new text is laid out, so the tags are
                                // fitted to the space that is left.
                                saleCountView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int leftSpace = CommonUtil.getScreenWidth(fragment.getActivity()) / 2 - CommonUtil.dpToPxAppContext(32.0f) - saleCountView.getMeasuredWidth();
                                        PromotionTagUtil.addPromotionTags(fragment.getActivity(), sourceItem.mPromotionTags, tagContainer, leftSpace);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                });
                // Errors are only printed; the UI changes only in onSuccess.
                NetClient.enqueue2(request);
            }
        });
        /**
         * 列表项点击
         */
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sourceItem != null) {
                    if (!selectMode) {
                        if (fragment != null) {
                            fragment.trackItemClick(position, sourceItem);
                        }
                        // The product detail route is used when the jump target is empty or
                        // UrlRouter.tryOpen cannot open it. A null seller count or stock text is
                        // formatted as "null".
                        if (TextUtils.isEmpty(sourceItem.mJumpTarget)
                                || !UrlRouter.tryOpen(MinebexApp.getApplication(), sourceItem.mJumpTarget, null)) {
                            HBRouter.open(MinebexApp.getApplication(), String.format("%s?iid=%d&seller_count=%s&stock_text=%s", BeidianUtils.toRouterUrl("obm/product/detail"),
                                    sourceItem.mIId, sourceItem.mSellerCountDesc, sourceItem.mStockTxt));
                        }
                    } else { // 选择商品模式
                        // Selection mode hands the product fields to EventBus subscribers instead
                        // of navigating.
                        EventBus.getDefault().post(new PublishProductSelectedEvent(sourceItem.mIId, sourceItem.mProductId, sourceItem.mImage,
                                sourceItem.mTitle, sourceItem.mPrice, sourceItem.mTitleIcons));
                    }
                }
            }
        });


        // Reset on each bind, so the replenish button is hidden whatever the stock or mode.
        sellOutContainer.setVisibility(View.GONE);
        // A stock at or below zero shows the sold-out mark over the image.
        saleOutIcon.setVisibility(sourceItem.mStock > 0 ? View.GONE : View.VISIBLE);

        // 选择模式时，把补货按钮隐藏
        if (selectMode) {
            sellOutContainer.setVisibility(View.GONE);
        }

        //促销icon
        if (sourceItem.mLeftIconImg != null && !TextUtils.isEmpty(sourceItem.mLeftIconImg.getIcon())) {
            promotionIconView.setVisibility(View.VISIBLE);
            LeftIconImgModel iconModel = sourceItem.mLeftIconImg;
            ViewGroup.LayoutParams promotionParams = promotionIconView.getLayoutParams();
            // Sizes are halved and then used as dp. For example, a width of 60 becomes 30dp, which
            // is 90px at 3x. A null or non-positive value leaves the current size unchanged.
            if (iconModel.getIconHeight() != null && iconModel.getIconHeight() > 0) {
                promotionParams.height = CommonUtil.dpToPxAppContext(((iconModel.getIconHeight() / 2.f)));
            }
            if (iconModel.getIconWidth() != null && iconModel.getIconWidth() > 0) {
                promotionParams.width = CommonUtil.dpToPxAppContext(((iconModel.getIconWidth() / 2.f)));
            }
            promotionIconView.setLayoutParams(promotionParams);
            ImageLoader.with(MinebexApp.getApplication()).load(iconModel.getIcon()).into(promotionIconView);

        } else {
            promotionIconView.setVisibility(View.GONE);
        }

        // Hidden when the URL is empty or null, so no stale overlay remains on a recycled cell.
        if (TextUtils.isEmpty(sourceItem.mForegroundImage)) {
            foregroundImageView.setVisibility(View.GONE);
        } else {
            foregroundImageView.setVisibility(View.VISIBLE);
            ImageLoader.with(MinebexApp.getApplication()).load(sourceItem.mForegroundImage).into(foregroundImageView);

        }

        // Static helper on the base holder that writes this item's price into the VIP price and
        // commission view.
        BaseSearchResultViewHolder.bindPrice(vipPriceView, sourceItem);
    }
}
