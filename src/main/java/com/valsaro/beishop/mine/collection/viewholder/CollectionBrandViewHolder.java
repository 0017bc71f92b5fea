package com.valsaro.beishop.mine.collection.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.model.CollectionBrandList;

/**
 * One favourited brand: logo and name open the brand, below it a row of its products.
 */
public class CollectionBrandViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private ImageView logoView;
    private TextView nameView;
    private ViewGroup productContainer;

    public CollectionBrandViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        logoView = itemView.findViewById(R.id.iv_brand_logo);
        nameView = itemView.findViewById(R.id.tv_brand_name);
        productContainer = itemView.findViewById(R.id.ll_products);
    }

    /**
     * Called again for recycled holders, so every view is reset from this brand.
     */
    public final void bind(final CollectionBrandList.BrandItemsBean brand) {
        ImageLoader.with(context).load(brand.mBrandLogo).into(logoView);
        nameView.setText(brand.mBrandName);
        itemView.setOnClickListener(new TargetClickListener(brand.mBrandTarget));
        // Clearing first keeps a recycled holder from showing the previous brand's products.
        productContainer.removeAllViews();
        // Without products the row stays empty, while logo and name still open the brand.
        if (brand.mProducts == null) {
            return;
        }
        for (CollectionBrandList.BrandItemsBean.ProductsBean product : brand.mProducts) {
            // Inflated with the container for its layout params but not attached. addView below
            // attaches it.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_collection_brand_product, productContainer, false);
            ImageLoader.with(context).load(product.mImg).into((ImageView) view.findViewById(R.id.iv_image));
            ((PriceTextView) view.findViewById(R.id.tv_price)).setPrice(product.mPrice);
            view.setOnClickListener(new TargetClickListener(product.mTarget));
            productContainer.addView(view);
        }
    }

    /**
     * Uses the holder's context. Each logo or product gets its own listener with its own target.
     */
    private final class TargetClickListener implements View.OnClickListener {
        private String target;

        TargetClickListener(String target) {
            this.target = target;
        }

        @Override
        public void onClick(View v) {
            UrlRouter.open(context, target);
        }
    }
}
