/*
 * Drives a three-option sort bar for coupon product lists: composite, sales volume and price. The
 * constructor looks up the tappable views under the given root and registers itself as their click
 * handler. onClick marks the tapped option selected, clears the other two, updates the price arrow
 * icon, records a click event and hands the resulting sort key to the SortListener. sortOrder is
 * kept between clicks, so repeated taps on price alternate the direction, while composite or sales
 * reset it to descending.
 */
package com.valsaro.beishop.mine.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.adapter.CartPromotionPdtList;

/**
 * 优惠券商品排序组件
 */
public final class SortBarController implements View.OnClickListener {
    private View rootView;
    private SortListener listener;
    private String sortKey;
    /**
     * Starts at descending so the first tap on price switches to ascending; only the price branch
     * reads it.
     */
    private String sortOrder = CartPromotionPdtList.SORT_PRICE_DESC; // 升序，降序

    TextView compositeSortView;
    TextView saleSortView;
    TextView priceSortView;
    private ImageView priceSortIcon;
    private View priceSortLayout;

    public SortBarController(View rootView, SortListener listener) {
        this.rootView = rootView;
        this.listener = listener;
        // With a null root every view stays null and no click handler is registered.
        if (rootView != null) {
            compositeSortView = (TextView) rootView.findViewById(R.id.tv_sort_composite);
            saleSortView = (TextView) rootView.findViewById(R.id.tv_sort_sell_volume);
            priceSortView = (TextView) rootView.findViewById(R.id.tv_sort_price);
            priceSortLayout = rootView.findViewById(R.id.ll_sort_price);
            priceSortIcon = (ImageView) rootView.findViewById(R.id.iv_sort_price);
            //button
            compositeSortView.setOnClickListener(this);
            saleSortView.setOnClickListener(this);
            // Price clicks are taken on the surrounding layout rather than on priceSortView, which
            // is why onClick compares against priceSortLayout.
            priceSortLayout.setOnClickListener(this);
        }
    }

    private static void trackEvent(String eventName) {
        BeidianUtils.trackClickEvent(new Object[]{"e_name", eventName});
    }

    @Override
    public void onClick(View v) {
        if (v == compositeSortView) {
            sortKey = CartPromotionPdtList.SORT_HOT;
            compositeSortView.setSelected(true);
            saleSortView.setSelected(false);
            priceSortView.setSelected(false);
            priceSortIcon.setBackgroundResource(R.drawable.trade_ic_price_default);
            sortKey = CartPromotionPdtList.SORT_HOT;
            sortOrder = CartPromotionPdtList.SORT_PRICE_DESC;
            trackEvent("");
        } else if (v == saleSortView) {
            sortKey = CartPromotionPdtList.SORT_SALE_NUM;
            compositeSortView.setSelected(false);
            saleSortView.setSelected(true);
            priceSortView.setSelected(false);
            priceSortIcon.setBackgroundResource(R.drawable.trade_ic_price_default);

            sortKey = CartPromotionPdtList.SORT_SALE_NUM;
            sortOrder = CartPromotionPdtList.SORT_PRICE_DESC;
            trackEvent("");
        } else if (v == priceSortLayout) {
            compositeSortView.setSelected(false);
            saleSortView.setSelected(false);
            priceSortView.setSelected(true);
            // A current descending order becomes ascending and otherwise descending; the key sent
            // equals the new order, e.g. first tap sends price_asc, second price_desc.
            if (CartPromotionPdtList.SORT_PRICE_DESC.equals(sortOrder)) {
                priceSortIcon.setBackgroundResource(R.drawable.trade_ic_price_asc);
                sortOrder = CartPromotionPdtList.SORT_PRICE_ASC;
                sortKey = CartPromotionPdtList.SORT_PRICE_ASC;
            } else {
                priceSortIcon.setBackgroundResource(R.drawable.trade_ic_price_desc);
                sortOrder = CartPromotionPdtList.SORT_PRICE_DESC;
                sortKey = CartPromotionPdtList.SORT_PRICE_DESC;
            }
            trackEvent("");
        }
        // Runs after every handled click, so the listener is called even when the same option is
        // tapped again.
        if (listener != null) {
            listener.onSortChanged(sortKey);
        }
    }

    public interface SortListener {
        void onSortChanged(String sort);
    }
}
