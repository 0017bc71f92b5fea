package com.valsaro.beishop.mine.coupon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.mine.R;

import java.util.List;

public class CartPromotionSaleAdapter extends PageRecyclerViewAdapter<CartPromotionPdtModel> {
    private static final int ITEM_SPACING = CommonUtil.dpToPxAppContext(4.0F);
    private static final int itemWidth = (CommonUtil.getScreenWidth(MinebexApp.getApplication()) - ITEM_SPACING) / 2;

    public CartPromotionSaleAdapter(Context context, List<CartPromotionPdtModel> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_coupon_promotion_list_item_double, parent, false));
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ItemViewHolder)) return;
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        CartPromotionPdtModel promotionProduct = items.get(position);
        if (promotionProduct == null) {
            return;
        }

        ImageRequest request = ImageLoader.with(context).load(promotionProduct.mImg).prepare();
        request.imageType = 3;
        request.into(viewHolder.productImage);
        viewHolder.productImage.getLayoutParams().width = itemWidth;
        viewHolder.productImage.getLayoutParams().height = itemWidth;
        //Tips
        if (!TextUtils.isEmpty(promotionProduct.mCartFlag)) {
            viewHolder.tipView.setVisibility(View.VISIBLE);
            viewHolder.tipView.setText(promotionProduct.mCartFlag);
        }else{
            viewHolder.tipView.setVisibility(View.GONE);
        }
        //标题
        viewHolder.titleView.setText(promotionProduct.mTitle);

        viewHolder.priceView.setPrice(promotionProduct.mPrice);

        if (LoginTypeManager.isPlainUserLegacy() && promotionProduct.mOriginPrice > 0) {
            viewHolder.originPriceView.setVisibility(View.VISIBLE);
            viewHolder.originPriceView.setOrigiPrice(promotionProduct.mOriginPrice);
        } else {
            viewHolder.originPriceView.setVisibility(View.GONE);
        }

        if (LoginTypeManager.isBdUser() && promotionProduct.mCommissionInfo != null) {
            viewHolder.commissionDescView.setVisibility(View.VISIBLE);
            viewHolder.commissionValueView.setVisibility(View.VISIBLE);

            viewHolder.commissionDescView.setText(promotionProduct.mCommissionInfo.mDesc);
            viewHolder.commissionValueView.setText(BeidianUtils.concatPrice("", promotionProduct.mCommissionInfo.mValue));
        } else {
            viewHolder.commissionDescView.setVisibility(View.GONE);
            viewHolder.commissionValueView.setVisibility(View.GONE);
        }

        viewHolder.soldOutView.setVisibility(promotionProduct.mStock > 0 ? View.GONE : View.VISIBLE);

        //加车
        viewHolder.addCartButton.setOnClickListener(new CartPromotionSaleAdapter$AddCartClickListener(this, promotionProduct, viewHolder));
        viewHolder.rootView.setOnClickListener(new CartPromotionSaleAdapter$OpenDetailClickListener(this, promotionProduct));
    }

    static final class ItemViewHolder extends RecyclerView.ViewHolder {
        private View rootView;

        private ImageView productImage;     //商品图片
        private TextView titleView;         //标题
        TextView tipView;                   //商品标签
        private PriceTextView priceView;    //价格
        private PriceTextView originPriceView; //原价
        private TextView commissionDescView;    //返佣描述
        private TextView commissionValueView;   //返佣价格

        private View addCartButton; //加车按钮
        private View soldOutView;     //已抢光

        public ItemViewHolder(View view) {
            super(view);
            rootView = view;
            productImage = (ImageView) view.findViewById(R.id.iv_product_img);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            priceView = (PriceTextView) view.findViewById(R.id.tv_price);
            originPriceView = (PriceTextView) view.findViewById(R.id.tv_origin_price);
            commissionDescView = (TextView) view.findViewById(R.id.tv_commission_desc);
            commissionValueView = (TextView) view.findViewById(R.id.tv_commission_value);
            tipView = ((TextView) view.findViewById(R.id.tv_img_tips));
            addCartButton = view.findViewById(R.id.iv_add_cart);
            soldOutView = view.findViewById(R.id.iv_sale_out);
        }
    }
}
