/*
 * Holds the views of a standard buyer product card: a square image, sale count, current and
 * original prices, a buy button, and an optional date header shown above the card. One click
 * listener serves both the card and the buy button. It uses the view id to choose the tracking
 * label, then opens the item's jump target or the product detail route. bindPromotionIcon shows
 * the first corner-badge icon at half its given size, or hides the badge when there is none.
 */
package com.valsaro.beishop.home.home.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.model.HomeProductModel;

import java.util.List;

public class PdtNormalBuyerViewHolder extends ViewHolder {
    public SquareImageView image; //商品图片
    public ImageView saleOutImage; //已抢光
    public ImageView promotionIcon; //角标
    public TextView title; //标题
    public TextView saleCount;
    public PriceTextView price; //价格
    public TextView originPrice; //原价
    public TextView buyButton; //购买

    /**
     * 按天讴歌商品列表时候，需要显示外部header
     */
    public View dateHeader;
    public View dateHeaderDivider;
    public TextView dateHeaderTitle;//日期数字，例 "21"

    public HomeListAdapter adapter;

    public PdtNormalBuyerViewHolder(View itemView, HomeListAdapter adapter) {
        super(itemView);
        this.adapter = adapter;

        image = (SquareImageView) itemView.findViewById(R.id.iv_image);
        saleOutImage = (ImageView) itemView.findViewById(R.id.iv_sale_out);
        promotionIcon = (ImageView) itemView.findViewById(R.id.iv_promotion);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        saleCount = (TextView) itemView.findViewById(R.id.tv_sale_count);
        price = (PriceTextView) itemView.findViewById(R.id.tv_price);
        originPrice = (TextView) itemView.findViewById(R.id.tv_origin_price);
        buyButton = (TextView) itemView.findViewById(R.id.tv_buy);

        // Date header views are looked up here; whether they are shown is decided during binding.
        dateHeader = itemView.findViewById(R.id.container_date_head);
        dateHeaderDivider = itemView.findViewById(R.id.v_date_head_divider);
        dateHeaderTitle = (TextView) itemView.findViewById(R.id.tv_date_head);
    }

    /**
     * Shared by the card and its buy button. The product comes from the view's tag, and the
     * position comes from tag_first, or -1 when that tag is not an Integer.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeProductModel model = (HomeProductModel) v.getTag();
            int position = -1;
            if (v.getTag(R.id.tag_first) instanceof Integer) {
                position = (Integer) v.getTag(R.id.tag_first);
            }
            // A tap on the buy button is tracked separately from a tap anywhere else on the card,
            // but both then open the same route.
            if (v.getId() == R.id.tv_buy) {
                adapter.trackEventWithPosition("obm/mart/home", "立即购买", model.mIId, position);
            } else {
                adapter.trackEventWithPosition("obm/mart/home", "首页商品点击", model.mIId, position);
            }
            // The detail route is used only when the jump target is empty or UrlRouter.tryOpen
            // cannot handle it; for iid 42 it becomes "<detail router
            // url>?iid=42&seller_count=<count>".
            if (TextUtils.isEmpty(model.mJumpTarget) || !UrlRouter.tryOpen(MinebexApp.getApplication(), model.mJumpTarget, null)) {
                HBRouter.open(MinebexApp.getApplication(),
                        String.format("%s?iid=%d&seller_count=%s", BeidianUtils.toRouterUrl("obm/product/detail"), model.mIId, model.mSellerCount));
            }
        }
    };

    /**
     * Hides the badge for a null or empty list; otherwise it shows only the first icon, halving
     * its width and height before dp conversion, so 60 by 30 becomes 30dp by 15dp.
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
}
