/*
 * Fills one cell of the two-column buyer search grid from a SearchResultItem, reusing views looked
 * up once in the constructor. bind sizes the image box to half the screen, then fills title,
 * sale-count line, optional description, image, prices and icons. It also wires two click
 * handlers: the replenish button, which sends a network request and writes its reply back into the
 * item, and the cell itself. Promotion tags are placed in a posted Runnable, because their free
 * space depends on the measured width of the sale-count text. fragment, selectMode and
 * displayStyle are fixed at construction and read on every bind and click.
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
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BeidianUtils;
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

/**
 * 搜索结果（买手版）两列
 */
public class SearchResultDoubleBuyerViewHolder extends BaseSearchResultViewHolder {
    private final int viewType = 1;
    private final int defaultIndex = 0;

    /**
     * Supplies the Activity for screen width, toasts and tag inflation, and receives click
     * tracking. bind dereferences it without a check, so it must be non-null before bind runs.
     */
    SearchResultFragment fragment;
    /**
     * When true, a cell tap posts a PublishProductSelectedEvent instead of opening a product page,
     * and the replenish button is kept hidden.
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
    // 售价
    private VariableSizePriceTextView priceView;
    // 原价
    private TextView originPriceView;
    /**
     * Replenish button; its click sends a ProductReplenishRequest for this item.
     */
    private View sellOutContainer;
    // 促销标签
    LinearLayout tagContainer;
    /**
     * Width is set on every bind so the bottom text row fits beside or without the replenish
     * button.
     */
    private LinearLayout bottomLayout;
    //促销展示
    private ImageView promotionIconView;
    /**
     * Shown instead of middleLayout when the item has sub-icon promotions; the two are never
     * visible together after bind.
     */
    private PromotionLayout promotionLayout;
    private LinearLayout middleLayout;
    /**
     * Only the value "per_line_one" makes the description line visible.
     */
    private String displayStyle;
    /**
     * Overlay drawn above the product image, shown only when the item has a foreground image URL.
     */
    private SquareImageView foregroundImageView;

    /**
     * Every id looked up here must exist in the inflated layout, because bind uses these fields
     * without null checks.
     */
    public SearchResultDoubleBuyerViewHolder(View itemView, SearchResultFragment fragment, boolean selectMode, String displayStyle) {
        super(itemView);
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
        priceView = (VariableSizePriceTextView) itemView.findViewById(R.id.tv_shop_keep_price);
        originPriceView = (TextView) itemView.findViewById(R.id.tv_origin_price);
        sellOutContainer = itemView.findViewById(R.id.container_btn_sell_out);
        tagContainer = (LinearLayout) itemView.findViewById(R.id.ll_tag_container);
        bottomLayout = (LinearLayout) itemView.findViewById(R.id.ll_bottom_tv);
        promotionIconView = (ImageView) itemView.findViewById(R.id.iv_promotion_icon);
        promotionLayout = (PromotionLayout) itemView.findViewById(R.id.pl_promotion);
        middleLayout = (LinearLayout) itemView.findViewById(R.id.ll_middle);
        foregroundImageView = (SquareImageView) itemView.findViewById(R.id.iv_image_foreground);

    }

    @Override
    public final void bind(final int position, Object item) {
        // Null or foreign items return early and leave the recycled views showing whatever the
        // previous bind put there.
        if (item == null) {
            return;
        }
        if (!(item instanceof SearchResultItem)) {
            return;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imageContainer.getLayoutParams();
        // A square box of half the screen minus 9dp. For example, on a 1080px-wide screen at 3x
        // density: 540 - 27 = 513px for both width and height.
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
        // When TimeUtils.isNotStarted is true, the line shows the formatted begin time plus "开抢"
        // in green; the price turns green further down for the same case.
        if (isSaling) { // 预售/开抢
            saleCountView.setText(String.format("%s开抢", BeidianUtils.formatBeginTime(sourceItem.mGmtBegin)));
            saleCountView.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.color_1EAE44));
        } else {
            if (!TextUtils.isEmpty(sourceItem.mSellerCountDesc)) {
                saleCountView.setText(sourceItem.mSellerCountDesc);
            } else {
                // Cleared explicitly so a recycled cell does not keep the previous item's count.
                saleCountView.setText("");
            }
            saleCountView.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.color_8f8f8f));
        }
        //单列型样式 需要展示desc
        if (TextUtils.equals(displayStyle, "per_line_one")) {
            descView.setVisibility(View.VISIBLE);
            // Even in the single-line style, an empty or null sale-info list hides the line
            // instead of leaving it blank.
            if (sourceItem.mSaleInfoArr != null && !sourceItem.mSaleInfoArr.isEmpty()) {
                // Entries are joined with " | " within half the screen minus 26dp.
                PromotionTagUtil.setJoinedText(descView, sourceItem.mSaleInfoArr, " | ",
                        CommonUtil.getScreenWidth(fragment.getActivity()) / 2 - CommonUtil.dpToPxAppContext(26.0f));
            } else {
                descView.setVisibility(View.GONE);
            }
        } else {
            descView.setVisibility(View.GONE);
        }
        // Posting runs after layout, so getMeasuredWidth reflects the text just set. For example,
        // at 1080px and 3x density with a 150px count text, the tags get 540 - 96 - 150 = 294px.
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


        /**
         * 售价
         */
        priceView.setPrice(sourceItem.mPrice);

        //促销图标
        BeidianUtils.setBdIconPromotion(sourceItem.mIconPromotions, promotionImage);

        /**
         * 原价
         */
        BeidianUtils.setOriginalPriceOrHide(originPriceView, "", sourceItem.mOriginPrice);

        /**
         * 售罄补货按钮
         */
        sellOutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A new request is built on each click, carrying this item's product id and iid.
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
                                // Writing the reply into the item means later binds of the same
                                // item, and the seller_count parameter of the detail route, show
                                // the replenish text.
                                sourceItem.mSellerCountDesc = result.mReplenishInfo.mReplenishDesc;
                                saleCountView.setText(result.mReplenishInfo.mReplenishDesc);
                                // The text just changed width, so the tag space is measured and
                                // laid out again after the next layout pass.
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
                // Sends the request asynchronously; only onSuccess touches the UI, and errors are
                // printed.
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
                        // The item's own jump target is tried first. The detail route is the
                        // fallback when that target is empty or UrlRouter.tryOpen returns false.
                        if (TextUtils.isEmpty(sourceItem.mJumpTarget)
                                || !UrlRouter.tryOpen(MinebexApp.getApplication(), sourceItem.mJumpTarget, null)) {
                            // String.format writes a null seller count or stock text as the
                            // literal "null". For example, iid 123 yields
                            // "...?iid=123&seller_count=<desc>&stock_text=<txt>".
                            HBRouter.open(MinebexApp.getApplication(), String.format("%s?iid=%d&seller_count=%s&stock_text=%s", BeidianUtils.toRouterUrl("obm/product/detail"),
                                    sourceItem.mIId, sourceItem.mSellerCountDesc, sourceItem.mStockTxt));
                        }
                    } else { // 选择商品模式
                        // Subscribers on the default EventBus receive the item's id, product id,
                        // image, title, price and title icons.
                        EventBus.getDefault().post(new PublishProductSelectedEvent(sourceItem.mIId, sourceItem.mProductId, sourceItem.mImage,
                                sourceItem.mTitle, sourceItem.mPrice, sourceItem.mTitleIcons));
                    }
                }
            }
        });


        // Reset on every bind, so the button stays hidden here and the width branch below takes
        // the 26dp case.
        sellOutContainer.setVisibility(View.GONE);

        if (isSaling) {
            priceView.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.color_1EAE44));
        } else {
            priceView.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.color_E31436));
        }

        // A stock of zero or below shows the sold-out mark.
        saleOutIcon.setVisibility(sourceItem.mStock > 0 ? View.GONE : View.VISIBLE);

        // 选择模式时，把补货按钮隐藏
        if (selectMode) {
            sellOutContainer.setVisibility(View.GONE);
        }
        if (sellOutContainer.getVisibility() == View.VISIBLE) {
            // Leaves 82dp for the replenish button. For example, at 1080px and 3x density: 540 -
            // 246 = 294px.
            int rightSpace = CommonUtil.getScreenWidth(fragment.getActivity()) / 2 - CommonUtil.dpToPxAppContext(82.0f);
            RelativeLayout.LayoutParams paramsRes = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            paramsRes.width = rightSpace;
            bottomLayout.setLayoutParams(paramsRes);
        } else {
            // Without the button, the row gets half the screen minus 26dp. For example, 540 - 78 =
            // 462px at 1080px and 3x density.
            int rightSpace = CommonUtil.getScreenWidth(fragment.getActivity()) / 2 - CommonUtil.dpToPxAppContext(26.0f);
            RelativeLayout.LayoutParams paramsRes = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            paramsRes.width = rightSpace;
            bottomLayout.setLayoutParams(paramsRes);
        }

        //促销icon
        if (sourceItem.mLeftIconImg != null && !TextUtils.isEmpty(sourceItem.mLeftIconImg.getIcon())) {
            promotionIconView.setVisibility(View.VISIBLE);
            LeftIconImgModel iconModel = sourceItem.mLeftIconImg;
            ViewGroup.LayoutParams promotionParams = promotionIconView.getLayoutParams();
            // The supplied size is halved and then treated as dp. For example, a height of 40
            // becomes 20dp, which is 60px at 3x. A null or non-positive value keeps the size from
            // the layout or an earlier bind.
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

        // With a non-empty list, the promotion layout is filled, capped at half the screen minus
        // 20dp, and replaces the middle layout.
        if (sourceItem.subIconPromotions != null && sourceItem.subIconPromotions.size() > 0) {
            promotionLayout.setData(sourceItem.subIconPromotions);
            promotionLayout.setMaxLimitSize(BeidianUtils.getScreenWidth(MinebexApp.getApplication()) / 2 - CommonUtil.dpToPxAppContext(20.0f));
            promotionLayout.updateViews();
            promotionLayout.setVisibility(View.VISIBLE);
            middleLayout.setVisibility(View.GONE);
        } else {
            promotionLayout.setVisibility(View.GONE);
            middleLayout.setVisibility(View.VISIBLE);
        }

        // An empty or null URL hides the overlay so a recycled cell drops the previous item's
        // image.
        if (TextUtils.isEmpty(sourceItem.mForegroundImage)) {
            foregroundImageView.setVisibility(View.GONE);
        } else {
            foregroundImageView.setVisibility(View.VISIBLE);
            ImageLoader.with(MinebexApp.getApplication()).load(sourceItem.mForegroundImage).into(foregroundImageView);

        }

    }


}
