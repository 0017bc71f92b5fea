/*
 * Binds category chips in a RecyclerView, one ProductSortViewHolder per CollectionCategory. The
 * listener from the constructor is handed to each holder at bind time. A chip's look follows its
 * model flags: foldable shows the check box, selected checks it, and expanded switches to the
 * checked background with a red arrow instead of a black one.
 */
package com.valsaro.beishop.mine.collection.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.model.CollectionCategory;
import com.valsaro.beishop.mine.collection.viewholder.ProductSortViewHolder;

import java.util.ArrayList;

public class CollectionProductSortAdapter extends PageRecyclerViewAdapter<CollectionCategory> {

    /**
     * Set once in the constructor and copied onto every bound holder, whose own code uses it.
     */
    private ProductSortViewHolder.SortSelectListener listener;

    public CollectionProductSortAdapter(Context context, ProductSortViewHolder.SortSelectListener listener) {
        super(context, new ArrayList<>());
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return ProductSortViewHolder.create(context,parent);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductSortViewHolder){
            // A null item is skipped, so its holder keeps whatever it showed before.
            CollectionCategory productSortItem = items.get(position);
            ProductSortViewHolder productSortViewHolder = (ProductSortViewHolder) holder;
            ProductSortViewHolder.SortSelectListener sortSelectListener = listener;
            if (productSortItem != null) {
                productSortViewHolder.listener = sortSelectListener;
                // Names longer than five characters are cut to four plus "..."; "abcdefg" shows as
                // "abcd...", while a five-character name is shown whole.
                if (productSortItem.name != null && productSortItem.name.length() > 5) {
                    productSortViewHolder.nameView.setText(productSortItem.name.substring(0, 4) + "...");
                } else {
                    productSortViewHolder.nameView.setText(productSortItem.name);
                }
                if (productSortItem.isFoldable()) {
                    productSortViewHolder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    productSortViewHolder.checkBox.setVisibility(View.GONE);
                }
                // Check state and arrow drawable are only updated while the check box is visible,
                // which means only for foldable categories.
                if (productSortViewHolder.checkBox.getVisibility() != View.GONE) {
                    productSortViewHolder.checkBox.setChecked(productSortItem.selected);
                }
                if (productSortItem.expanded) {
                    productSortViewHolder.nameView.setChecked(true);
                    productSortViewHolder.container.setBackgroundResource(R.drawable.shape_bg_collection_product_sort_checked);
                    if (productSortViewHolder.checkBox.getVisibility() != View.GONE) {
                        productSortViewHolder.checkBox.setButtonDrawable(R.drawable.selector_icon_sort_arrow_red);
                    }
                } else {
                    productSortViewHolder.nameView.setChecked(false);
                    productSortViewHolder.container.setBackgroundResource(R.drawable.shape_bg_collection_product_sort_uncheck);
                    if (productSortViewHolder.checkBox.getVisibility() != View.GONE) {
                        productSortViewHolder.checkBox.setButtonDrawable(R.drawable.selector_icon_sort_arrow_black);
                    }
                }
                // A fresh click listener on each bind ties the container to this holder and its
                // current item.
                productSortViewHolder.container.setOnClickListener(new ProductSortViewHolder.SortItemClickListener(productSortViewHolder, productSortItem));
            }
        }
    }

}
