package com.valsaro.beishop.mine.collection.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.model.CollectionCategory;
import com.valsaro.beishop.mine.collection.viewholder.ProductSortViewHolder;
import com.valsaro.beishop.mine.collection.viewholder.ProductSortViewHolder$1;

import java.util.ArrayList;

public class CollectionProductSortAdapter extends PageRecyclerViewAdapter<CollectionCategory> {

    private ProductSortViewHolder.SortSelectListener listener;

    public CollectionProductSortAdapter(Context context, ProductSortViewHolder.SortSelectListener listener) {
        super(context, new ArrayList<>());
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return ProductSortViewHolder.create(mContext,parent);
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductSortViewHolder){
            CollectionCategory productSortItem = mData.get(position);
            ProductSortViewHolder productSortViewHolder = (ProductSortViewHolder) holder;
            ProductSortViewHolder.SortSelectListener sortSelectListener = listener;
            if (productSortItem != null) {
                productSortViewHolder.listener = sortSelectListener;
                if (productSortItem.name != null && productSortItem.name.length() > 5) {
                    productSortViewHolder.tvName.setText(productSortItem.name.substring(0, 4) + "...");
                } else {
                    productSortViewHolder.tvName.setText(productSortItem.name);
                }
                if (productSortItem.hasOptions()) {
                    productSortViewHolder.cbArrow.setVisibility(View.VISIBLE);
                } else {
                    productSortViewHolder.cbArrow.setVisibility(View.GONE);
                }
                if (productSortViewHolder.cbArrow.getVisibility() != View.GONE) {
                    productSortViewHolder.cbArrow.setChecked(productSortItem.arrowChecked);
                }
                if (productSortItem.selected) {
                    productSortViewHolder.tvName.setChecked(true);
                    productSortViewHolder.container.setBackgroundResource(R.drawable.shape_bg_collection_product_sort_checked);
                    if (productSortViewHolder.cbArrow.getVisibility() != View.GONE) {
                        productSortViewHolder.cbArrow.setButtonDrawable(R.drawable.selector_icon_sort_arrow_red);
                    }
                } else {
                    productSortViewHolder.tvName.setChecked(false);
                    productSortViewHolder.container.setBackgroundResource(R.drawable.shape_bg_collection_product_sort_uncheck);
                    if (productSortViewHolder.cbArrow.getVisibility() != View.GONE) {
                        productSortViewHolder.cbArrow.setButtonDrawable(R.drawable.selector_icon_sort_arrow_black);
                    }
                }
                productSortViewHolder.container.setOnClickListener(new ProductSortViewHolder$1(productSortViewHolder, productSortItem));
            }
        }
    }

}
