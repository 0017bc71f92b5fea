/*
 * Click handler for a three-way sort bar: composite, sales and price. Each click updates the
 * selected states and price arrow icon, sends a tracking event and passes the chosen sort key to
 * OnSortListener. sortOrder persists between clicks, so repeated price taps alternate between
 * ascending and descending.
 */
package com.valsaro.minebex.cart.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.corebusiness.R;

import java.util.HashMap;
import java.util.Map;

public final class SortBarController implements View.OnClickListener {
    private View rootView;
    private OnSortListener listener;
    TextView compositeSortView;
    TextView salesSortView;
    TextView priceSortView;
    View priceSortLayout;
    private ImageView priceSortIcon;
    /**
     * Starting at "price_desc" makes the first price tap switch to ascending.
     */
    private String sortOrder = "price_desc";
    /**
     * This is null until the first click and is what the listener receives.
     */
    private String sortParam;

    public SortBarController(View rootView, OnSortListener listener) {
        this.rootView = rootView;
        this.listener = listener;
        // With a null root, no views are looked up and no click listeners are set.
        if (this.rootView != null) {
            compositeSortView = (TextView) this.rootView.findViewById(R.id.tv_sort_composite);
            salesSortView = (TextView) this.rootView.findViewById(R.id.tv_sort_sell_volume);
            priceSortView = (TextView) this.rootView.findViewById(R.id.tv_sort_price);
            priceSortLayout = this.rootView.findViewById(R.id.ll_sort_price);
            priceSortIcon = (ImageView) this.rootView.findViewById(R.id.iv_sort_price);
            compositeSortView.setOnClickListener(this);
            salesSortView.setOnClickListener(this);
            priceSortLayout.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View v) {
        String trackStr;
        // Choosing composite or sales resets sortOrder, so the next price tap starts again at
        // ascending.
        if (v == compositeSortView) {
            sortParam = "hot";
            compositeSortView.setSelected(true);
            salesSortView.setSelected(false);
            priceSortView.setSelected(false);
            priceSortIcon.setBackgroundResource(R.drawable.trade_ic_price_default);
            sortParam = "hot";
            sortOrder = "price_desc";
            trackStr = "APP凑单页>排序>综合";
            trackSort(trackStr);
        } else if (v == salesSortView) {
            sortParam = "sale_num";
            compositeSortView.setSelected(false);
            salesSortView.setSelected(true);
            priceSortView.setSelected(false);
            priceSortIcon.setBackgroundResource(R.drawable.trade_ic_price_default);
            sortParam = "sale_num";
            sortOrder = "price_desc";
            trackStr = "APP凑单页>排序>销量";
            trackSort(trackStr);
        } else if (v == priceSortLayout) {
            compositeSortView.setSelected(false);
            salesSortView.setSelected(false);
            priceSortView.setSelected(true);
            // Toggle trace: price_desc → tap → price_asc (ascending icon) → tap → price_desc
            // (descending icon). The sort key always matches the new order.
            if ("price_desc".equals(sortOrder)) {
                priceSortIcon.setBackgroundResource(R.drawable.trade_ic_price_asc);
                sortOrder = "price_asc";
                sortParam = "price_asc";
            } else {
                priceSortIcon.setBackgroundResource(R.drawable.trade_ic_price_desc);
                sortOrder = "price_desc";
                sortParam = "price_desc";
            }
            trackStr = "APP凑单页>排序>价格";
            trackSort(trackStr);
        }
        // The listener runs after each click, even when the same sort is chosen again.
        if (listener != null) {
            listener.onSortChanged(sortParam);
        }
    }

    /**
     * Every sort event is recorded with the same router parameter and only the label differs; null
     * is passed as the first argument.
     */
    private static void trackSort(String trackStr) {
        Map<String, String> params = new HashMap<>();
        params.put("router", "bd/trade/gather_order");
        PageTracker.getInstance().trackPageEvent(null, trackStr, params);
    }

    public interface OnSortListener {
        void onSortChanged(String sort);
    }
}
