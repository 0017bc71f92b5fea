/*
 * Pages a ViewPager through a list of ready-made SuperNewProductView pages. Each page view serves
 * as its own page key. When the data changes, a counter makes getItemPosition report POSITION_NONE
 * for the pages being checked, so those pages are rebuilt.
 */
package com.valsaro.beishop.home.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.valsaro.beishop.home.home.view.newproductview.SuperNewProductView;

import java.util.List;

public class NewProductSuperProductAdapter extends PagerAdapter {
    private List<SuperNewProductView> items;
    /**
     * Holds how many more getItemPosition calls should return POSITION_NONE; notifyDataSetChanged
     * sets it to the page count.
     */
    private int refreshCount = 0;

    public NewProductSuperProductAdapter(List<SuperNewProductView> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The prebuilt view itself is attached. A view can have only one parent, so destroyItem
        // must remove it before the same position can be added again.
        container.addView(items.get(position));
        return (items.get(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // With 3 pages, the next three calls each return POSITION_NONE and lower the counter to 0;
        // later calls fall back to the default result.
        if (refreshCount > 0) {
            refreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        // The counter is set before super runs, so it covers the pages that this data-change pass
        // queries.
        refreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Uses an identity check because instantiateItem returns the page view itself as the key.
        return view == o;
    }
}
