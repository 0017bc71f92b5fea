/*
 * Supplies the seller-facing product cells of a brand product list. The base adapter calls
 * createViewHolder to get a ProductViewHolder for the seller item layout. Its bindData shows a
 * product's image, price and commission, and sets a click that opens the product target and
 * records a tracking event.
 */
package com.valsaro.beishop.home.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

import java.util.List;

public class BrandProductSellerAdapter extends BaseBrandProductAdapter {

    public BrandProductSellerAdapter(Context context, List<HomeNewProductModel.BrandProductInfosBean> brandProductInfosBean) {
        super(context, brandProductInfosBean);
    }

    @Override
    protected final BaseViewHolder createViewHolder(Context context) {
        return new ProductViewHolder(context);
    }

    public class ProductViewHolder extends BaseViewHolder {

        @BindView(R2.id.siv_pro)
        SquareImageView sivPro;
        @BindView(R2.id.tv_price)
        PriceTextView tvPrice;
        @BindView(R2.id.tv_commission_desc)
        TextView tvCommissionDesc;
        @BindView(R2.id.tv_commission_value)
        TextView tvCommissionValue;
        @BindView(R2.id.ll_container)
        LinearLayout llContainer;

        public ProductViewHolder(Context context) {
            super(context, R.layout.layout_item_np_brand_product_seller);
        }

        @Override
        public final void bindData(final int position, Object item) {
            // The cast throws if the list holds anything other than BrandProductInfosBean. A null
            // bean returns early, so the cell keeps its earlier contents and click listener.
            final HomeNewProductModel.BrandProductInfosBean bean = (HomeNewProductModel.BrandProductInfosBean) item;
            if (bean == null) {
                return;
            }

            ImageLoader.with(BrandProductSellerAdapter.this.context).load(bean.mImg)
                    .into(sivPro);
            tvPrice.setText(BeidianUtils.concatPrice("\u00a5", bean.mPrice));
            // Without commission data the commission views are cleared so no text from an earlier
            // binding remains.
            if (bean.mCommission != null) {
                tvCommissionDesc.setText(bean.mCommission.commissionTitle);
                // The commission value arrives as a string. It goes through
                // CommonUtil.parseIntSafe before concatPrice formats it with an empty prefix.
                tvCommissionValue.setText(BeidianUtils.concatPrice("", CommonUtil.parseIntSafe(bean.mCommission.commissionValue)));
            } else {
                tvCommissionDesc.setText("");
                tvCommissionValue.setText("");
            }

            // The listener captures bean and position at bind time, so the tracked position is the
            // one this cell had when it was last bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BeidianUtils.openTarget(BrandProductSellerAdapter.this.context, bean.mTarget);
                    // The event name fills the format with subTab and then tabName from the base
                    // adapter, and the position is sent as a string.
                    trackClick(
                            String.format("新品_%stab_%s商品列表_点击", subTab, tabName),
                            bean.mIid,
                            bean.mItemTrackData,
                            position + "");
                }
            });
        }
    }
}
