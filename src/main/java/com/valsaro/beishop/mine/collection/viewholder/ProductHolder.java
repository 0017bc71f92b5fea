package com.valsaro.beishop.mine.collection.viewholder;

import android.content.Context;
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
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.replenish.request.ProductReplenishRequest;
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.model.CollectionProductItem;

import java.util.HashMap;
import java.util.Map;

public class ProductHolder extends RecyclerView.ViewHolder {

    public interface ItemLongClickListener {
        /**
         * Returning true consumes the long press.
         */
        boolean onItemLongClick(final CollectionProductItem item, View view);
    }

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
        // Binding must happen here, because every @BindView field is null until it runs.
        ButterKnife.bind(this, itemView);
    }

    public static ProductHolder create(Context context, ViewGroup parent) {
        View appView = LayoutInflater.from(context).inflate(R.layout.layout_collect_item_product, parent, false);
        return new ProductHolder(appView);
    }

    /**
     * Sends no tab entry, unlike the empty-list and recommendation holders.
     */
    static void trackClick(String eventName, String itemId) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("e_name", eventName);
        eventMap.put("item_id", itemId);
        PageTracker.getInstance().trackGlobalEvent("event_click", eventMap);
    }

    /**
     * Both ids go through parseIntSafe. The response goes to ProductHolder$3 with the tapped view,
     * which it checks on success. The request is handed to ApiBlockChecker.checkBlocked.
     */
    static void requestReplenish(ProductHolder holder, String productId, String itemId, View view) {
        ProductReplenishRequest request = new ProductReplenishRequest();
        request.setProductId(CommonUtil.parseIntSafe(productId)).setIid(CommonUtil.parseIntSafe(itemId))
                .setRequestListener(new ProductHolder$3(holder, view));
        ApiBlockChecker.checkBlocked(request);
    }

    /**
     * Non-static, so it can pass the enclosing holder into the request.
     */
    public final class ReplenishClickListener implements View.OnClickListener {

        private CollectionProductItem product;

        public ReplenishClickListener(CollectionProductItem product) {
            this.product = product;
        }

        @Override
        public final void onClick(View view) {
            // The request is made for every user. Only the tracked event name depends on the login
            // type.
            ProductHolder.requestReplenish(ProductHolder.this, product.productId, product.itemId, view);
            if (LoginTypeManager.isPlainUserLegacy()) {
                ProductHolder.trackClick("APP收藏_商品列表_上架提醒点击", product.itemId);
                return;
            }
            ProductHolder.trackClick("APP收藏_商品列表_求补货点击", product.itemId);
        }
    }
}
