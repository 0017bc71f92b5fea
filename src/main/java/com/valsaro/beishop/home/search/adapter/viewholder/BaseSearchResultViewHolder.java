/*
 * Base for search-result rows: each subclass implements bind for one position, and the shared
 * bindPrice colours and fills a price view. The two-argument constructor also keeps the owning
 * adapter, while the one-argument constructor leaves adapter null.
 */
package com.valsaro.beishop.home.search.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.BaseApplication;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.model.SearchResultItem;

public abstract class BaseSearchResultViewHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerViewAdapter adapter;

    public BaseSearchResultViewHolder(View itemView, BaseRecyclerViewAdapter adapter) {
        this(itemView);
        this.adapter = adapter;
    }

    public BaseSearchResultViewHolder(View itemView) {
        super(itemView);
    }


    public abstract void bind(int position, Object o);

    static void bindPrice(VipPriceCommissionView priceCommissionView, SearchResultItem item) {
        // A null view or null item leaves the price untouched.
        if (priceCommissionView == null || item == null)
            return;

        int priceColorResId = R.color.colorAccent;
        // The price uses colorAccent by default and switches to color_1EAE44 when mGmtBegin lies
        // in the future.
        if (TimeUtils.isInFuture(item.mGmtBegin)) {
            priceColorResId = R.color.color_1EAE44;
        }

        if (priceCommissionView.getPriceTextView() != null) {
            priceCommissionView.getPriceTextView().setTextColor(BaseApplication.getApplication().getResources().getColor(priceColorResId));
        }
        priceCommissionView.bindCommission(item.mCommissionInfo);
        priceCommissionView.setPrice(item.mShopKeeperPrice, item.mPrice);
    }
}
