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
            ViewGroup.LayoutParams lp = productImage.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Width follows the full screen width, and height keeps the 750:350 ratio; e.g. 1080
            // px wide gives 1080 * 350 / 750 = 504 px tall.
            lp.width = CommonUtil.getScreenWidth(MinebexApp.getApplication());
            lp.height = (int) (lp.width * 350.0f / 750.0f);
        }
    }

    /**
     * Product click. Expects the HomeProductModel in the default tag. When tag_first holds an
     * Integer it is the tracked position; otherwise -1 is tracked.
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
            // A jump target is used only when the router handles it. Otherwise the click opens the
            // detail page.
            if (!TextUtils.isEmpty(model.mJumpTarget)) {
                if (UrlRouter.tryOpenUrlWithBundle(MinebexApp.getApplication(), model.mJumpTarget, null)) {
                    return;
                }
            }
            // Besides iid, seller count and stock text, this passes is_seckill through %b, which
            // always prints true or false.
            HBRouter.open(MinebexApp.getApplication(), String.format("%s?iid=%d&seller_count=%s&stock_text=%s&is_seckill=%b", BeidianUtils.toRouterUrl("obm/product/detail"), model.mIId, model.mSellerCount, model.mStockDesc, model.isSecKill));
        }
    };

    /**
     * Like the other holders' bindPromotion, but builds FrameLayout params. Shows only the first
     * icon, at half its declared size in dp; e.g. 60 becomes 30dp.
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
}
