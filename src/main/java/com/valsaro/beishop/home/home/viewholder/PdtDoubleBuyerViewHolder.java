/*
 * Holds the views of a full-width product card in the buyer home list, along with the listeners
 * that drive it. The constructor looks up each child view and sizes the product image to the
 * screen width at a 350:750 ratio. bindPromotionIcon either hides the corner badge or shows the
 * first promotion icon at half its given size. CardClickListener logs a tracking event, then opens
 * the item's jump target or falls back to the product detail route. SeckillFinishListener moves
 * the flash-sale bar through the shared seckillState field each time the countdown ends.
 */
package com.valsaro.beishop.home.home.viewholder;

import android.content.Context;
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
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.view.PromotionLayout;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.CountDownText;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.model.HomeProductModel;

import java.util.List;

public class PdtDoubleBuyerViewHolder extends ViewHolder {
    /**
     * Flash-sale phase, read and advanced by SeckillFinishListener. When the timer finishes, 1
     * switches to the end countdown and 2 hides the sale bar; for any other value, onFinish only
     * refreshes the title.
     */
    public int seckillState;

    public LinearLayout promotionContainer; //引导容器

    public LinearLayout shopkeeperPriceLayout; //店主价容器
    public TextView vipPrice; //店主价

    public ImageView productImage; //商品图片
    public ImageView promotionIcon; //角标
    public ImageView saleOutImage; //已抢光
    public TextView title; //标题
    public TextView sellCount; //已热销
    public VariableSizePriceTextView price; //价格
    public PriceTextView originPrice; //原价

    public RelativeLayout seckillLayout; //秒杀栏容器
    public TextView seckillTitle;
    public TextView seckillDesc;
    public CountDownText seckillTimer;

    public PromotionLayout promotionLayout; //促销

    public LinearLayout contentContainer; //内容来源
    public View marginView; //间距

    /**
     * Adapter that CardClickListener reaches through the holder to report tracking events.
     */
    HomeListAdapter adapter;

    public PdtDoubleBuyerViewHolder(View itemView, HomeListAdapter adapter) {
        super(itemView);
        this.adapter = adapter;

        promotionContainer = (LinearLayout) itemView.findViewById(R.id.ll_promotion_container);
        shopkeeperPriceLayout = (LinearLayout) itemView.findViewById(R.id.ll_shopkeeper_price);
        vipPrice = (TextView) itemView.findViewById(R.id.tv_vip_price);
        productImage = (ImageView) itemView.findViewById(R.id.iv_product_img);
        promotionIcon = (ImageView) itemView.findViewById(R.id.iv_promotion);
        saleOutImage = (ImageView) itemView.findViewById(R.id.iv_sale_out);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        sellCount = (TextView) itemView.findViewById(R.id.tv_sell_count);
        price = (VariableSizePriceTextView) itemView.findViewById(R.id.tv_price);
        originPrice = (PriceTextView) itemView.findViewById(R.id.tv_origin_price);

        seckillLayout = (RelativeLayout) itemView.findViewById(R.id.rl_seckill);
        seckillTitle = (TextView) itemView.findViewById(R.id.tv_seckill_title);
        seckillDesc = (TextView) itemView.findViewById(R.id.tv_seckill_desc);
        seckillTimer = (CountDownText) itemView.findViewById(R.id.cd_seckill_timer);

        if (productImage != null) {
            ViewGroup.LayoutParams ivParams = productImage.getLayoutParams();
            // Builds fallback params when the view has none yet, so the sizing below has an object
            // to write to.
            if (ivParams == null) {
                ivParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            ivParams.width = CommonUtil.getScreenWidth(MinebexApp.getApplication());
            // The height keeps a 350:750 ratio to the width, truncated by the int cast; a 1080 px
            // wide screen gives 1080 * 350 / 750 = 504 px.
            ivParams.height = (int) (ivParams.width * 350f / 750f);
        }

        promotionLayout = (PromotionLayout) itemView.findViewById(R.id.pl_promotion);

        contentContainer = (LinearLayout) itemView.findViewById(R.id.ll_content_container);
        marginView = (View) itemView.findViewById(R.id.view_margin);
    }

    /**
     * Shared binder for the corner badge: an empty or null list hides the view, otherwise only the
     * first entry is shown.
     */
    public static void bindPromotionIcon(List<IconPromotion> iconPromotions, ImageView imageView) {
        if (iconPromotions == null || iconPromotions.isEmpty()) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            IconPromotion iconPromotion = iconPromotions.get(0);
            // The icon's reported width and height are halved before dp conversion, so an icon
            // given as 80 by 40 is laid out at 40dp by 20dp.
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(CommonUtil.dp2px(iconPromotion.mIconWidth / 2f),
                    CommonUtil.dp2px(iconPromotion.mIconHeight / 2f)));
            ImageLoader.with(MinebexApp.getApplication()).load(iconPromotion.mIcon).into(imageView);
        }
    }

    /**
     * Click handler built per bind, capturing the holder, the product and its list position so the
     * tracking event and route use the values from that bind.
     */
    public static final class CardClickListener implements View.OnClickListener {
        private PdtDoubleBuyerViewHolder holder;
        private HomeProductModel model;

        private int position;

        public CardClickListener(PdtDoubleBuyerViewHolder pdtDoubleBuyerViewHolder, HomeProductModel homeProductModel, int i) {
            this.holder = pdtDoubleBuyerViewHolder;
            this.model = homeProductModel;
            this.position = i;
        }

        @Override
        public final void onClick(View view) {
            // The holder's visible flag, inherited from ViewHolder, picks which list label and
            // extra tag the tracking event carries.
            if (this.holder.visible) {
                this.holder.adapter.trackItemEvent("obm/mart/home", "单品列表", this.model.mIId, this.position, this.model.item_track_data, "");
            } else {
                this.holder.adapter.trackItemEvent("obm/mart/home", "首页类目tab_商品列表", this.model.mIId, this.position, this.model.item_track_data, "更多商品");
            }
            // Falls back to the detail route when the jump target is empty or UrlRouter.tryOpen
            // reports it could not open it.
            if (TextUtils.isEmpty(this.model.mJumpTarget) || !UrlRouter.tryOpen(MinebexApp.getApplication(), this.model.mJumpTarget, null)) {
                Context application = MinebexApp.getApplication();
                // For iid 123 and seller count "5" the route becomes "<detail router
                // url>?iid=123&seller_count=5"; the id is boxed as an Integer so %d can format it.
                Object[] objArr = new Object[]{BeidianUtils.toRouterUrl("obm/product/detail"), Integer.valueOf(this.model.mIId), this.model.mSellerCount};
                HBRouter.open(application, String.format("%s?iid=%d&seller_count=%s", objArr));
            }
        }
    }

    /**
     * Runs when the sale countdown ends; the branch it takes depends on the holder's seckillState
     * at that moment.
     */
    public static final class SeckillFinishListener implements CountDownText.FinishListener {
        private PdtDoubleBuyerViewHolder holder;
        private HomeProductModel model;

        public SeckillFinishListener(PdtDoubleBuyerViewHolder pdtDoubleBuyerViewHolder, HomeProductModel homeProductModel) {
            this.holder = pdtDoubleBuyerViewHolder;
            this.model = homeProductModel;
        }

        @Override
        public final void onFinish() {
            // The title is reset on every finish, whichever branch follows.
            this.holder.seckillTitle.setText(this.model.secKillTitle);
            if (this.holder.seckillState == 1) {
                this.holder.seckillState = 2;
                this.holder.seckillDesc.setText("距结束仅剩");
                this.holder.seckillLayout.setBackgroundColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
                // Restarting the timer toward mGmtEnd means its next finish lands in the state-2
                // branch.
                this.holder.seckillTimer.startCountDown(this.model.mGmtEnd);
                // Once the sale is running, the price switches to the accent color and is redrawn
                // from mPrice.
                this.holder.price.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
                this.holder.price.setPrice(this.model.mPrice);
            } else if (this.holder.seckillState == 2) {
                // 8 is View.GONE and 0 below is View.VISIBLE: the sale bar disappears and the
                // finished stamp takes its place.
                this.holder.seckillLayout.setVisibility(8);
                this.holder.saleOutImage.setImageResource(R.drawable.img_shop_finish);
                this.holder.saleOutImage.setVisibility(0);
            }
        }
    }
}
