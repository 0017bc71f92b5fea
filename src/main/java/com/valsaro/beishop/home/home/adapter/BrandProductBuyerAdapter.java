/*
 * Buyer-side brand product adapter that supplies the regular product holder to
 * BaseBrandProductAdapter; the base class still handles see-more items, margins and width. Each
 * bound product shows its image, its shopkeeper icon and a price, plus a price tip that is hidden
 * when isBdUser is true. A tap opens the item's target and sends a fixed click event.
 */
package com.valsaro.beishop.home.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandProductBuyerAdapter extends BaseBrandProductAdapter {
    public BrandProductBuyerAdapter(Context context,
                                    List<HomeNewProductModel.BrandProductInfosBean> list) {
        super(context, list);
    }

    public class ProductViewHolder extends BaseViewHolder {
        @BindView(R2.id.siv_pro)
        SquareImageView sivPro;
        @BindView(R2.id.tv_price)
        PriceTextView tvPrice;
        @BindView(R2.id.ll_container)
        LinearLayout llContainer;
        @BindView(R2.id.tv_price_tip)
        TextView tvPriceTip;
        @BindView(R2.id.iv_shop_keeper_tag)
        ImageView ivShopKeeperTag;

        public ProductViewHolder(Context context) {
            super(context, R.layout.layout_item_np_brand_product_buyer);
        }

        @Override
        public final void bind(int position, Object o) {
            final HomeNewProductModel.BrandProductInfosBean bean = (HomeNewProductModel.BrandProductInfosBean) o;
            if (bean == null) {
                return;
            }
            ImageLoader.with(BrandProductBuyerAdapter.this.context).load(bean.mImg).into(sivPro);

            tvPriceTip.setVisibility(LoginTypeManager.isBdUser() ? View.GONE : View.VISIBLE);
            BeidianUtils.setIconPromotionImage(bean.mShopkeeperIcons, ivShopKeeperTag);

            // The shopkeeper price is used when it is positive; zero or a negative value falls
            // back to the regular price. For example, a shopkeeper price of 0 shows mPrice with
            // the ¥ prefix.
            if (bean.mShopKeeperPrice > 0) {
                tvPrice.setText(BeidianUtils.concatPrice("¥", bean.mShopKeeperPrice));
            } else {
                tvPrice.setText(BeidianUtils.concatPrice("¥", bean.mPrice));
            }

            // A new listener is set on each bind and replaces the one left from an earlier item on
            // a recycled view, so a click always uses this bind's bean.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BeidianUtils.openTarget(BrandProductBuyerAdapter.this.context, bean.mTarget);
                    // Unlike the base trackClick, this event carries only the tab and event name,
                    // with no item id, position or track data.
                    Map<String, Object> params = new HashMap<>();
                    params.put("tab", "新品");
                    params.put("e_name", "上新tab_品牌上新_品牌商品点击");
                    PageTracker.getInstance().trackGlobalEvent("event_click", params);
                }
            });
        }
    }

    @Override
    protected final BaseViewHolder createViewHolder(Context context) {
        // The base adapter calls this for every view type other than 1.
        return new ProductViewHolder(context);
    }
}
