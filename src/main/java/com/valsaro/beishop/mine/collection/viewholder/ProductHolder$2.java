package com.valsaro.beishop.mine.collection.viewholder;

import android.view.View;

import com.valsaro.beishop.mine.collection.model.CollectionProductItem;

public final class ProductHolder$2 implements View.OnLongClickListener {
    private ProductHolder holder;
    private ProductHolder.ItemLongClickListener listener;
    private CollectionProductItem product;
    private int position;

    public ProductHolder$2(ProductHolder holder, ProductHolder.ItemLongClickListener itemLongClickListener, CollectionProductItem collectionProductItem, int i) {
        this.holder = holder;
        this.listener = itemLongClickListener;
        this.product = collectionProductItem;
        this.position = i;
    }

    /**
     * Passes the holder's whole item view, not v. Without a listener it returns false, so the long
     * press is not consumed.
     */
    @Override
    public final boolean onLongClick(View v) {
        if (this.listener != null) {
            return this.listener.onItemLongClick(this.product, holder.itemView);
        }
        return false;
    }
}
