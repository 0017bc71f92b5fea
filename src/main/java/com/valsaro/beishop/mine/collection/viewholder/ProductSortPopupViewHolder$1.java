package com.valsaro.beishop.mine.collection.viewholder;

import android.view.View;

import com.valsaro.beishop.mine.collection.model.CollectionCategory;

/**
 * Click handler for one sort row. It captures the category, option and position at bind time.
 */
public final class ProductSortPopupViewHolder$1 implements View.OnClickListener {
    private ProductSortPopupViewHolder holder;
    private CollectionCategory shopCategory;
    private CollectionCategory.CategoryOption item;
    private int position;

    public ProductSortPopupViewHolder$1(ProductSortPopupViewHolder holder, CollectionCategory collectionCategory, CollectionCategory.CategoryOption categoryOption, int i) {
        this.holder = holder;
        this.shopCategory = collectionCategory;
        this.item = categoryOption;
        this.position = i;
    }

    @Override
    public final void onClick(View v) {
        // Reads holder.listener at click time, so a listener set after binding still receives the
        // click.
        if (holder.listener != null) {
            holder.listener.onItemSelected(this.shopCategory, this.item, this.position);
        }
    }
}
