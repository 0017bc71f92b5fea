/*
 * Shows the empty state of the collected-products list from an inflated layout, keeping its title
 * and button text views for the adapter to fill. The button's click listener opens the page target
 * carried by the empty-page info and logs a click event under the products tab.
 */
package com.valsaro.beishop.mine.collection.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.model.CollectionEmptyPageInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品列表为空
 */

public class ProductEmptyHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView buttonView;

    private ProductEmptyHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        buttonView = itemView.findViewById(R.id.tv_btn);
    }

    public static ProductEmptyHolder create(Context context, ViewGroup parent) {
        View appView = LayoutInflater.from(context).inflate(R.layout.layout_collect_product_empty, parent, false);
        return new ProductEmptyHolder(appView);
    }

    /**
     * Sends a click event named by eventName with the tab fixed to the products tab. Unlike the
     * product holder's version, it carries no item id.
     */
    static void trackClick(String eventName) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("e_name", eventName);
        eventMap.put("tab", "商品");
        PageTracker.getInstance().trackGlobalEvent("event_click", eventMap);
    }

    /**
     * Holds the empty-page info it is built with and reads its target only when the button is
     * tapped.
     */
    public static final class BrowseClickListener implements View.OnClickListener {
        private ProductEmptyHolder holder;
        private Context context;
        private CollectionEmptyPageInfo info;

        public BrowseClickListener(ProductEmptyHolder holder, Context context, CollectionEmptyPageInfo collectionEmptyPageInfo) {
            this.holder = holder;
            this.context = context;
            this.info = collectionEmptyPageInfo;
        }

        @Override
        public final void onClick(View v) {
            // Navigation happens before tracking, and the same fixed event name is logged on every
            // tap, whatever the target opens.
            HBRouter.open(this.context, this.info.target);
            ProductEmptyHolder.trackClick("APP收藏_商品列表为空_逛今日特卖");
        }
    }
}
