package com.valsaro.beishop.home.home.viewholder.concern;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dovar.dtoast.c;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeConcernModel;
import com.valsaro.beishop.home.home.request.ConcernFollowRequest;

/**
 * Brand row of the concern list: logo, name, introduction, up to three products and a follow
 * button that is hidden once the brand is followed.
 */
public class ConcernBrandViewHolder extends BaseConcernViewHolder<HomeConcernModel> {

    private ImageView logoView;
    private TextView nameView;
    private TextView introduceView;
    private TextView promotionView;
    View concernView;
    private LinearLayout productContainer;

    public ConcernBrandViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.home_concern_brand_item, parent);
    }

    @Override
    protected void initViews() {
        logoView = itemView.findViewById(R.id.iv_brand_logo);
        nameView = itemView.findViewById(R.id.tv_brand_name);
        introduceView = itemView.findViewById(R.id.tv_brand_introduce);
        promotionView = itemView.findViewById(R.id.tv_brand_promotion);
        concernView = itemView.findViewById(R.id.tv_concern);
        productContainer = itemView.findViewById(R.id.ll_products);
    }

    @Override
    public void bind(final HomeConcernModel data, int position) {
        if (data == null) {
            return;
        }
        ImageLoader.with(context).load(data.mBrandLogo).withIconStyle().into(logoView);
        nameView.setText(data.mBrandName);
        introduceView.setText(data.mBrandIntroduce);
        BeidianUtils.setTextOrHide(promotionView, data.mBrandPromotion);
        concernView.setVisibility(data.mIsConcerned ? View.GONE : View.VISIBLE);
        concernView.setOnClickListener(v -> {
            ConcernFollowRequest request = new ConcernFollowRequest(data.mBrandId, data.mSellerUid);
            request.setRequestListener(new ConcernFollowCallback(this));
            NetClient.enqueue2(request);
        });
        productContainer.removeAllViews();
        if (data.mProductList != null) {
            int size = (BeidianUtils.getScreenWidth(context) - BeidianUtils.dpToPx(48f)) / 3;
            for (int i = 0; i < data.mProductList.size() && i < 3; i++) {
                final HomeConcernModel.ProductModel product = data.mProductList.get(i);
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(LinearLayout.VERTICAL);
                ImageView image = new ImageView(context);
                cell.addView(image, new LinearLayout.LayoutParams(size, size));
                ImageLoader.with(context).load(product.mImg).withProductStyle().into(image);
                TextView price = new TextView(context);
                price.setText(BeidianUtils.concatPrice("¥", product.mPrice));
                cell.addView(price);
                cell.setOnClickListener(v -> UrlRouter.open(context, product.mJumpTarget, (Bundle) null));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = BeidianUtils.dpToPx(8f);
                productContainer.addView(cell, params);
            }
        }
        itemView.setOnClickListener(v -> UrlRouter.open(context, data.mBrandTarget, (Bundle) null));
    }

    /**
     * Result handler for a concern request. On success it hides the holder's concern view, and it
     * always shows the message from the server.
     */
    static final class ConcernFollowCallback implements ResultCallback {
        private ConcernBrandViewHolder holder;

        ConcernFollowCallback(ConcernBrandViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public final void onSuccess(Object result) {
            CommonData data = (CommonData) result;
            if (data.success) {
                // 8 is View.GONE, so the hidden view also takes no space.
                this.holder.concernView.setVisibility(8);
            }
            c.a(this.holder.context, data.message);
        }

        @Override
        public final void onComplete() {
        }

        @Override
        public final void onError(Exception e) {
            c.a(this.holder.context, e.toString());
        }
    }
}
