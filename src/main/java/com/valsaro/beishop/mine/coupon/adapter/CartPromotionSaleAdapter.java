/*
 * Binds promotion products into a two-column grid of cards and handles each card's two actions,
 * opening the product and adding it to the cart. onBindDataViewHolder fills image, tip, title,
 * prices, commission and sold-out marker, then attaches listeners holding the adapter, item and
 * holder. Adding runs as a chain: the click routes to a SKU picker, its SkuSelectCallback sends an
 * add-cart action once a SKU and quantity are chosen, and AddCartCallback parses the reply,
 * updates the card's tip and the model's mCartFlag, and notifies the context if it is a
 * CartCompleteCallback.
 */
package com.valsaro.beishop.mine.coupon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dovar.dtoast.c;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.cart.callback.CartCompleteCallback;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.interfaces.SkuRouter;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.mine.R;

import java.util.List;
import java.util.Locale;

public class CartPromotionSaleAdapter extends PageRecyclerViewAdapter<CartPromotionPdtModel> {
    /**
     * Gap between the two columns, converted from 4dp to pixels.
     */
    private static final int ITEM_SPACING = CommonUtil.dpToPxAppContext(4.0F);
    /**
     * Computed once when the class loads: each column gets half of the screen width left after the
     * gap, e.g. a 1080px screen with a 12px gap gives (1080 - 12) / 2 = 534px.
     */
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
        // Only this adapter's own holder type is bound; any other holder is left untouched.
        if (!(holder instanceof ItemViewHolder)) return;
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        CartPromotionPdtModel promotionProduct = items.get(position);
        // Null entries are skipped, leaving the holder's views as they were.
        if (promotionProduct == null) {
            return;
        }

        ImageRequest request = ImageLoader.with(context).load(promotionProduct.mImg).prepare();
        request.imageType = 3;
        request.into(viewHolder.productImage);
        // Makes the product image a square exactly one column wide.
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

        // Original price shows only for users LoginTypeManager reports as plain legacy users and
        // only when it is above zero.
        if (LoginTypeManager.isPlainUserLegacy() && promotionProduct.mOriginPrice > 0) {
            viewHolder.originPriceView.setVisibility(View.VISIBLE);
            viewHolder.originPriceView.setOrigiPrice(promotionProduct.mOriginPrice);
        } else {
            viewHolder.originPriceView.setVisibility(View.GONE);
        }

        // Commission shows only for users LoginTypeManager reports as bd users and only when
        // commission data exists; its description and value views are toggled together.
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
        viewHolder.addCartButton.setOnClickListener(new AddCartClickListener(this, promotionProduct, viewHolder));
        viewHolder.rootView.setOnClickListener(new OpenDetailClickListener(this, promotionProduct));
    }

    /**
     * Looks up each card view once when the layout is inflated.
     */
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

    static final class AddCartCallback implements ActionCallback {
        private CartPromotionSaleAdapter adapter;
        private CartPromotionSaleAdapter.ItemViewHolder holder;
        private CartPromotionPdtModel model;

        AddCartCallback(CartPromotionSaleAdapter adapter, CartPromotionSaleAdapter.ItemViewHolder holder, CartPromotionPdtModel model) {
            this.adapter = adapter;
            this.holder = holder;
            this.model = model;
        }

        @Override
        public final void onSuccess(Object jsonResult) {
            // Only a String reply is parsed; null and other types are ignored.
            if (jsonResult != null && jsonResult instanceof String) {
                CommonData result = GsonUtils.fromJson4((String) jsonResult, CommonData.class);
                if (result == null) return;

                // On success the card's tip and the model's mCartFlag are set together so a later
                // rebind shows the same text.
                if (result.success) {
                    c.a(adapter.context, "");
                    if (this.holder != null && model != null) {
                        holder.tipView.setVisibility(View.VISIBLE);
                        holder.tipView.setText("");
                        model.mCartFlag = "";
                    }
                    // A hosting context that implements CartCompleteCallback is told the add
                    // finished.
                    if (adapter.context instanceof CartCompleteCallback) {
                        ((CartCompleteCallback) adapter.context).onComplete2();
                        return;
                    }
                } else {
                    // On failure the server's message is passed on together with the adapter's
                    // context.
                    c.a(adapter.context, result.message);
                }
            }
        }

        /**
         * Nothing happens on completion or error; only onSuccess reacts.
         */
        @Override
        public final void onComplete() {
        }

        @Override
        public final void onError() {
        }
    }

    static final class AddCartClickListener implements View.OnClickListener {
        private CartPromotionPdtModel model;
        private CartPromotionSaleAdapter adapter;
        private CartPromotionSaleAdapter.ItemViewHolder holder;

        AddCartClickListener(CartPromotionSaleAdapter adapter, CartPromotionPdtModel model, CartPromotionSaleAdapter.ItemViewHolder holder) {
            this.adapter = adapter;
            this.model = model;
            this.holder = holder;
        }

        @Override
        public final void onClick(View view) {
            BeidianUtils.trackClickEvent(new Object[]{"e_name", "", "item_id", model.mIId});

            if (holder == null || model == null) {
                return;
            }

            int iid = model.mIId;
            // Builds the SKU picker URL for this item id with fixed remaining arguments.
            String skuUrl = SkuRouter.SkuUrlBuilder.buildSkuUrl(iid, 0, 1, 1, true, false);
            Object skuRouter = UriRouter.routeFirst(skuUrl);
            // A selection listener is attached only when routing returned a handler; it carries
            // adapter, holder and model on to the add-cart step.
            if (skuRouter != null) {
                ((SkuRouter) skuRouter).setSelectionListener(new SkuSelectCallback(adapter, iid, holder, model));
            }
        }
    }

    static final class OpenDetailClickListener implements View.OnClickListener {
        private CartPromotionSaleAdapter adapter;
        private CartPromotionPdtModel model;

        OpenDetailClickListener(CartPromotionSaleAdapter adapter, CartPromotionPdtModel model) {
            this.adapter = adapter;
            this.model = model;
        }

        @Override
        public final void onClick(View view) {
            if (this.model == null) {
                return;
            }
            // A server-provided target wins; otherwise a route is formatted from the
            // obm/product/detail router URL and the item id.
            if (!TextUtils.isEmpty(this.model.mTarget)) {
                UrlRouter.openTarget(MinebexApp.getApplication(), this.model.mTarget, null);
            } else {
                String origin = BeidianUtils.toRouterUrl("obm/product/detail");
                HBRouter.open(MinebexApp.getApplication(), String.format("", origin, this.model.mIId));
            }
            BeidianUtils.trackClickEvent(new Object[]{"e_name", "", "item_id", this.model.mIId});
        }
    }

    static final class SkuSelectCallback implements SkuRouter.SkuSelectionListener {
        /**
         * Holds the value the constructor receives as position; AddCartClickListener passes the
         * item id here, and onRangeChanged sends it as the iid query parameter.
         */
        private int position;
        private CartPromotionSaleAdapter adapter;
        private CartPromotionSaleAdapter.ItemViewHolder holder;
        private CartPromotionPdtModel model;

        SkuSelectCallback(CartPromotionSaleAdapter adapter, int position, CartPromotionSaleAdapter.ItemViewHolder holder, CartPromotionPdtModel model) {
            this.adapter = adapter;
            this.position = position;
            this.holder = holder;
            this.model = model;
        }

        @Override
        public final void onRangeChanged(int skuId, int num) {
            // Locale.CHINA fixes how %d is formatted; e.g. skuId 55, num 2 and a stored value of
            // 1024 fill the three slots in that order.
            String uri = String.format(Locale.CHINA, "beibeiaction://minebex/request_add_cart?skuId=%d&num=%d&iid=%d&", skuId, num, this.position);
            // The add-cart action runs through UriRouter, and its reply arrives in AddCartCallback
            // for this card.
            UriRouter.route(uri, new AddCartCallback(adapter, holder, model));
        }

        @Override
        public final void onValueChanged(String str) {
            // The picker's message is passed on together with the adapter's context.
            c.a(adapter.context, str);
        }
    }
}
