/*
 * Renders a product row of the brand list in seller mode, with share, shelf and replenish actions.
 * Item clicks are tracked and routed as in the buyer row, with the stock description added to the
 * detail route. The shelf toggle runs through several steps. ShelfClickListener first refuses to
 * start while the holder's previous ProductAddRemoveRequest is unfinished. It then sends the
 * opposite of the model's mOnShelf. On success, ShelfChangeCallback flips the model's state,
 * tracks the action and asks the adapter to rebind the row. bindShelfButton draws the button for a
 * given state, and replenish requests are enqueued through NetClient.
 */
package com.valsaro.beishop.home.brand;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishResult;
import com.valsaro.beishop.bdbase.replenish.request.ProductReplenishRequest;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.request.ProductAddRemoveRequest;
import com.valsaro.beishop.home.home.viewholder.ViewHolder;

import java.util.List;

/**
 * 品牌商品，普通商品卖家模式
 */
public class BrandNormalSellerViewHolder extends ViewHolder {

    BrandListAdapter adapter;
    SquareImageView productImage;
    ImageView saleOutImage;
    ImageView promotionImage;
    TextView titleText;
    TextView saleCountText;
    TextView earnText;
    TextView earnValueText;
    TextView priceText;
    private TextView shareText;
    TextView shelfOperateText;
    TextView dateHeadText;
    View shareContainer;
    View shelfContainer;
    View sellOutContainer;
    View dateHeadContainer;
    View dateHeadDivider;

    /**
     * The shelf request last sent from this holder, kept so that a second tap cannot start a
     * toggle while the first is still running. The guard belongs to the holder, so it also covers
     * another product bound into the same recycled row.
     */
    ProductAddRemoveRequest addRemoveRequest;

    /**
     * Created once per holder; the product and position are read from the clicked view's tags, so
     * the listener stays valid when the row is rebound.
     */
    View.OnClickListener shelfClickListener = new ShelfClickListener(this);

    public BrandNormalSellerViewHolder(View itemView, BrandListAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        productImage = (SquareImageView) itemView.findViewById(R.id.iv_image);
        saleOutImage = (ImageView) itemView.findViewById(R.id.iv_sale_out);
        promotionImage = (ImageView) itemView.findViewById(R.id.iv_promotion);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        saleCountText = (TextView) itemView.findViewById(R.id.tv_sale_count);
        earnText = (TextView) itemView.findViewById(R.id.tv_earn);
        earnValueText = (TextView) itemView.findViewById(R.id.tv_earn_value);
        priceText = (TextView) itemView.findViewById(R.id.tv_price);
        shareText = (TextView) itemView.findViewById(R.id.tv_share);
        shelfOperateText = (TextView) itemView.findViewById(R.id.tv_shelf_operate);
        shareContainer = itemView.findViewById(R.id.container_btn_share);
        shelfContainer = itemView.findViewById(R.id.container_btn_shelf);
        sellOutContainer = itemView.findViewById(R.id.container_btn_sell_out);
        dateHeadContainer = itemView.findViewById(R.id.container_date_head);
        dateHeadDivider = itemView.findViewById(R.id.v_date_head_divider);
        dateHeadText = (TextView) itemView.findViewById(R.id.tv_date_head);
    }

    /**
     * The same flow as the buyer row, except that every click is tracked under one label.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeProductModel promoProduct = (HomeProductModel) v.getTag();
            // Defaults to -1 when tag_first is missing or not an Integer.
            int pos = -1;
            if (v.getTag(R.id.tag_first) instanceof Integer) {
                pos = (int) v.getTag(R.id.tag_first);
            }
            adapter.trackClick("bd/mart/brand", "品牌页商品点击", promoProduct.mIId, pos);
            if (!TextUtils.isEmpty(promoProduct.mJumpTarget)) {
                if (UrlRouter.tryOpenUrlWithBundle(MinebexApp.getApplication(), promoProduct.mJumpTarget, null)) {
                    return;
                }
            }
            // Example: mIId 7, mSellerCount "3" and mStockDesc "s" give "<detail
            // route>?iid=7&seller_count=3&stock_text=s".
            HBRouter.open(MinebexApp.getApplication(), String.format("%s?iid=%d&seller_count=%s&stock_text=%s", BeidianUtils.toRouterUrl("obm/product/detail"), promoProduct.mIId, promoProduct.mSellerCount, promoProduct.mStockDesc));
        }
    };

    /**
     * The icon is sized at half the given dimensions in dp and loaded through the application
     * context; a null or empty list hides it.
     */
    static void bindPromotion(List<IconPromotion> list, ImageView promotionIcon) {
        if (list != null && !list.isEmpty()) {
            promotionIcon.setVisibility(View.VISIBLE);
            IconPromotion promote = list.get(0);
            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(CommonUtil.dpToPxAppContext(promote.mIconWidth / 2.0F),
                    CommonUtil.dpToPxAppContext(promote.mIconHeight / 2.0F));
            promotionIcon.setLayoutParams(parms);
            ImageLoader.with(MinebexApp.getApplication()).load(promote.mIcon).into(promotionIcon);
        } else {
            promotionIcon.setVisibility(View.GONE);
        }
    }

    /**
     * State 0 gets the default label, a 10dp side padding, the main text colour and a black
     * background. State 1 gets the on-shelf label, a 4dp padding, the accent colour and a red
     * background. Any other value keeps the initial defaults: state 0's label and colours, but
     * with 4dp padding.
     */
    static void bindShelfButton(TextView operateTextView, int onShelf) {
        String text = "上架";
        int padding = CommonUtil.dpToPxAppContext(4.0F);
        int textColor = R.color.text_main_00;
        int bgId = R.drawable.shape_btn_black_radius;
        switch (onShelf) {
            case 0:
                text = "上架";
                padding = CommonUtil.dpToPxAppContext(10.0F);
                textColor = R.color.text_main_00;
                bgId = R.drawable.shape_btn_black_radius;
                break;
            case 1:
                text = "已上架";
                padding = CommonUtil.dpToPxAppContext(4.0F);
                textColor = R.color.colorAccent;
                bgId = R.drawable.shape_btn_red_radius;
                break;
        }
        // The colour resource is resolved through the application's resources, so no view context
        // is needed.
        operateTextView.setTextColor(MinebexApp.getApplication().getResources().getColor(textColor));
        operateTextView.setBackgroundResource(bgId);
        operateTextView.setText(text);
        // Only the left and right padding are set; the top and bottom padding are forced to 0.
        operateTextView.setPadding(padding, 0, padding, 0);
    }

    /**
     * Same replenish call as the buyer holder, but enqueued through NetClient. ReplenishCallback
     * shows the result.
     */
    static void requestReplenish(BrandNormalSellerViewHolder holder, int productId, int iid) {
        ProductReplenishRequest request = new ProductReplenishRequest();
        // The callback is attached before the request is enqueued, so its result is shown by
        // ReplenishCallback.
        request.setProductId(productId).setIid(iid).setRequestListener(new ReplenishCallback(holder));
        // Uses NetClient.enqueue2 directly instead of ApiBlockChecker.checkBlocked.
        NetClient.enqueue2(request);
    }

    /**
     * Captures the product and its position when it is created, so the tracked position is the one
     * the row had when it was bound.
     */
    static final class ShareClickListener implements android.view.View.OnClickListener
    {

        ShareClickListener(BrandNormalSellerViewHolder brandnormalsellerviewholder, HomeProductModel homeproductmodel, int i)
        {
            holder = brandnormalsellerviewholder;
            model = homeproductmodel;
            position = i;
        }

        public void onClick(View view)
        {
            // If the adapter or its host is null, nothing happens at all, and no tracking is
            // recorded either.
            if (holder.adapter != null && holder.adapter.host != null)
            {
                // The host receives the product and decides what sharing does.
                holder.adapter.host.onResult(model);
                holder.adapter.trackClick("bd/mart/brand", "\u5206\u4eab", model.mIId, position);
            }
        }

        private BrandNormalSellerViewHolder holder;
        private HomeProductModel model;
        private int position;
    }

    static final class ReplenishClickListener implements android.view.View.OnClickListener
    {

        ReplenishClickListener(BrandNormalSellerViewHolder brandnormalsellerviewholder, HomeProductModel homeproductmodel)
        {
            holder = brandnormalsellerviewholder;
            model = homeproductmodel;
        }

        public void onClick(View view)
        {
            BrandNormalSellerViewHolder.requestReplenish(holder, model.mProductId, model.mIId);
        }

        private BrandNormalSellerViewHolder holder;
        private HomeProductModel model;
    }

    static final class ShelfClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Returns early while an earlier request from this holder is still unfinished; the
            // first click finds null and goes ahead.
            if (holder.addRemoveRequest != null && !holder.addRemoveRequest.isFinish()) {
                return;
            }
            final HomeProductModel model = (HomeProductModel) v.getTag();
            // Unlike the item listener, this needs tag_first to hold an Integer; a missing tag
            // throws on unboxing.
            final int position = (int) v.getTag(R.id.tag_first);
            // Storing the request on the holder before sending it is what arms the guard above.
            holder.addRemoveRequest = new ProductAddRemoveRequest();
            // 1=上架，2=下架
            int op = model.mOnShelf == 1? 2 : 1;
            // mOnShelf 1 sends operation 2, and any other value sends 1; for example, an off-shelf
            // product (0) sends 1. The callback carries the model and position so that it can
            // update the row later.
            holder.addRemoveRequest.setOperation(op).setIid(model.mIId).setRequestListener(new ShelfChangeCallback(this, model, position));
            ApiBlockChecker.checkBlocked(holder.addRemoveRequest);
        }

        final BrandNormalSellerViewHolder holder;

        ShelfClickListener(BrandNormalSellerViewHolder brandnormalsellerviewholder)
        {
            holder = brandnormalsellerviewholder;
        }
    }

    /**
     * Updates the local model only after the server confirms the change, so the row never shows a
     * state the server rejected.
     */
    static final class ShelfChangeCallback implements ResultCallback<CommonData> {
        @Override
        public void onSuccess(CommonData result) {
            // On failure, the model keeps its state and the server's message is shown.
            if (!result.success) {
                ToastUtils.show(result.message);
                return;
            }
            // The local flip mirrors the operation that was sent. 1 becomes 0 and is tracked as a
            // take-down; any other value becomes 1 and is tracked as a put-on.
            if (model.mOnShelf == 1) {
                model.mOnShelf = 0;
                outer.holder.adapter.trackClick("bd/mart/brand", "下架", model.mIId, position);
            } else {
                model.mOnShelf = 1;
                outer.holder.adapter.trackClick("bd/mart/brand", "上架", model.mIId, position);
            }
            // Adds 1 for the header row: data position 4 becomes adapter position 5 when
            // hasHeader() is true, and stays 4 when it is false.
            outer.holder.adapter.notifyItemChanged(position + (outer.holder.adapter.hasHeader() ? 1 : 0));
            ToastUtils.show(result.message);
        }

        public void onComplete() {
        }

        /**
         * Network errors are ignored; the model stays as it was and no message is shown.
         */
        public void onError(Exception e) {
        }

        private HomeProductModel model;

        private int position;

        /**
         * Gives access to the holder and its adapter through the listener that created this
         * callback.
         */
        private ShelfClickListener outer;

        ShelfChangeCallback(ShelfClickListener arg1, HomeProductModel homeproductmodel, int i)
        {
            outer = arg1;
            model = homeproductmodel;
            position = i;
        }
    }

    /**
     * Typed to ReplenishResult, so it needs no bridging cast. A toast appears only for a non-null
     * result that has a non-empty message, and errors are only printed.
     */
    static final class ReplenishCallback implements ResultCallback<ReplenishResult> {
        public void onComplete() {
        }

        public void onError(Exception e) {
            e.printStackTrace();
        }

        public void onSuccess(ReplenishResult replenishresult) {
            if (replenishresult != null && !TextUtils.isEmpty(replenishresult.message))
            {
                ToastUtils.show(replenishresult.message);
            }
        }

        private BrandNormalSellerViewHolder holder;

        ReplenishCallback(BrandNormalSellerViewHolder brandnormalsellerviewholder)
        {
            holder = brandnormalsellerviewholder;
        }
    }

}
