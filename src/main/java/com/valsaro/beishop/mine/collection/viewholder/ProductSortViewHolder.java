/*
 * Holds one row of a sort list in a RecyclerView. create inflates the row layout without attaching
 * it, and the private constructor keeps the row's name text, check box and container views in
 * public fields for the adapter to fill. SortItemClickListener ties one row's click to one
 * CollectionCategory. It passes that category to whatever SortSelectListener is stored on the
 * holder when the click happens, so the adapter must set holder.listener for clicks to have any
 * effect.
 */
package com.valsaro.beishop.mine.collection.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.model.CollectionCategory;

public class ProductSortViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    private ProductSortViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.ctv_name);
        checkBox = itemView.findViewById(R.id.cb_icon);
        container = itemView.findViewById(R.id.ll_container);
    }
    public static ProductSortViewHolder create(Context context, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches item views itself; passing
        // parent still lets the row root's layout params be resolved.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_product_sort_view,
                                                             parent, false);
        return new ProductSortViewHolder(itemView);
    }

    public CheckedTextView nameView;
    public CheckBox checkBox;

    /**
     * Read when the click happens rather than captured when the click listener is built, so it can
     * be set or replaced after binding; while it is null, clicks do nothing.
     */
    public SortSelectListener listener;
    public interface SortSelectListener {
        void onSortSelected(CollectionCategory collectionCategory);
    }

    /**
     * Each instance is bound to one holder and one category, so build a new one whenever a holder
     * is rebound to a different item.
     */
    public static final class SortItemClickListener implements View.OnClickListener {
        private ProductSortViewHolder holder;
        private CollectionCategory item;

        public SortItemClickListener(ProductSortViewHolder productSortViewHolder, CollectionCategory collectionCategory) {
            this.holder = productSortViewHolder;
            this.item = collectionCategory;
        }

        @Override
        public final void onClick(View view) {
            if (this.holder.listener != null) {
                this.holder.listener.onSortSelected(this.item);
            }
        }
    }

}
