/*
 * Holds the views of a full-width product card for the seller version of the home list, where the
 * price is shown through a commission view and the seller can put items on or off the shelf. The
 * constructor looks up each child view and sizes the product image to screen width at a 350:750
 * ratio. Both click listeners read the product from the clicked view's tag and its position from
 * the R.id.tag_first tag, so binding code must set those tags first. The shelf toggle sends one
 * add/remove request at a time. On success it flips the model's mOnShelf flag and asks the adapter
 * to redraw that row. SeckillFinishListener moves the flash-sale bar through the shared
 * seckillState field as each countdown ends.
 */
package com.valsaro.beishop.home.home.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.view.PromotionLayout;
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.CountDownText;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.request.ProductAddRemoveRequest;

import java.util.List;

public class PdtDoubleSellerViewHolder extends ViewHolder {
    private final int spacingSmall = 6;
    private final int spacingMedium = 12;
    private final int spacingLarge = 16;

    public ImageView productImage;
    public ImageView saleOutImage; //已抢光
    public ImageView promotionIcon; //角标
    public TextView title;

    public RelativeLayout seckillLayout; //秒杀栏容器
    public TextView seckillTitle;
    public TextView seckillDesc;
    public CountDownText seckillTimer;

    public PromotionLayout promotionLayout; //促销
    public TextView sellCount; //已热销
    public LinearLayout contentContainer; //内容来源
    public View marginView;

    private LinearLayout sellContainer;
    public VipPriceCommissionView commissionView;

    /**
     * Flash-sale phase advanced by SeckillFinishListener: 1 moves to the end countdown, 2 hides
     * the bar.
     */
    public int seckillState;

    /**
     * Colors the commission view's price text with the accent color when highlight is true,
     * otherwise with the color_1EAE44 resource. It resolves the color through the context held by
     * the base ViewHolder.
     */
    public final void updatePriceColor(boolean highlight) {
        int colorRes;
        if (highlight) {
            colorRes = R.color.colorAccent;
        } else {
            colorRes = R.color.color_1EAE44;
        }
        commissionView.getPriceTextView().setTextColor(this.context.getResources().getColor(colorRes));
    }

    /**
     * Most recent shelf request. A new one is created only when this is null or reports isFinish,
     * so repeated taps while a request is pending do nothing.
     */
    ProductAddRemoveRequest addRemoveRequest;

    HomeListAdapter adapter;

    public PdtDoubleSellerViewHolder(View itemView, HomeListAdapter adapter) {
        super(itemView);
        this.adapter = adapter;

        productImage = (ImageView) itemView.findViewById(R.id.iv_product_img);
        saleOutImage = (ImageView) itemView.findViewById(R.id.iv_sale_out);
        promotionIcon = (ImageView) itemView.findViewById(R.id.iv_promotion);
        title = (TextView) itemView.findViewById(R.id.tv_title);

        seckillLayout = (RelativeLayout) itemView.findViewById(R.id.rl_seckill);
        seckillTitle = (TextView) itemView.findViewById(R.id.tv_seckill_title);
        seckillDesc = (TextView) itemView.findViewById(R.id.tv_seckill_desc);
        seckillTimer = (CountDownText) itemView.findViewById(R.id.cd_seckill_timer);

        if (productImage != null) {
            ViewGroup.LayoutParams ivParams = productImage.getLayoutParams();
            if (ivParams == null) {
                ivParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The width is set to the screen width and the height to width * 350 / 750; a 720 px
            // screen gives 336 px.
            ivParams.width = CommonUtil.getScreenWidth(MinebexApp.getApplication());
            ivParams.height = (int) (ivParams.width * 350f / 750f);
        }

        promotionLayout = (PromotionLayout) itemView.findViewById(R.id.pl_promotion);
        sellCount = (TextView) itemView.findViewById(R.id.tv_sell_count);

        contentContainer = (LinearLayout) itemView.findViewById(R.id.rv_content_container);
        marginView = (View) itemView.findViewById(R.id.view_margin);

        sellContainer = (LinearLayout) itemView.findViewById(R.id.ll_sell_container);
        commissionView = (VipPriceCommissionView) itemView.findViewById(R.id.vip_price_commission_view);
    }

    /**
     * Toggles the tagged product between on and off the shelf. The model is changed only after the
     * server reports success.
     */
    private View.OnClickListener shelfToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (addRemoveRequest == null || addRemoveRequest.isFinish()) {
                final HomeProductModel model = (HomeProductModel) v.getTag();
                // Unlike clickListener, this reads the position tag without an instanceof check,
                // so the bind step must store an Integer under tag_first.
                final int position = (Integer) v.getTag(R.id.tag_first);
                addRemoveRequest = new ProductAddRemoveRequest();
                // Operation 2 is sent when the item is currently on the shelf (mOnShelf == 1) and
                // 1 otherwise; mOnShelf 0 gives operation 1.
                int op = model.mOnShelf == 1 ? 2 : 1;
                addRemoveRequest.setOperation(op).setIid(model.mIId)
                        .setRequestListener(new ResultCallback<CommonData>() {
                            @Override
                            public void onSuccess(CommonData result) {
                                // A failed result shows the server message and leaves mOnShelf and
                                // the row unchanged.
                                if (!result.success) {
                                    ToastUtils.showToast(result.message);
                                    return;
                                }
                                // The local flag is flipped to match the new state, and a tracking
                                // event is logged for the direction taken.
                                if (model.mOnShelf == 1) {
                                    model.mOnShelf = 0;
                                    adapter.trackEvent("obm/mart/home", "下架", model.mIId);
                                } else {
                                    model.mOnShelf = 1;
                                    adapter.trackEvent("obm/mart/home", "上架", model.mIId);
                                }
                                //有头部时位置后移一位
                                adapter.notifyItemChanged(position + (adapter.hasHeader() ? 1 : 0));
                                // The server message is shown on success as well.
                                ToastUtils.showToast(result.message);
                            }

                            // onError and onComplete do nothing, so only the request's isFinish
                            // state decides whether the next tap may send again.
                            @Override
                            public void onError(Exception e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                // The built request is passed to ApiBlockChecker.checkBlocked; nothing else in
                // this listener submits it.
                ApiBlockChecker.checkBlocked(addRemoveRequest);
            }
        }
    };

    /**
     * Opens the product behind the tapped view. The position defaults to -1 when no Integer
     * position tag is present.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            HomeProductModel model = (HomeProductModel) v.getTag();
            int position = -1;
            if (v.getTag(R.id.tag_first) instanceof Integer) {
                position = (Integer) v.getTag(R.id.tag_first);
            }
            // The inherited visible flag picks which list label and extra tag the tracking event
            // uses.
            if (visible) {
                adapter.trackItemEvent("obm/mart/home", "单品列表", model.mIId, position, model.item_track_data, "");
            } else {
                adapter.trackItemEvent("obm/mart/home", "首页类目tab_商品列表", model.mIId, position, model.item_track_data, "更多商品");
            }
            // Falls back to the detail route when the jump target is empty or cannot be opened.
            if (TextUtils.isEmpty(model.mJumpTarget) || !UrlRouter.tryOpen(MinebexApp.getApplication(), model.mJumpTarget, null)) {
                // Besides iid and seller_count, the seller route also passes the product's stock
                // description as stock_text.
                HBRouter.open(MinebexApp.getApplication(), String.format("%s?iid=%d&seller_count=%s&stock_text=%s", BeidianUtils.toRouterUrl("obm/product/detail"), model.mIId, model.mSellerCount, model.mStockDesc));
            }
        }
    };

    /**
     * Hides the badge for an empty or null list; otherwise it loads only the first icon at half
     * its given width and height in dp.
     */
    public static void bindPromotionIcon(List<IconPromotion> iconPromotions, ImageView imageView) {
        if (iconPromotions == null || iconPromotions.isEmpty()) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            IconPromotion iconPromotion = iconPromotions.get(0);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(CommonUtil.dp2px(iconPromotion.mIconWidth / 2f),
                    CommonUtil.dp2px(iconPromotion.mIconHeight / 2f)));
            ImageLoader.with(MinebexApp.getApplication()).load(iconPromotion.mIcon).into(imageView);
        }
    }

    /**
     * Same phase steps as the buyer card, except the price is not recolored or redrawn when the
     * sale starts.
     */
    public static final class SeckillFinishListener implements CountDownText.FinishListener {
        private PdtDoubleSellerViewHolder holder;
        private HomeProductModel model;

        public SeckillFinishListener(PdtDoubleSellerViewHolder pdtDoubleSellerViewHolder, HomeProductModel homeProductModel) {
            this.holder = pdtDoubleSellerViewHolder;
            this.model = homeProductModel;
        }

        @Override
        public final void onFinish() {
            this.holder.seckillTitle.setText(this.model.secKillTitle);
            if (this.holder.seckillState == 1) {
                // Advancing to 2 before restarting the timer makes the next finish hide the bar
                // instead of starting another countdown.
                this.holder.seckillState = 2;
                this.holder.seckillDesc.setText("距结束仅剩");
                this.holder.seckillLayout.setBackgroundColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
                this.holder.seckillTimer.startCountDown(this.model.mGmtEnd);
            } else if (this.holder.seckillState == 2) {
                // View.GONE (8) hides the sale bar, and View.VISIBLE (0) shows the finished stamp.
                this.holder.seckillLayout.setVisibility(8);
                this.holder.saleOutImage.setImageResource(R.drawable.img_shop_finish);
                this.holder.saleOutImage.setVisibility(0);
            }
        }
    }
}
