/*
 * Renders a product row of the brand list in buyer mode and handles its clicks. The constructor
 * looks up the row's views once, and binding code elsewhere fills them. itemClickListener reads
 * the product from the clicked view's tags and records the click through the adapter. It then
 * opens the product's own jump target, or the product detail route if there is none. bindPromotion
 * shows the first promotion icon or hides the icon view. A replenish click goes through
 * requestReplenish to a ProductReplenishRequest, and ReplenishResultCallback shows the server's
 * message as a toast.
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
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishResult;
import com.valsaro.beishop.bdbase.replenish.request.ProductReplenishRequest;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.viewholder.ViewHolder;

import java.util.List;

/**
 * 品牌商品，普通商品买家模式
 *
 */
public class BrandNormalBuyerViewHolder extends ViewHolder {

    /**
     * The list adapter that owns this row; click tracking goes through it.
     */
    BrandListAdapter adapter;
    SquareImageView productImage;
    ImageView saleOutImage;
    ImageView promotionImage;
    TextView titleText;
    TextView saleCountText;
    PriceTextView priceText;
    TextView originPriceText;
    TextView buyText;
    View dateHeadContainer;
    View dateHeadDivider;
    TextView dateHeadText;

    public BrandNormalBuyerViewHolder(View itemView, BrandListAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        // Each view is looked up once here; a view that is missing from the inflated layout leaves
        // its field null.
        productImage = (SquareImageView) itemView.findViewById(R.id.iv_image);
        saleOutImage = (ImageView) itemView.findViewById(R.id.iv_sale_out);
        promotionImage = (ImageView) itemView.findViewById(R.id.iv_promotion);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        saleCountText = (TextView) itemView.findViewById(R.id.tv_sale_count);
        priceText = (PriceTextView) itemView.findViewById(R.id.tv_price);
        originPriceText = (TextView) itemView.findViewById(R.id.tv_origin_price);
        buyText = (TextView) itemView.findViewById(R.id.tv_buy);
        dateHeadContainer = itemView.findViewById(R.id.container_date_head);
        dateHeadDivider = itemView.findViewById(R.id.v_date_head_divider);
        dateHeadText = (TextView) itemView.findViewById(R.id.tv_date_head);
    }

    /**
     * Shared by the whole row and the buy button. The clicked view must carry its HomeProductModel
     * as its default tag, or the cast or the later field reads fail.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeProductModel promoProduct = (HomeProductModel) v.getTag();
            // The position defaults to -1 when tag_first is absent or not an Integer, so tracking
            // still runs with -1.
            int pos = -1;
            if (v.getTag(R.id.tag_first) instanceof Integer) {
                pos = (int) v.getTag(R.id.tag_first);
            }
            // The view id tells the buy button apart from the rest of the row, so the same
            // listener can record two different click labels.
            if (v.getId() == R.id.tv_buy) {
                adapter.trackClick("bd/mart/brand", "立即购买", promoProduct.mIId, pos);
            } else {
                adapter.trackClick("bd/mart/brand", "品牌页商品点击", promoProduct.mIId, pos);
            }
            // A non-empty jump target wins if the router accepts it; an empty target, or a false
            // return, falls through to the detail page.
            if (!TextUtils.isEmpty(promoProduct.mJumpTarget)) {
                if (UrlRouter.tryOpenUrlWithBundle(MinebexApp.getApplication(), promoProduct.mJumpTarget, null)) {
                    return;
                }
            }
            // Example: mIId 123 and mSellerCount "5" give "<detail route>?iid=123&seller_count=5";
            // a null count is formatted by %s as the text "null".
            HBRouter.open(MinebexApp.getApplication(), String.format("%s?iid=%d&seller_count=%s", BeidianUtils.toRouterUrl("obm/product/detail"), promoProduct.mIId, promoProduct.mSellerCount));
        }
    };

    /**
     * Only the first icon is used, and its size is halved before the dp-to-px conversion: 80 x 40
     * becomes 40dp x 20dp. The new RelativeLayout params replace the view's existing ones.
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
            // Hiding on a null or empty list keeps a recycled row from showing the previous
            // product's icon.
            promotionIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to replenish the product. The outcome is only shown as a toast by ReplenishResultCallback.
     */
    static void requestReplenish(BrandNormalBuyerViewHolder holder, int productId, int iid) {
        ProductReplenishRequest request = new ProductReplenishRequest();
        // The listener is attached before the request is handed off, so the reply always reaches
        // ReplenishResultCallback.
        request.setProductId(productId).setIid(iid).setRequestListener(new ReplenishResultCallback(holder));
        // Submitted through ApiBlockChecker.checkBlocked; the seller holder's version enqueues
        // through NetClient instead.
        ApiBlockChecker.checkBlocked(request);
    }

    /**
     * Holds the model it was created with and reads its ids only when the button is clicked.
     */
    static final class ReplenishClickListener implements android.view.View.OnClickListener
    {

        ReplenishClickListener(BrandNormalBuyerViewHolder brandnormalbuyerviewholder, HomeProductModel homeproductmodel)
        {
            holder = brandnormalbuyerviewholder;
            model = homeproductmodel;
        }

        public void onClick(View view)
        {
            BrandNormalBuyerViewHolder.requestReplenish(holder, model.mProductId, model.mIId);
        }

        private BrandNormalBuyerViewHolder holder;
        private HomeProductModel model;
    }

    /**
     * Implements the raw ResultCallback, so the untyped onSuccess has to forward to the typed
     * overload.
     */
    static final class ReplenishResultCallback implements ResultCallback
    {

        public void onComplete()
        {
        }

        public void onError(Exception exception)
        {
            // Errors are only printed, and the user sees no message.
            exception.printStackTrace();
        }

        public void onSuccess(ReplenishResult replenishresult)
        {
            // A toast appears only for a non-null result that has a non-empty message.
            if (replenishresult != null && !TextUtils.isEmpty(replenishresult.message))
            {
                ToastUtils.show(replenishresult.message);
            }
        }

        public void onSuccess(Object obj)
        {
            // The result must be a ReplenishResult, or this cast throws.
            onSuccess((ReplenishResult)obj);
        }

        ReplenishResultCallback(BrandNormalBuyerViewHolder brandnormalbuyerviewholder)
        {
            holder = brandnormalbuyerviewholder;
        }

        private BrandNormalBuyerViewHolder holder;
    }
}
