/*
 * Turns a list of new-arrival items into four row kinds in a grid RecyclerView, chosen by each
 * item's mStyleType: full-width product cards (7), one-span product cards (8) and two brand blocks
 * (9, 10) that each host a horizontal product list. onCreateItemViewHolder picks the holder class,
 * onBindItemViewHolder passes position and item to the holder's bind, and the product holders call
 * back into bindFineQualityProduct or bindNonFineQualityProduct. What a row shows depends on the
 * login type from LoginTypeManager, on stock and on the sale start time. Clicks open item targets,
 * send tracking events built from subTab and pageTrackData, and start shelf, replenish and share
 * actions. Brand rows register exposure trackers in the shared exposureHelpers list.
 */
package com.valsaro.beishop.home.home.adapter;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dovar.dtoast.c;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.RecyclerExposureTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishResult;
import com.valsaro.beishop.bdbase.replenish.request.ProductReplenishRequest;
import com.valsaro.beishop.bdbase.sharenew.ShareDialogBuilder;
import com.valsaro.beishop.bdbase.sharenew.callback.PlatformSelectListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.share.ShareTracker;
import com.valsaro.beishop.bdbase.utils.AvatarImageLoader;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;
import com.valsaro.beishop.home.home.model.HomeNewProductModel.ItemsBean;
import com.valsaro.beishop.home.home.request.ProductAddRemoveRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上新tab中商品及品牌列表的适配器
 */
public class GoodProductAdapter extends BaseGoodProductAdapter {
    /**
     * Shared by every full-width card. A new shelf or unshelf request starts only when this is
     * null or the previous one reports isFinish, so taps anywhere in the list are dropped while
     * one is pending.
     */
    private ProductAddRemoveRequest addRemoveRequest;
    /**
     * Copied into click-event params and brand track info; null until a caller assigns it.
     */
    public String pageTrackData;
    public int selectedPosition = -1;
    /**
     * Goes into tracking params and is formatted into event names; if it is never assigned,
     * String.format writes the text "null" there.
     */
    public String subTab;
    /**
     * Brand holders add their own RecyclerExposureTracker here. The contains check in their bind
     * keeps each tracker from being added twice.
     */
    public List<RecyclerExposureTracker> exposureHelpers = new ArrayList();

    public GoodProductAdapter(Context context, List<HomeNewProductModel.ItemsBean> items) {
        super(context, items);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 7 to 10 falls back to the full-width holder. That is the same
        // holder a null item gets through getItemType's default of 7.
        switch (viewType) {
            case 7: // 精选商品
                return new FineQualityProductViewHolder(context);
            case 8: // 非精选商品
                return new NonFineQualityProductViewHolder(context);
            case 9: // 品牌首发
                return new BrandNewViewHolder(context);
            case 10: // 品牌上新
                return new BrandOldViewHolder(context);
            default:
                return new FineQualityProductViewHolder(context);
        }
    }

    @Override
    public final int getItemType(int position) {
        HomeNewProductModel.ItemsBean item = getItem(position);
        if (item != null) {
            // The style type is passed through unchanged, so an unexpected value reaches the
            // default branch of onCreateItemViewHolder.
            return item.mStyleType;
        }
        return 7;
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only BaseViewHolder rows are bound. bind gets the item at this position, which may be
        // null, and each bind handles null its own way.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bind(position, getItem(position));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The layout manager must already be a GridLayoutManager; the cast fails otherwise. The
        // lookup gives type 8 rows one span and every other type a full row. With a span count of
        // 2, consecutive type 8 items sit two per row.
        super.onAttachedToRecyclerView(recyclerView);
        GridLayoutManager layoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());

        GoodProductAdapter adapter = this;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = 0;
                // If getItemViewType throws, type stays 0 and the row falls through to the full
                // span.
                try {
                    type = adapter.getItemViewType(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // -2147483647 is Integer.MIN_VALUE + 1. Both values get the full span count, as
                // any non-8 type would.
                if (type == Integer.MIN_VALUE) {
                    return layoutManager.getSpanCount();
                } else if (type == -2147483647) {
                    return layoutManager.getSpanCount();
                } else if (type == 8) {
                    return 1;
                } else {
                    return layoutManager.getSpanCount();
                }
            }
        });
    }

    /**
     * Fills a full-width card in a fixed order: content and tags, then the login-type branch that
     * sets visibilities, then text filled only for views left VISIBLE, then the click listeners.
     * The visibility checks must follow the branch, or they would read values left by a previous
     * bind of this recycled holder. A null item returns before anything is touched.
     */
    public final void bindFineQualityProduct(FineQualityProductViewHolder holder, final int position, final HomeNewProductModel.ItemsBean item) {
        if (item == null) {
            return;
        }

        holder.tvProductDesc.setText(item.mTitle);
        ImageLoader.with(context).load(item.mImg)
                .prepare().into(holder.ivProduct);
        BeidianUtils.setIconPromotionImage(item.mIconPromotions, holder.ivLeftTop);

        // Stock of zero or below counts as sold out, here and in every stock test below.
        if (item.mStock <= 0) {
            holder.ivSaleOut.setVisibility(View.VISIBLE);
        } else {
            holder.ivSaleOut.setVisibility(View.GONE);
        }

        // Only the first two promotion tags are shown. With a single tag the second view becomes
        // INVISIBLE, which keeps its space, unlike the GONE used on one-span cards.
        if (item.mPromotionTags != null && item.mPromotionTags.size() > 0) {
            if (item.mPromotionTags.size() >= 2) {
                holder.tvProductTagOne.setVisibility(View.VISIBLE);
                holder.tvProductTagTwo.setVisibility(View.VISIBLE);
                holder.tvProductTagOne.setText(item.mPromotionTags.get(0));
                holder.tvProductTagTwo.setText(item.mPromotionTags.get(1));
            } else {
                holder.tvProductTagOne.setVisibility(View.VISIBLE);
                holder.tvProductTagTwo.setVisibility(View.INVISIBLE);
                holder.tvProductTagOne.setText(item.mPromotionTags.get(0));
            }
        } else {
            holder.tvProductTagOne.setVisibility(View.INVISIBLE);
            holder.tvProductTagTwo.setVisibility(View.INVISIBLE);
        }
        // The price text is set for every user, even though the isBdUser branch hides it.
        holder.tvMoneyNow.setText(BeidianUtils.concatPrice("", item.mPrice));

        // For isBdUser the plain price row gives way to the seller price, shopkeeper icon and earn
        // label. In-stock items show the shelf and share buttons. Out-of-stock items show only the
        // replenish view, and the buy button is hidden either way.
        if (LoginTypeManager.isBdUser()) {
            holder.tvMoneyNowTitle.setVisibility(View.GONE);
            holder.tvMoneySign.setVisibility(View.GONE);
            holder.tvMoneyNow.setVisibility(View.GONE);

            holder.tvSellerPrice.setVisibility(View.VISIBLE);
            holder.ivShopKeeper.setVisibility(View.VISIBLE);

            holder.tvUpload.setVisibility(item.mStock <= 0 ? View.INVISIBLE : View.VISIBLE);
            holder.tvShare.setVisibility(item.mStock <= 0 ? View.INVISIBLE : View.VISIBLE);
            holder.mTvReplenish.setVisibility(item.mStock <=0 ? View.VISIBLE : View.INVISIBLE);
            holder.tvBuy.setVisibility(View.INVISIBLE);

            holder.tvEarn.setVisibility(View.VISIBLE);

            // A positive shopkeeper price wins. For example, mShopKeeperPrice 0 and mPrice 1990
            // passes 1990 to setPrice.
            if (item.mShopKeeperPrice > 0) {
                holder.tvSellerPrice.setPrice(item.mShopKeeperPrice);
            } else {
                holder.tvSellerPrice.setPrice(item.mPrice);
            }

            BeidianUtils.setIconPromotionImage(item.mShopkeeperIcons, holder.ivShopKeeper);
        } else {
            // Other users get the buy button and the original price instead of shelf, share,
            // replenish and earn.
            holder.tvSellerPrice.setVisibility(View.GONE);
            holder.ivShopKeeper.setVisibility(View.GONE);
            holder.tvMoneyNowTitle.setTextColor(context.getResources().getColor(R.color.color_e31436));
            holder.tvMoneySign.setTextColor(context.getResources().getColor(R.color.color_e31436));

            holder.tvUpload.setVisibility(View.INVISIBLE);
            holder.tvShare.setVisibility(View.INVISIBLE);
            holder.mTvReplenish.setVisibility(View.INVISIBLE);
            holder.tvBuy.setVisibility(View.VISIBLE);
            holder.tvEarn.setVisibility(View.INVISIBLE);
            holder.tvMoneyEarn.setVisibility(View.INVISIBLE);

            holder.tvMoneyOrigin.setVisibility(View.VISIBLE);

            // Colours and the buy button have three states. A sale that has not begun is green
            // with the not-begun label. A started sale that is out of stock gets the
            // black-on-white reminder button. Otherwise it is red with the try-now label.
            if (TimeUtils.isInFuture(item.mGmtBegin)) {
                holder.tvMoneyNowTitle.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.color_1EAE44));
                holder.tvMoneySign.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.color_1EAE44));
                holder.tvMoneyNow.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.color_1EAE44));
                holder.tvBuy.setBackgroundResource(R.drawable.shape_btn_solid_green_radius_3dp);
                holder.tvBuy.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.white));
                holder.tvBuy.setText(R.string.home_buy_not_begin);
            } else {
                holder.tvMoneyNowTitle.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.color_e31436));
                holder.tvMoneySign.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.color_e31436));
                holder.tvMoneyNow.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.color_e31436));
                holder.tvBuy.setBackgroundResource(item.mStock <= 0 ? R.drawable.shape_btn_solid_black_radius_bg_white_3dp
                        : R.drawable.shape_btn_solid_red_radius_3dp);
                holder.tvBuy.setText(item.mStock <= 0 ? "上架提醒" : "立即尝鲜");
                holder.tvBuy.setTextColor(item.mStock <= 0 ? MinebexApp.getApplication().getResources().getColor(R.color.text_black)
                        : MinebexApp.getApplication().getResources().getColor(R.color.white));
            }
        }

        // The community row with post title and avatar appears only when mCommunityData is
        // present; otherwise both the arrow and the row are GONE.
        if (item.mCommunityData != null) {
            holder.ivArrow.setVisibility(View.VISIBLE);
            holder.llEvaluate.setVisibility(View.VISIBLE);
            holder.tvEvaluate.setText(item.mCommunityData.mPostTitle);
            AvatarImageLoader.createLoader(context).load(item.mCommunityData.mAvatar).into(holder.ivHeadIcon);
        } else {
            holder.ivArrow.setVisibility(View.GONE);
            holder.llEvaluate.setVisibility(View.GONE);
        }

        // 已上架时为选中状态，显示“已上架”，否则显示“上架”
        if (holder.tvUpload.getVisibility() == View.VISIBLE){
            // Reached only in the isBdUser branch with stock above zero, the one case where
            // tvUpload was made VISIBLE above. Checked state and label both come from isOnShelf.
            holder.tvUpload.setGravity(Gravity.CENTER);
            holder.tvUpload.setChecked(item.isOnShelf());
            holder.tvUpload.setText(item.isOnShelf() ? "已上架" : "上架");
        }

        if (holder.tvEarn.getVisibility() == View.VISIBLE) {
            // Commission text is written only when tvEarn was made visible above, which happens
            // only under isBdUser, and mCommission is non-null.
            if (item.mCommission != null) {
                holder.tvEarn.setText(item.mCommission.mDesc);
                holder.tvMoneyEarn.setText(BeidianUtils.concatPrice("", item.mCommission.mValue));
            }
        }

        if (holder.tvMoneyOrigin.getVisibility() == View.VISIBLE) {
            // Written only while tvMoneyOrigin is VISIBLE; the non-isBdUser branch always makes it
            // so.
            BeidianUtils.setOriginalPrice(holder.tvMoneyOrigin, "", item.mOriginPrice);
        }

        /**
         * 列表项点击
         */
        setClickListenerIfVisible(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target opens first, then the event is sent. position is the value captured
                // at bind time, not re-read when clicked.
                BeidianUtils.openTarget(context, item.mTarget);
                Map<String, Object> params = new HashMap<>();
                params.put("e_name", "上新tab_精选商品点击");
                params.put("sub_tab", subTab);
                params.put("page_track_data", pageTrackData);
                params.put("item_track_data", item.mItemTrackData);
                params.put("id", item.mIid);
                params.put("position", position);
                PageTracker.getInstance().trackGlobalEvent("event_click", params);
            }
        });

        /**
         * Buy按钮点击
         */
        setClickListenerIfVisible(holder.tvBuy, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before mGmtBegin do nothing. After it, an out-of-stock item sends a
                // replenish request, and a non-empty reply message is passed to c.a; an in-stock
                // item opens its target.
                if (!TimeUtils.isInFuture(item.mGmtBegin)) {
                    if(item.mStock <= 0) {
                        ProductReplenishRequest request = new ProductReplenishRequest();
                        request.setProductId(item.mProductId)
                                .setIid(item.mIid)
                                .setRequestListener(new ResultCallback<ReplenishResult>() {
                                    @Override
                                    public void onSuccess(ReplenishResult result) {
                                        if(result != null && !TextUtils.isEmpty(result.message)) {
                                            c.a(context, result.message);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                        ApiBlockChecker.checkBlocked(request);
                    } else {
                        BeidianUtils.openTarget(context, item.mTarget);
                    }
                }
            }
        });

        /**
         * Buy按钮-补货业务
         */
        setClickListenerIfVisible(holder.mTvReplenish, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same replenish request as the buy button's out-of-stock path, but with
                // no start-time check. A fresh request is built per tap, so repeated taps each
                // send one.
                ProductReplenishRequest request = new ProductReplenishRequest();
                request.setProductId(item.mProductId)
                        .setIid(item.mIid)
                        .setRequestListener(new ResultCallback<ReplenishResult>() {
                            @Override
                            public void onSuccess(ReplenishResult result) {
                                if(result != null && !TextUtils.isEmpty(result.message)) {
                                    c.a(context, result.message);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                ApiBlockChecker.checkBlocked(request);
              }
            });

        /**
         * 上架
         */
        setClickListenerIfVisible(holder.tvUpload, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds because this listener is attached only to tvUpload, a
                // CheckedTextView.
                final CheckedTextView checkedView = (CheckedTextView) v;
                if (addRemoveRequest == null || addRemoveRequest.isFinish()) {
                    addRemoveRequest = new ProductAddRemoveRequest();
                    // Operation 2 is sent when the item is currently on shelf, and its success
                    // path sets mOnShelf to 0. Operation 1 is sent otherwise, and its success sets
                    // mOnShelf to 1.
                    int operation = (item.isOnShelf() ? 2 : 1);
                    addRemoveRequest.setOperation(operation).setIid(item.mIid).setRequestListener(new ResultCallback<CommonData>() {
                        @Override
                        public void onSuccess(CommonData data) {
                            // Local state and the checkmark flip only when data reports success.
                            // The tracking event is sent only when data reports success.
                            if (data == null || !data.success) {
                                if (data != null) {
                                    c.a(context, data.message);
                                }
                                return;
                            }
                            // isOnShelf is read again when the reply arrives, so the branch
                            // follows the item's state at that moment.
                            if (item.isOnShelf()) {
                                // The model field is written as well as the view, because the next
                                // bind sets the checkmark and label from item.isOnShelf().
                                item.mOnShelf = 0;
                                if (checkedView != null) {
                                    checkedView.setChecked(false);
                                    checkedView.setText("上架");
                                }
                                if (data != null && data.success) {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("iid", item.mIid);
                                    PageTracker.getInstance().trackPageEvent(null, "下架", params);
                                }
                            } else {
                                item.mOnShelf = 1;
                                if (checkedView != null) {
                                    checkedView.setChecked(true);
                                    checkedView.setText("已上架");
                                }
                                if (data != null && data.success) {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("iid", item.mIid);
                                    PageTracker.getInstance().trackPageEvent(null, "上架", params);
                                }
                            }
                            // On success the server message is also passed to c.a, after the view
                            // and event updates.
                            if (data != null) {
                                c.a(context, data.message);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            // On failure only ErrorHandler.handleError runs; mOnShelf and the
                            // checkmark stay unchanged.
                            ErrorHandler.handleError(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    ApiBlockChecker.checkBlocked(addRemoveRequest);
                }
            }
        });

        /**
         * 分享
         */
        setClickListenerIfVisible(holder.tvShare, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing mShareNewInfo makes the tap a no-op, so no dialog is built.
                if (item == null || item.mShareNewInfo == null) {
                    return;
                }
                ShareDialogBuilder builder = new ShareDialogBuilder(context, item.mShareNewInfo, new PlatformSelectListener() {
                    @Override
                    public void onPlatformSelected(SharePlatform sharePlatform) {
                        // Share tracking needs a BaseActivity. With any other Context the platform
                        // is still selected, but nothing is tracked.
                        if (context instanceof BaseActivity) {
                            ShareTracker.share((BaseActivity) context, sharePlatform);
                        }
                    }
                });
                builder.fetchAndShow();
            }
        });
    }

    /**
     * Fills a one-span card in the same order as bindFineQualityProduct: content, login-type
     * branch, then fields gated on visibility. It has no buttons; only the whole row is clickable.
     * Hidden tags use GONE here, and the sale-count label fills the tag slot when there are no
     * tags.
     */
    public final void bindNonFineQualityProduct(NonFineQualityProductViewHolder holder, final int position, final HomeNewProductModel.ItemsBean item) {
        if (item == null) {
            return;
        }

        holder.tvProductDesc.setText(item.mTitle);

        ImageLoader.with(context).load(item.mImg)
                .prepare().into(holder.ivProduct);

        BeidianUtils.setIconPromotionImage(item.mIconPromotions, holder.ivLeftTop);

        if (item.mStock <= 0) {
            holder.ivSaleOut.setVisibility(View.VISIBLE);
        } else {
            holder.ivSaleOut.setVisibility(View.GONE);
        }

        if (item.mPromotionTags != null && item.mPromotionTags.size() > 0) {
            if (item.mPromotionTags.size() >= 2) {
                holder.tvProductTagOne.setVisibility(View.VISIBLE);
                holder.tvProductTagTwo.setVisibility(View.VISIBLE);
                holder.tvProductTagOne.setText(item.mPromotionTags.get(0));
                holder.tvProductTagTwo.setText(item.mPromotionTags.get(1));
            } else {
                holder.tvProductTagOne.setVisibility(View.VISIBLE);
                holder.tvProductTagTwo.setVisibility(View.GONE);
                holder.tvProductTagOne.setText(item.mPromotionTags.get(0));
            }

            // When any tag exists the sale count is hidden whatever mSellerCount holds. It shows
            // only with no tags and a non-empty mSellerCount.
            holder.tvSaleCount.setVisibility(View.INVISIBLE);
        } else {
            holder.tvProductTagOne.setVisibility(View.GONE);
            holder.tvProductTagTwo.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(item.mSellerCount)) {
                holder.tvSaleCount.setText(item.mSellerCount);
                holder.tvSaleCount.setVisibility(View.VISIBLE);
            } else {
                holder.tvSaleCount.setVisibility(View.INVISIBLE);
            }
        }

        holder.tvMoneyNow.setText(BeidianUtils.concatPrice("", item.mPrice));

        // This uses checkBdUser, while the full-width card uses isBdUser. Here
        // vipPriceCommissionView replaces the price row, receiving the commission plus shopkeeper
        // and regular prices. The original price goes INVISIBLE, so it is never filled below.
        if (LoginTypeManager.checkBdUser()) {
            holder.tvMoneyNowTitle.setVisibility(View.GONE);
            holder.tvMoneySign.setVisibility(View.GONE);
            holder.tvMoneyNow.setVisibility(View.GONE);
            holder.tvMoneyOrigin.setVisibility(View.INVISIBLE);

            holder.vipPriceCommissionView.bindCommission(item.mCommission);
            holder.vipPriceCommissionView.setPrice(item.mShopKeeperPrice, item.mPrice);
            holder.vipPriceCommissionView.setVisibility(View.VISIBLE);
        } else {
            // Other users see the price in red and the original price, and the commission view is
            // GONE.
            holder.tvMoneyNowTitle.setTextColor(context.getResources().getColor(R.color.color_e31436));
            holder.tvMoneySign.setTextColor(context.getResources().getColor(R.color.color_e31436));
            holder.tvMoneyNow.setTextColor(context.getResources().getColor(R.color.color_e31436));

            holder.tvMoneyOrigin.setVisibility(View.VISIBLE);
            holder.vipPriceCommissionView.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(item.mTagTitle)) {
            holder.tvLeftBottomTag.setText(item.mTagTitle);
            holder.tvLeftBottomTag.setVisibility(View.VISIBLE);
        }else {
            // An empty tag title leaves its space in place (INVISIBLE) instead of collapsing.
            holder.tvLeftBottomTag.setVisibility(View.INVISIBLE);
        }

        if (holder.tvMoneyOrigin.getVisibility() == View.VISIBLE) {
            BeidianUtils.setOriginalPrice(holder.tvMoneyOrigin, "", item.mOriginPrice);
        }

        /**
         * 列表项点击
         */
        setClickListenerIfVisible(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeidianUtils.openTarget(context, item.mTarget);
                Map<String, Object> params = new HashMap<>();
                // The event name embeds subTab: "A" gives "上新tab_A_商品点击", and a null subTab gives
                // "上新tab_null_商品点击".
                params.put("e_name", String.format("上新tab_%s_商品点击", subTab));
                params.put("id", item.mIid);
                params.put("sub_tab", subTab);
                params.put("page_track_data", pageTrackData);
                params.put("item_track_data", item.mItemTrackData);
                params.put("position", position);
                PageTracker.getInstance().trackGlobalEvent("event_click", params);
            }
        });
    }

    /**
     * Collects every start index of target in text. Overlapping matches are included because each
     * search resumes one past the last match: text "aaa" with target "aa" gives [0, 1]. Null or
     * empty text or target yields an empty list, never null.
     */
    static List<Integer> findIndexes(String text, String target) {
        List<Integer> indexes = new ArrayList<>();
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(target)) {
            for (int i = text.indexOf(target); i != -1; i = text.indexOf(target, i + 1)) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    /**
     * Style 9 returns the first-launch tag. Any other style, 10 and unknown values included,
     * returns the new-arrival tag. A null item returns an empty string, which still formats into
     * event names.
     */
    static String getBrandTag(HomeNewProductModel.ItemsBean item) {
        if (item == null) {
            return "";
        }

        if (item.mStyleType == 9) {
            return "品牌首发";
        }
        return "品牌上新";
    }

    /**
     * item must be non-null. A null mProducts is replaced on the item itself, so later reads such
     * as exposure marking also see a list. The result is a new list one entry longer than the
     * products: 3 products give 4 entries, 0 give 1.
     */
    static List<HomeNewProductModel.BrandProductInfosBean> getBrandProducts(HomeNewProductModel.ItemsBean item) {
        List<HomeNewProductModel.BrandProductInfosBean> infosBeans = new ArrayList<>();
        if (item.mProducts == null) {
            item.mProducts = new ArrayList<>();
        }

        infosBeans.addAll(item.mProducts);
        // 末尾追加“查看更多”项
        infosBeans.add(new HomeNewProductModel.BrandProductInfosBean(
                1,
                item.mMoreImg, item.mTarget));
        return infosBeans;
    }

    /**
     * 精品商品布局
     */
    public class FineQualityProductViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_product)
        ImageView ivProduct;
        @BindView(R.id.iv_left_top)
        ImageView ivLeftTop;
        @BindView(R.id.iv_sale_out)
        ImageView ivSaleOut;

        @BindView(R.id.tv_product_desc)
        TextView tvProductDesc;
        @BindView(R.id.tv_product_tag_one)
        TextView tvProductTagOne;
        @BindView(R.id.tv_product_tag_two)
        TextView tvProductTagTwo;

        @BindView(R.id.tv_money_now_title)
        TextView tvMoneyNowTitle;
        @BindView(R.id.tv_money_sign)
        TextView tvMoneySign;
        @BindView(R.id.tv_money_now)
        TextView tvMoneyNow;
        @BindView(R.id.tv_earn)
        TextView tvEarn;
        @BindView(R.id.tv_money_earn)
        TextView tvMoneyEarn;
        @BindView(R.id.tv_money_origin)
        TextView tvMoneyOrigin;

        @BindView(R.id.tv_upload)
        CheckedTextView tvUpload;
        @BindView(R.id.tv_share)
        TextView tvShare;

        @BindView(R.id.tv_buy)
        TextView tvBuy;

        @BindView(R.id.tv_replenish)
        View mTvReplenish;

        @BindView(R.id.iv_arrow)
        ImageView ivArrow;
        @BindView(R.id.iv_head_icon)
        CircleImageView ivHeadIcon;
        @BindView(R.id.tv_evaluate)
        TextView tvEvaluate;
        @BindView(R.id.ll_evaluate)
        LinearLayout llEvaluate;
        @BindView(R.id.iv_shop_keeper_promotion)
        ImageView ivShopKeeper;
        @BindView(R.id.tv_seller_price)
        VariableSizePriceTextView tvSellerPrice;
        /**
         * Set to the enclosing adapter in the constructor; bind forwards through it to
         * bindFineQualityProduct.
         */
        private GoodProductAdapter adapter;

        public FineQualityProductViewHolder(Context context) {
            super(context, R.layout.layout_item_np_good_product_horizon);
            adapter = GoodProductAdapter.this;
        }

        /**
         * data must be an ItemsBean or null; any other type throws ClassCastException at the cast
         * below.
         */
        @Override
        public void bind(final int position, Object data) {
            final HomeNewProductModel.ItemsBean item = (HomeNewProductModel.ItemsBean) data;
            adapter.bindFineQualityProduct(this, position, item);
        }
    }

    /**
     * 非精品商品布局
     */
    public class NonFineQualityProductViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_product)
        SquareImageView ivProduct;
        @BindView(R.id.iv_left_top)
        ImageView ivLeftTop;
        @BindView(R.id.tv_left_bottom_tag)
        TextView tvLeftBottomTag;
        @BindView(R.id.tv_sale_count)
        TextView tvSaleCount;
        @BindView(R.id.tv_product_desc)
        TextView tvProductDesc;
        @BindView(R.id.tv_product_tag_one)
        TextView tvProductTagOne;
        @BindView(R.id.tv_product_tag_two)
        TextView tvProductTagTwo;
        @BindView(R.id.tv_money_now_title)
        TextView tvMoneyNowTitle;
        @BindView(R.id.tv_money_sign)
        TextView tvMoneySign;
        @BindView(R.id.tv_money_now)
        TextView tvMoneyNow;
        @BindView(R.id.iv_sale_out)
        ImageView ivSaleOut;
        @BindView(R.id.tv_money_origin)
        TextView tvMoneyOrigin;
        @BindView(R.id.vip_price_commission_view)
        VipPriceCommissionView vipPriceCommissionView;
        private GoodProductAdapter adapter;

        /**
         * Uses the same cast and delegation as the full-width holder, forwarding to
         * bindNonFineQualityProduct.
         */
        @Override
        public void bind(int position, Object data) {
            ItemsBean item = (ItemsBean) data;
            adapter.bindNonFineQualityProduct(this, position, item);
        }

        public NonFineQualityProductViewHolder(Context context) {
            super(context, R.layout.layout_item_np_good_product_vertical);
            adapter = GoodProductAdapter.this;
            // 列表项圆角裁剪
            final float radius = CommonUtil.dip2px(4.0F);
            // setOutlineProvider and setClipToOutline exist only from API 21, so older devices
            // keep square corners. The 4dp radius is converted to pixels once per holder.
            if (Build.VERSION.SDK_INT >= 21) {
                itemView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                    }
                });
                itemView.setClipToOutline(true);
            }
        }
    }

    /**
     * Binds a brand block. Its header shows a full-width banner, logo, name, selling points and a
     * coupon line with highlighted phrases. Below it sits a horizontal product list whose adapter
     * depends on the login type.
     */
    public class BrandNewViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_second_title)
        TextView tvSecondTitle;
        @BindView(R.id.tv_discount)
        TextView tvDiscount;
        @BindView(R.id.rv_product)
        PullToRefreshRecyclerView rvProduct;
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.fl_brand_header)
        FrameLayout flBrandHeader;
        private GoodProductAdapter adapter;
        /**
         * Each holder owns one tracker, created when the holder is built and registered with the
         * adapter at most once.
         */
        private RecyclerExposureTracker exposureHelper = new RecyclerExposureTracker(rvProduct);

        public BrandNewViewHolder(Context context) {
            super(context, R.layout.layout_item_np_brand_new);
            adapter = GoodProductAdapter.this;
        }

        @Override
        public void bind(int position, Object data) {
            final ItemsBean item = (ItemsBean) data;
            if (item != null) {
                // The banner spans the screen width at a 175 : 374.5 height ratio. A 1080 px
                // screen gives 1080 * 175 / 374.5 ≈ 504.67, which truncates to 504.
                ivIcon.getLayoutParams().width = CommonUtil.getScreenWidth(adapter.context);
                ivIcon.getLayoutParams().height = (int) (ivIcon.getLayoutParams().width * 175d / 374.5d);
                ImageLoader.with(adapter.context).load(item.mImg).into(ivIcon);
                if (item.mBrandGroupInfos != null) {
                    ImageLoader.with(adapter.context).load(item.mBrandGroupInfos.mBrandLogo).into(ivLogo);
                    tvTitle.setText(item.mBrandGroupInfos.mBrandName);
                    tvSecondTitle.setText(item.mBrandGroupInfos.mSellingPoints);
                    if (item.mBrandGroupInfos.mCouponInfo != null) {
                        String mText = item.mBrandGroupInfos.mCouponInfo.mText;
                        // A null coupon text becomes empty, so SpannableString and findIndexes
                        // always get a string.
                        if (mText == null) {
                            mText = "";
                        }
                        List<String> mHighlight = item.mBrandGroupInfos.mCouponInfo.mHighlight;
                        // Without highlight phrases the plain text is shown. Otherwise each
                        // non-empty phrase colours every match: text "save 20 on 200" with phrase
                        // "20" colours indices 5 to 6 and 11 to 12.
                        if (mHighlight == null || mHighlight.size() <= 0) {
                            tvDiscount.setText(mText);
                        } else {
                            SpannableString ss = new SpannableString(mText);
                            for (String target :
                                    mHighlight) {
                                if (TextUtils.isEmpty(target)) {
                                    continue;
                                }

                                List<Integer> indexes = GoodProductAdapter.findIndexes(mText, target);
                                if (indexes != null && indexes.size() > 0) {
                                    for (int i :
                                            indexes) {
                                        if (i >= 0) {
                                            // Each match gets its own span object, so overlapping
                                            // matches each keep a colour range.
                                            ss.setSpan(new ForegroundColorSpan(adapter.context.getResources()
                                                            .getColor(R.color.color_e31436)),
                                                    i, i + target.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                        }
                                    }
                                }
                            }

                            tvDiscount.setText(ss);
                        }
                    }
                }

                // The listener is replaced on every bind so it captures the current item and
                // position, not those of an earlier bind of this recycled holder.
                flBrandHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BeidianUtils.openTarget(adapter.context, item.mTarget);

                        Map<String, Object> params = new HashMap<>();
                        params.put("sub_tab", adapter.subTab);
                        // With subTab "A" and style 9 this yields "新品_Atab_品牌首发banner_点击".
                        params.put("e_name", String.format("新品_%stab_%sbanner_点击", adapter.subTab, GoodProductAdapter.getBrandTag(item)));
                        params.put("item_track_data", item.mItemTrackData);
                        params.put("brand_id", item.mBid);
                        params.put("position", position);
                        PageTracker.getInstance().trackGlobalEvent("event_click", params);
                    }
                });

                // A new horizontal layout manager and product adapter are installed on each bind,
                // replacing what a recycled holder showed.
                rvProduct.getRefreshableView().setLayoutManager(new WrapLinearLayoutManager(adapter.context, LinearLayout.HORIZONTAL, false));

                BaseBrandProductAdapter buyBrandAdapter;

                // isPlainUserLegacy users get BrandProductBuyerAdapter and everyone else gets
                // BrandProductSellerAdapter. Both receive the products plus the trailing entry
                // added by getBrandProducts.
                if (LoginTypeManager.isPlainUserLegacy()) {
                    buyBrandAdapter = new BrandProductBuyerAdapter(adapter.context, GoodProductAdapter.getBrandProducts(item));
                } else {
                    buyBrandAdapter = new BrandProductSellerAdapter(adapter.context, GoodProductAdapter.getBrandProducts(item));
                }

                // The outer row position is passed as a string, with the brand id and tag, so the
                // inner adapter can tag its own events.
                buyBrandAdapter.setTrackInfo(adapter.pageTrackData, adapter.subTab, String.valueOf(position), item.mBid, GoodProductAdapter.getBrandTag(item));
                rvProduct.getRefreshableView().setAdapter(buyBrandAdapter);
            }

            // This block runs once per holder. After the tracker joins adapter.exposureHelpers,
            // later binds of the same holder skip it, so markItems and extraParams keep the values
            // from the first item bound.
            if (exposureHelper != null && !adapter.exposureHelpers.contains(exposureHelper)) {
                exposureHelper.markItems(true, "", item.mProducts);
                Map<String, Object> params = new HashMap<>();
                params.put("router", "obm/mart/home");
                params.put("e_name", "品牌首发_曝光");
                params.put("trace_id", item.mTraceId);
                params.put("tab", "新品");
                params.put("sub_tab", adapter.subTab);
                params.put("position", position);
                params.put("brand_id", item.mBid);
                exposureHelper.extraParams = params;
                adapter.exposureHelpers.add(exposureHelper);
            }
        }
    }

    /**
     * Binds a brand block with a compact header (logo, name, button text, optional selling
     * points). Below it is a horizontal product list that always uses BrandProductBuyerAdapter and
     * gets no trailing extra entry.
     */
    public class BrandOldViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_discount)
        TextView tvDiscount;
        @BindView(R.id.tv_right_btn)
        TextView tvRightBtn;
        @BindView(R.id.rv_product)
        PullToRefreshRecyclerView rvProduct;
        @BindView(R.id.fl_brand_header)
        LinearLayout flBrandHeader;

        private GoodProductAdapter adapter;
        private RecyclerExposureTracker exposureHelper = new RecyclerExposureTracker(rvProduct);

        public BrandOldViewHolder(Context context) {
            super(context, R.layout.layout_item_np_brand_old);
            adapter = GoodProductAdapter.this;
        }

        @Override
        public void bind(final int position, Object data) {
            final ItemsBean item = (ItemsBean) data;
            if (item != null) {
                if (item.mBrandGroupInfos != null) {
                    ImageLoader.with(adapter.context).load(item.mBrandGroupInfos.mBrandLogo).into(ivLogo);
                    tvTitle.setText(item.mBrandGroupInfos.mBrandName);
                    tvRightBtn.setText(item.mBrandGroupInfos.mButtonText);
                    // Empty selling points collapse tvDiscount with GONE; otherwise it is shown
                    // with that text.
                    if (TextUtils.isEmpty(item.mBrandGroupInfos.mSellingPoints)) {
                        tvDiscount.setVisibility(View.GONE);
                    } else {
                        tvDiscount.setVisibility(View.VISIBLE);
                        tvDiscount.setText(item.mBrandGroupInfos.mSellingPoints);
                    }
                }

                // Unlike the BrandNew header, this click event carries only the tab and event
                // name, with no position or brand id.
                flBrandHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BeidianUtils.openTarget(adapter.context, item.mTarget);

                        Map<String, Object> params = new HashMap<>();
                        params.put("tab", "新品");
                        params.put("e_name", "上新tab_品牌上新_全部上新按钮点击");
                        PageTracker.getInstance().trackGlobalEvent("event_click", params);
                    }
                });

                rvProduct.getRefreshableView().setLayoutManager(new WrapLinearLayoutManager(adapter.context, LinearLayout.HORIZONTAL, false));

                // 不追加“查看更多”项
                List<HomeNewProductModel.BrandProductInfosBean> products = new ArrayList<>();
                // A null mProducts is replaced on the item, as in getBrandProducts, so the
                // exposure block below receives a list.
                if (item.mProducts == null) {
                    item.mProducts = new ArrayList<>();
                }
                products.addAll(item.mProducts);
                BaseBrandProductAdapter buyBrandAdapter = new BrandProductBuyerAdapter(adapter.context, products);

                buyBrandAdapter.setTrackInfo(adapter.pageTrackData, adapter.subTab, String.valueOf(position), item.mBid, GoodProductAdapter.getBrandTag(item));
                rvProduct.getRefreshableView().setAdapter(buyBrandAdapter);
            }

            // Uses the same once-per-holder registration as BrandNewViewHolder, with this block's
            // own event name.
            if (exposureHelper != null && !adapter.exposureHelpers.contains(exposureHelper)) {
                exposureHelper.markItems(true, "", item.mProducts);
                Map<String, Object> params = new HashMap<>();
                params.put("router", "obm/mart/home");
                params.put("e_name", "品牌上新_曝光");
                params.put("tab", "新品");
                params.put("sub_tab", adapter.subTab);
                params.put("trace_id", item.mTraceId);
                params.put("position", position);
                params.put("brand_id", item.mBid);
                exposureHelper.extraParams = params;
                adapter.exposureHelpers.add(exposureHelper);
            }
        }
    }
}
