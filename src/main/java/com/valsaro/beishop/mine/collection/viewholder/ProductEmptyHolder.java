package com.valsaro.beishop.mine.collection.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.beishop.mine.R;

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

    /**
     * parent supplies layout params. attachToRoot is false because RecyclerView adds the view
     * itself.
     */
    public static ProductEmptyHolder create(Context context, ViewGroup parent) {
        View appView = LayoutInflater.from(context).inflate(R.layout.layout_collect_product_empty, parent, false);
        return new ProductEmptyHolder(appView);
    }

    /**
     * Sends no item id, unlike the product and recommendation holders.
     */
    static void trackClick(String eventName) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("e_name", eventName);
        eventMap.put("tab", "商品");
        PageTracker.getInstance().trackGlobalEvent("event_click", eventMap);
    }
}
