/*
 * Binds the options of one category in a popup list, marking as selected the option whose cid
 * equals the current keyword. The selected flag is recomputed and written back into each option on
 * every bind, so setKeyword refreshes the whole list to move the mark. The sort field is read at
 * bind time and given to each row's click listener with the option and its position.
 */
package com.valsaro.beishop.mine.collection.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.model.CollectionCategory;
import com.valsaro.beishop.mine.collection.viewholder.ProductSortPopupViewHolder;

import java.util.ArrayList;

public class CollectionProductSortPopupAdapter extends PageRecyclerViewAdapter<CollectionCategory.CategoryOption> {

    /**
     * Must be set before rows are bound for the click listeners to receive it; rows bound earlier
     * keep the value they saw.
     */
    public CollectionCategory sort;
    private ProductSortPopupViewHolder.OnItemSelectedListener listener;
    private String keyword;

    /**
     * Every row must rebind, because selection is only recomputed in onBindDataViewHolder.
     */
    public final void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public CollectionProductSortPopupAdapter(Context context, ProductSortPopupViewHolder.OnItemSelectedListener listener) {
        super(context, new ArrayList<>());
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return ProductSortPopupViewHolder.create(context, parent);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductSortPopupViewHolder) {
            CollectionCategory.CategoryOption categoryOption = items.get(position);
            // the first option is selected when no keyword is set
            if (position == 0 && TextUtils.isEmpty(keyword)) {
                categoryOption.selected = true;
            } else {
                categoryOption.selected = TextUtils.equals(categoryOption.cid, keyword);
            }
            ProductSortPopupViewHolder productSortPopupViewHolder = (ProductSortPopupViewHolder) holder;
            Context context = this.context;
            CollectionCategory category = sort;
            ProductSortPopupViewHolder.OnItemSelectedListener itemSelectedListener = listener;
            if (categoryOption != null) {
                productSortPopupViewHolder.listener = itemSelectedListener;
                productSortPopupViewHolder.titleView.setText(categoryOption.key);
                // Selected rows get the red text color and the check icon; both are set either way
                // because holders are reused.
                if (categoryOption.selected) {
                    productSortPopupViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_E31436));
                    productSortPopupViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    productSortPopupViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_333333));
                    productSortPopupViewHolder.selectedIcon.setVisibility(View.GONE);
                }
                productSortPopupViewHolder.container.setOnClickListener(
                        new ProductSortPopupViewHolder.SortOptionClickListener(productSortPopupViewHolder, category, categoryOption, position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
