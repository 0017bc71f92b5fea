package com.valsaro.beishop.mine.collection.viewholder;

import android.view.View;

import com.valsaro.beishop.mine.collection.model.CollectionCategory;

/**
 * Click handler for one sort row. It keeps the category it was built with and reads the holder's
 * listener only at click time.
 */
public final class ProductSortViewHolder$1 implements View.OnClickListener {
    private ProductSortViewHolder holder;
    private CollectionCategory item;

    public ProductSortViewHolder$1(ProductSortViewHolder productSortViewHolder, CollectionCategory collectionCategory) {
        this.holder = productSortViewHolder;
        this.item = collectionCategory;
    }

    @Override
    public final void onClick(View view) {
        // A listener set after this handler was created still gets the click. A null listener
        // makes the click a no-op.
        if (this.holder.listener != null) {
            this.holder.listener.onSortSelected(this.item);
        }
    }
}
