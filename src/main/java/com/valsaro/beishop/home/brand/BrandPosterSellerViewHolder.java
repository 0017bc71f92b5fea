/*
 * Binds one seller product card on the brand page and handles clicks on it. The constructor looks
 * up every child view once. The static helpers set the promotion icon, the commission text colour
 * and the shelf button look. The product and shelf listeners read the product model and its list
 * position from tags on the clicked view. ShelfClickListener sends at most one
 * ProductAddRemoveRequest at a time, and ShelfChangeCallback flips the model's shelf flag on
 * success and redraws the row. SeckillFinishListener moves the flash-sale banner from its
 * pre-start countdown to its end countdown, and then hides it.
 */
package com.valsaro.beishop.home.brand;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.CountDownText;
import com.valsaro.beishop.home.home.model.CommissionModel;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.request.ProductAddRemoveRequest;
import com.valsaro.beishop.home.home.viewholder.ViewHolder;

import java.util.List;

public class BrandPosterSellerViewHolder extends ViewHolder {

    /**
     * Gives the share listener its host and gives the shelf callback notifyItemChanged and
     * hasHeader.
     */
    BrandListAdapter adapter;

    ImageView productImage;
    ImageView promotionImage;
    ImageView saleOutImage;
    PriceTextView priceText;
    TextView titleText;
    TextView sellCountText;
    TextView stockText;
    TextView commissionDescText;
    TextView commissionValueText;
    View shareContainer;
    private TextView shareText;
    View shelfContainer;
    TextView shelfOperateText;

    RelativeLayout seckillLayout;
    TextView seckillTitleText;
    TextView seckillDescText;
    CountDownText seckillTimer;

    /**
     * Read by SeckillFinishListener. On finish, state 1 switches to the end countdown and becomes
     * 2, and state 2 hides the banner.
     */
    int seckillState;

    /**
     * Holds the latest shelf request so that a click made while it is unfinished is ignored.
     */
    ProductAddRemoveRequest mAddRemoveRequest;

    /**
     * Only the first icon in the list is shown, at half its stated size in dp. For example, a
     * 120x40 icon is drawn at 60x20 dp converted to px. New RelativeLayout params replace any
     * rules the layout gave this view.
     */
    static void bindPromotionIcon(List<IconPromotion> promotionList, ImageView promotionView) {
        if (promotionList == null || promotionList.isEmpty()) {
            promotionView.setVisibility(View.GONE);
        } else {
            promotionView.setVisibility(View.VISIBLE);
            IconPromotion iconPromotion = promotionList.get(0);
            promotionView.setLayoutParams(new RelativeLayout.LayoutParams(CommonUtil.dpToPxAppContext(iconPromotion.mIconWidth / 2.0F),
                    CommonUtil.dpToPxAppContext(iconPromotion.mIconHeight / 2.0F)));
            ImageLoader.with(MinebexApp.getApplication()).load(iconPromotion.mIcon).into(promotionView);
        }
    }

    /**
     * Returns without change when either argument is null. Otherwise both commission texts get the
     * accent colour when isAccent is true, and the green colour when it is false.
     */
    static void applyCommissionColor(CommissionModel commission, BrandPosterSellerViewHolder holder, boolean isAccent) {
        if (commission == null || holder == null) {
            return;
        }

        int seckillColor = isAccent ? R.color.colorAccent : R.color.color_1EAE44;
        holder.commissionDescText.setTextColor(MinebexApp.getApplication().getResources().getColor(seckillColor));
        holder.commissionValueText.setTextColor(MinebexApp.getApplication().getResources().getColor(seckillColor));
    }

    /**
     * State 0 shows the black button with 10 dp side padding. State 1 shows the red shelved button
     * with 4 dp padding. Any other value gets the state 0 label and colours but only 4 dp padding.
     */
    static void bindShelfState(TextView shelfTextView, int operateShelf) {
        int textColor;
        int bg;
        int padding;
        String text;
        switch (operateShelf) {
            case 0:
                text = "上架";
                textColor = R.color.text_main_00;
                bg = R.drawable.shape_btn_black_radius;
                padding = CommonUtil.dpToPxAppContext(10.0F);
                break;
            case 1:
                text = "已上架";
                textColor = R.color.colorAccent;
                bg = R.drawable.shape_btn_red_radius;
                padding = CommonUtil.dpToPxAppContext(4.0F);
                break;
            default:
                text = "上架";
                textColor = R.color.text_main_00;
                bg = R.drawable.shape_btn_black_radius;
                padding = CommonUtil.dpToPxAppContext(4.0F);
                break;
        }
        shelfTextView.setTextColor(MinebexApp.getApplication().getResources().getColor(textColor));
        shelfTextView.setBackgroundResource(bg);
        shelfTextView.setText(text);
        shelfTextView.setPadding(padding, 0, padding, 0);
    }

    /**
     * The view's plain tag must hold the HomeProductModel. The position tag is optional.
     */
    View.OnClickListener productClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeProductModel model = (HomeProductModel) v.getTag();
            // A missing or non-Integer position tag is tracked as -1.
            int position = v.getTag(R.id.tag_first) instanceof Integer ? (int) v.getTag(R.id.tag_first) : -1;
            BrandListAdapter.trackClick("bd/mart/brand", "品牌页商品点击", model.mIId, position);

            // A jump target ends the click only if UrlRouter reports it handled the route.
            // Otherwise the default detail page opens.
            if (!TextUtils.isEmpty(model.mJumpTarget) && UrlRouter.route(MinebexApp.getApplication(), model.mJumpTarget, null)) {
                return;
            }

            // For iid 123, seller count "5" and no seckill, this builds the routed detail URL
            // followed by ?iid=123&seller_count=5&stock_text=…&is_seckill=false.
            String url = String.format("%s?iid=%d&seller_count=%s&stock_text=%s&is_seckill=%b", BeidianUtils.toRouterUrl("obm/product/detail"), model.mIId, model.mSellerCount, model.mStockDesc, model.isSecKill);
            HBRouter.open(MinebexApp.getApplication(), url);
        }
    };

    /**
     * One listener per holder is reused for every bind, so the product comes from the clicked
     * view's tags and not from fields.
     */
    View.OnClickListener shelfClickListener = new ShelfClickListener(this);

    public BrandPosterSellerViewHolder(View view, final BrandListAdapter adapter) {
        super(view);
        this.adapter = adapter;

        productImage = view.findViewById(R.id.iv_product_img);
        saleOutImage = view.findViewById(R.id.iv_sale_out);
        promotionImage = view.findViewById(R.id.iv_promotion);
        titleText = view.findViewById(R.id.tv_title);
        sellCountText = view.findViewById(R.id.tv_sell_count);
        stockText = view.findViewById(R.id.tv_stock);
        priceText = view.findViewById(R.id.tv_price);
        commissionDescText = view.findViewById(R.id.tv_commission_desc);
        commissionValueText = view.findViewById(R.id.tv_commission_value);
        shareText = view.findViewById(R.id.tv_share);
        shelfOperateText = view.findViewById(R.id.tv_shelf_operate);

        shareContainer = view.findViewById(R.id.container_btn_share);
        shelfContainer = view.findViewById(R.id.container_btn_shelf);

        seckillLayout = view.findViewById(R.id.rl_seckill);
        seckillTitleText = view.findViewById(R.id.tv_seckill_title);
        seckillDescText = view.findViewById(R.id.tv_seckill_desc);
        seckillTimer = view.findViewById(R.id.cd_seckill_timer);

        // Sizes the product image to the full screen width at a 750:350 ratio. For example, a 1080
        // px screen gives a height of (int)(1080*350/750) = 504.
        if (productImage != null) {
            ViewGroup.LayoutParams pivotParams = productImage.getLayoutParams();
            if (pivotParams == null) {
                pivotParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            pivotParams.width = CommonUtil.getScreenWidth(MinebexApp.getApplication());
            pivotParams.height = (int) (pivotParams.width * 350f / 750f);
        }
    }

    /**
     * 卖家分享点击
     */
    static final class ShareClickListener implements View.OnClickListener {

        /**
         * Unlike the tag-driven listeners, this one keeps the model and position it was created
         * with.
         */
        private BrandPosterSellerViewHolder holder;
        private HomeProductModel model;
        private int position;

        ShareClickListener(BrandPosterSellerViewHolder holder, HomeProductModel model, int position) {
            this.holder = holder;
            this.model = model;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Does nothing, and tracks nothing, when there is no adapter or host to receive the
            // share.
            if (holder.adapter == null || holder.adapter.host == null) {
                return;
            }
            // The host receives the product model, and the click is tracked afterwards.
            holder.adapter.host.onResult(model);
            BrandListAdapter.trackClick("bd/mart/brand", "分享", model.mIId, position);
        }
    }

    /**
     * 商品上下架
     */
    static final class ShelfClickListener implements View.OnClickListener {

        final BrandPosterSellerViewHolder holder;

        ShelfClickListener(BrandPosterSellerViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Allows only one shelf request in flight: new clicks are dropped until the previous
            // request reports it is finished.
            if (holder.mAddRemoveRequest != null && !holder.mAddRemoveRequest.isFinish()) {
                return;
            }

            final HomeProductModel model = (HomeProductModel) v.getTag();
            // Unlike the product click there is no fallback here, so the position tag must hold an
            // Integer.
            final int position = (int) v.getTag(R.id.tag_first);

            holder.mAddRemoveRequest = new ProductAddRemoveRequest();
            // Operation 2 is sent for a product currently on shelf (mOnShelf 1), and 1 is sent for
            // any other value. The callback flips mOnShelf to match.
            int operation = model.mOnShelf == 1 ? 2 : 1;
            holder.mAddRemoveRequest.setOperation(operation).setIid(model.mIId).setRequestListener(new ShelfChangeCallback(this, model, position));
            // The configured request is passed to ApiBlockChecker.checkBlocked.
            ApiBlockChecker.checkBlocked(holder.mAddRemoveRequest);
        }
    }

    /**
     * Updates the shared model and the list after a shelf request returns.
     */
    static final class ShelfChangeCallback implements ResultCallback {
        private HomeProductModel model;
        private int position;
        private ShelfClickListener outer;

        ShelfChangeCallback(ShelfClickListener outer, HomeProductModel model, int position) {
            this.outer = outer;
            this.model = model;
            this.position = position;
        }

        @Override
        public void onSuccess(Object result) {
            final CommonData objectCommonData = (CommonData) result;
            // On a server failure the message is shown and the model keeps its current shelf
            // state.
            if (!objectCommonData.success) {
                ToastUtils.show(objectCommonData.message);
                return;
            }
            // Flips the flag in place on the same model object the adapter binds from, so the
            // redraw below shows the new state.
            if (model.mOnShelf == 1) {
                model.mOnShelf = 0;
                BrandListAdapter.trackClick("bd/mart/brand", "下架", model.mIId, position);
            } else {
                model.mOnShelf = 1;
                BrandListAdapter.trackClick("bd/mart/brand", "上架", model.mIId, position);
            }

            // Converts the data position to an adapter row by skipping the header. For example,
            // item 3 becomes row 4 when a header exists.
            outer.holder.adapter.notifyItemChanged(position + (outer.holder.adapter.hasHeader() ? 1 : 0));
            ToastUtils.show(objectCommonData.message);
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {

        }
    }

    /**
     * Fired when the card's CountDownText reaches zero. It uses the holder's seckillState to
     * decide the next banner stage.
     */
    static final class SeckillFinishListener implements CountDownText.FinishListener{
        private BrandPosterSellerViewHolder holder;
        private HomeProductModel model;

        SeckillFinishListener(BrandPosterSellerViewHolder holder, HomeProductModel model) {
            this.holder = holder;
            this.model = model;
        }

        @Override
        public void onFinish() {
            // The title is reset on every finish, whichever stage follows.
            holder.seckillTitleText.setText(model.secKillTitle);
            // Starting a second countdown to mGmtEnd from state 2 means the next finish takes the
            // ending branch.
            if (holder.seckillState == 1) {
                holder.seckillState = 2;
                holder.seckillDescText.setText("距结束仅剩");
                holder.seckillLayout.setBackgroundColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
                holder.seckillTimer.startCountDown(model.mGmtEnd);

                // The commission texts switch to the accent colour together with the banner while
                // the sale runs.
                holder.commissionDescText.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
                holder.commissionValueText.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
            } else if (holder.seckillState == 2) {
                // When the end countdown finishes, the banner is removed and the sale-out image
                // shows the finished artwork.
                holder.seckillLayout.setVisibility(View.GONE);
                holder.saleOutImage.setImageResource(R.drawable.img_shop_finish);
                holder.saleOutImage.setVisibility(View.VISIBLE);
            }
        }
    }
}
