/*
 * Renders a large poster-style product row of the brand list in buyer mode, including a flash-sale
 * bar with a countdown. The constructor sizes the main image to the screen width at a 750:350
 * ratio. The row click and BuyClickListener both track the click. They then open the product's
 * jump target or the detail route, and the row click adds more parameters to that route.
 * bindPromotion shows the first promotion icon. SeckillFinishListener moves the sale through its
 * stages each time the countdown ends. seckillStage is the state it shares with the binding code.
 */
package com.valsaro.beishop.home.brand;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.CountDownText;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.viewholder.ViewHolder;

import java.util.List;

/**
 * 品牌商品，海报商品模式，买家模式。
 *
 */
public class BrandPosterBuyerViewHolder extends ViewHolder {

    BrandListAdapter adapter;
    ImageView productImage;//商品主图
    ImageView promotionImage;//活动标签
    ImageView saleOutImage;//卖光了
    TextView titleText;
    TextView sellCountText;
    VariableSizePriceTextView priceText;
    TextView buyText;
    FrameLayout seckillLayout;
    TextView seckillTitleText;
    TextView seckillDescText;
    CountDownText seckillTimer;

    /**
     * In the code here, only SeckillFinishListener changes this value, from 1 to 2. When a
     * countdown finishes at stage 0, only the sale title is refreshed.
     */
    int seckillStage;//秒杀状态 0：未秒杀，1：秒杀开始前，2 秒杀开始中

    public BrandPosterBuyerViewHolder(View itemView, BrandListAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        productImage = (ImageView) itemView.findViewById(R.id.iv_product_img);
        promotionImage = (ImageView) itemView.findViewById(R.id.iv_promotion);
        saleOutImage = (ImageView) itemView.findViewById(R.id.iv_sale_out);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        sellCountText = (TextView) itemView.findViewById(R.id.tv_sell_count);
        priceText = (VariableSizePriceTextView) itemView.findViewById(R.id.tv_price);
        buyText = (TextView) itemView.findViewById(R.id.tv_buy);
        seckillLayout = (FrameLayout) itemView.findViewById(R.id.fl_seckill);
        seckillTitleText = (TextView) itemView.findViewById(R.id.tv_seckill_title);
        seckillDescText = (TextView) itemView.findViewById(R.id.tv_seckill_desc);
        seckillTimer = (CountDownText) itemView.findViewById(R.id.cd_seckill_timer);
        // 宽高比 750 * 350
        if (productImage != null) {
            // The image's existing layout params are adjusted in place; a new params object is
            // made only when the view has none.
            ViewGroup.LayoutParams lp = productImage.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            lp.width = CommonUtil.getScreenWidth(MinebexApp.getApplication());
            // Height = width * 350 / 750, truncated by the int cast: 1080 gives 504, and 1081
            // gives 504.46, which becomes 504.
            lp.height = (int) (lp.width * 350.0f / 750.0f);
        }
    }

    /**
     * The product comes from the clicked view's default tag, and the position from tag_first,
     * which defaults to -1.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeProductModel model = (HomeProductModel) v.getTag();
            int pos = -1;
            if (v.getTag(R.id.tag_first) instanceof Integer) {
                pos = (int) v.getTag(R.id.tag_first);
            }
            adapter.trackClick("bd/mart/brand", "品牌页商品点击", model.mIId, pos);
            if (!TextUtils.isEmpty(model.mJumpTarget)) {
                if (UrlRouter.tryOpenUrlWithBundle(MinebexApp.getApplication(), model.mJumpTarget, null)) {
                    return;
                }
            }
            // %b writes isSecKill as true or false. Example: mIId 9, count "2", stock "s", no sale
            // gives "<detail route>?iid=9&seller_count=2&stock_text=s&is_seckill=false".
            HBRouter.open(MinebexApp.getApplication(), String.format("%s?iid=%d&seller_count=%s&stock_text=%s&is_seckill=%b", BeidianUtils.toRouterUrl("obm/product/detail"), model.mIId, model.mSellerCount, model.mStockDesc, model.isSecKill));
        }
    };

    /**
     * Matches the other rows' version, with the icon halved before the dp conversion, but it
     * builds FrameLayout params instead of RelativeLayout params.
     */
    static void bindPromotion(List<IconPromotion> list, ImageView promotionIcon) {
        if (list != null && !list.isEmpty()) {
            promotionIcon.setVisibility(View.VISIBLE);
            IconPromotion promote = list.get(0);
            FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(CommonUtil.dpToPxAppContext(promote.mIconWidth / 2.0F),
                    CommonUtil.dpToPxAppContext(promote.mIconHeight / 2.0F));
            promotionIcon.setLayoutParams(parms);
            ImageLoader.with(MinebexApp.getApplication()).load(promote.mIcon).into(promotionIcon);
        } else {
            promotionIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Captures the product, position and holder when it is created; its detail route carries only
     * the iid, with none of the row click's extra parameters.
     */
    static final class BuyClickListener implements android.view.View.OnClickListener {
        public void onClick(View view)
        {
            holder.adapter.trackClick("bd/mart/brand", "\u7ACB\u5373\u8D2D\u4E70", model.mIId, position);
            // The router is tried only for a non-empty jump target, and a false return falls
            // through to the detail page.
            if (!TextUtils.isEmpty(model.mJumpTarget) && UrlRouter.tryOpenUrlWithBundle(MinebexApp.getApplication(), model.mJumpTarget, null))
            {
                return;
            } else
            {
                // Example: mIId 42 gives "<detail route>?iid=42".
                HBRouter.open(MinebexApp.getApplication(), (new StringBuilder()).append(BeidianUtils.toRouterUrl("obm/product/detail")).append("?iid=").append(model.mIId).toString());
                return;
            }
        }

        private HomeProductModel model;

        private int position;

        private BrandPosterBuyerViewHolder holder;

        BuyClickListener(BrandPosterBuyerViewHolder brandposterbuyerviewholder, HomeProductModel homeproductmodel, int i)
        {
            holder = brandposterbuyerviewholder;
            model = homeproductmodel;
            position = i;
        }
    }

    /**
     * Runs when the sale countdown reaches zero and moves the row on from the stage held in the
     * holder.
     */
    static final class SeckillFinishListener implements CountDownText.FinishListener
    {

        public void onFinish()
        {
            // The title is refreshed on every finish, whatever the stage.
            holder.seckillTitleText.setText(model.secKillTitle);
            if (holder.seckillStage == 1)
            {
                // Stage 1 means the sale has just started. The bar switches to the running style,
                // and the timer restarts toward mGmtEnd. If that timer still reports to this
                // listener, its next finish takes the stage 2 branch.
                holder.seckillStage = 2;
                holder.seckillDescText.setText("\u8DDD\u7ED3\u675F\u4EC5\u5269");
                holder.seckillLayout.setBackgroundColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
                holder.seckillTimer.startCountDown(model.mGmtEnd);
                holder.priceText.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
                // The price changes to the accent colour and shows mPrice, and the buy button gets
                // its buy-now background and label.
                holder.priceText.setPrice(model.mPrice);
                holder.buyText.setBackgroundResource(R.drawable.shape_btn_solid_red_radius_6dp);
                holder.buyText.setText(R.string.home_buy_now);
            } else
            if (holder.seckillStage == 2)
            {
                // 8 is View.GONE and 0 is View.VISIBLE: when the sale ends, the bar is hidden and
                // the finished image is shown over the product.
                holder.seckillLayout.setVisibility(8);
                holder.saleOutImage.setImageResource(R.drawable.img_shop_finish);
                holder.saleOutImage.setVisibility(0);
                return;
            }
        }

        private BrandPosterBuyerViewHolder holder;

        private HomeProductModel model;

        SeckillFinishListener(BrandPosterBuyerViewHolder brandposterbuyerviewholder, HomeProductModel homeproductmodel)
        {
            holder = brandposterbuyerviewholder;
            model = homeproductmodel;
        }
    }
}
