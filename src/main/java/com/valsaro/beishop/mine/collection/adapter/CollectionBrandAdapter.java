/*
 * Supplies the favorite-brands list to a RecyclerView. The list starts empty, each row inflates
 * the brand item layout, and CollectionBrandViewHolder fills the row with its item.
 */
package com.valsaro.beishop.mine.collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.model.CollectionBrandList;
import com.valsaro.beishop.mine.collection.viewholder.CollectionBrandViewHolder;

import java.util.ArrayList;

/**
 * 收藏品牌页的品牌列表
 */
public class CollectionBrandAdapter extends PageRecyclerViewAdapter<CollectionBrandList.BrandItemsBean> {
    /**
     * Used to inflate rows and handed to every view holder.
     */
    private Context context;

    public CollectionBrandAdapter(Context context) {
        super(context, new ArrayList<>());
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_collection_brand_item, parent, false);
        return new CollectionBrandViewHolder(view, context);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // When the list is null, the item at this position is null or the holder is not a
        // CollectionBrandViewHolder, the row is not bound, so a recycled row keeps its old
        // content.
        if (items == null || items.get(position) == null || !(holder instanceof CollectionBrandViewHolder)) {
            return;
        }
        ((CollectionBrandViewHolder) holder).bind(items.get(position));
    }

}
