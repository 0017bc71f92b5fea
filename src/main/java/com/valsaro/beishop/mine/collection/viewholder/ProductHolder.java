/*
 * Displays one collected product from an inflated layout whose views are bound by ButterKnife.
 * Nested listeners handle taps that open the product, long presses handed to an outside handler,
 * and taps that send a restock request. The restock flow builds a request from the two ids and
 * passes it to ApiBlockChecker. It then logs an event whose name depends on the login type. When
 * the request succeeds, ReplenishCallback marks the tapped view checked if it is a CheckedTextView
 * and shows the server message.
 */
package com.valsaro.beishop.mine.collection.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishResult;
import com.valsaro.beishop.bdbase.replenish.request.ProductReplenishRequest;
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.model.CollectionProductItem;

import java.util.HashMap;
import java.util.Map;

public class ProductHolder extends RecyclerView.ViewHolder {

    /**
     * The return value is what the long-click listener reports, so returning true marks the press
     * as handled.
     */
    public interface ItemLongClickListener {
        boolean onItemLongClick(final CollectionProductItem item, View view);
    }

    /**
     * Every field annotated with BindView is assigned in ProductHolder_ViewBinding through the
     * ButterKnife.bind call in the constructor.
     */
    @BindView
    public SquareImageView mIvImage;
    @BindView
    public ImageView mIvSaleOut;
    @BindView
    public ImageView mIvLeftTop;
    @BindView
    RelativeLayout mContainerImg;
    @BindView
    public TextView mTvTitle;
    @BindView
    TextView mTvTag1;
    @BindView
    TextView mTvTag2;
    @BindView
    public TextView mTvTimeOpen;
    @BindView
    public PriceTextView mTvPrice;
    @BindView
    public TextView mTvBuyerOriginPrice;
    @BindView
    public CheckedTextView mTvBuy;
    @BindView
    RelativeLayout mContainerPdtInfo;
    @BindView
    public TextView mTvRepurchase;
    @BindView
    public VipPriceCommissionView mVipPriceCommissionView;

    private ProductHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Inflating against the parent without attaching keeps the layout's root params while leaving
     * the RecyclerView to add the view.
     */
    public static ProductHolder create(Context context, ViewGroup parent) {
        View appView = LayoutInflater.from(context).inflate(R.layout.layout_collect_item_product, parent, false);
        return new ProductHolder(appView);
    }

    /**
     * Each event is sent as "event_click" with the event name and item id. No tab key is added.
     */
    static void trackClick(String eventName, String itemId) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("e_name", eventName);
        eventMap.put("item_id", itemId);
        PageTracker.getInstance().trackGlobalEvent("event_click", eventMap);
    }

    /**
     * Both ids go through parseIntSafe. The response goes to ReplenishCallback with the tapped
     * view, which it checks on success. The request is handed to ApiBlockChecker.checkBlocked.
     */
    static void requestReplenish(ProductHolder holder, String productId, String itemId, View view) {
        ProductReplenishRequest request = new ProductReplenishRequest();
        request.setProductId(CommonUtil.parseIntSafe(productId)).setIid(CommonUtil.parseIntSafe(itemId))
                .setRequestListener(new ReplenishCallback(holder, view));
        ApiBlockChecker.checkBlocked(request);
    }

    /**
     * A non-static inner class, so it needs a ProductHolder instance to be created, and it passes
     * that outer holder to requestReplenish.
     */
    public final class ReplenishClickListener implements View.OnClickListener {

        private CollectionProductItem product;

        public ReplenishClickListener(CollectionProductItem product) {
            this.product = product;
        }

        @Override
        public final void onClick(View view) {
            // The request is sent before tracking, so the event is logged whatever the request's
            // outcome.
            ProductHolder.requestReplenish(ProductHolder.this, product.productId, product.itemId, view);
            // Legacy plain users log the listing-reminder event name, and all other users log the
            // restock-request event name.
            if (LoginTypeManager.isPlainUserLegacy()) {
                ProductHolder.trackClick("APP收藏_商品列表_上架提醒点击", product.itemId);
                return;
            }
            ProductHolder.trackClick("APP收藏_商品列表_求补货点击", product.itemId);
        }
    }

    /**
     * Keeps the product it was built with and reads its target and itemId only when the view is
     * tapped.
     */
    public static final class ProductClickListener implements View.OnClickListener {
        private ProductHolder holder;
        private Context context;
        private CollectionProductItem product;

        public ProductClickListener(ProductHolder holder, Context context, CollectionProductItem collectionProductItem) {
            this.holder = holder;
            this.context = context;
            this.product = collectionProductItem;
        }

        @Override
        public final void onClick(View v) {
            // Routing goes through UrlRouter with no extra bundle, and the click event is logged
            // after the routing call returns.
            UrlRouter.tryOpenUrlWithBundle(this.context, this.product.target, null);
            ProductHolder.trackClick("APP收藏_商品列表_商品点击", this.product.itemId);
        }
    }

    /**
     * Forwards the holder's item view, not the view that received the press, together with the
     * product to the outside handler. The stored position is not passed on.
     */
    public static final class ProductLongClickListener implements View.OnLongClickListener {
        private ProductHolder holder;
        private ProductHolder.ItemLongClickListener listener;
        private CollectionProductItem product;
        private int position;

        public ProductLongClickListener(ProductHolder holder, ProductHolder.ItemLongClickListener itemLongClickListener, CollectionProductItem collectionProductItem, int i) {
            this.holder = holder;
            this.listener = itemLongClickListener;
            this.product = collectionProductItem;
            this.position = i;
        }

        @Override
        public final boolean onLongClick(View v) {
            if (this.listener != null) {
                return this.listener.onItemLongClick(this.product, holder.itemView);
            }
            // Without a handler the press is reported as not handled, so the platform does not
            // treat it as consumed.
            return false;
        }
    }

    /**
     * Handles the restock request result for the view that was tapped. It holds that view and the
     * holder for as long as the request keeps the callback.
     */
    static final class ReplenishCallback implements ResultCallback {
        private ProductHolder holder;
        private View target;

        ReplenishCallback(ProductHolder holder, View view) {
            this.holder = holder;
            this.target = view;
        }

        @Override
        public final void onSuccess(Object data) {
            // The result data is cast directly to ReplenishResult. A null result skips both the
            // checked state and the toast.
            ReplenishResult result = (ReplenishResult) data;
            if (result != null) {
                // Only a CheckedTextView is marked checked, and any other tapped view is left
                // unchanged.
                if (this.target instanceof CheckedTextView) {
                    ((CheckedTextView) this.target).setChecked(true);
                }
                // An empty or null message shows no toast.
                if (!TextUtils.isEmpty(result.message)) {
                    ToastUtils.show(result.message);
                }
            }
        }

        @Override
        public final void onError(Exception e) {
            // Errors are only printed, so the tapped view keeps its state and the user sees
            // nothing.
            e.printStackTrace();
        }

        @Override
        public final void onComplete() {
        }
    }
}
