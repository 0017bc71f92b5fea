/*
 * Displays one row of the sort popup list from an inflated layout, keeping its title, selected
 * icon and container views for the adapter to fill. A tap on the row is routed through
 * SortOptionClickListener. That listener passes the category, the chosen option and its position
 * to whatever OnItemSelectedListener is set on the holder at that moment.
 */
package com.valsaro.beishop.mine.collection.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.model.CollectionCategory;

public class ProductSortPopupViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ImageView selectedIcon;
    public LinearLayout container;
    /**
     * Must be assigned by whoever binds the holder. While it is null, taps on the row do nothing.
     */
    public OnItemSelectedListener listener;

    /**
     * Receives the whole category, the chosen option within it, and the position the click
     * listener was built with.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(CollectionCategory option, CollectionCategory.CategoryOption item, int position);
    }

    private ProductSortPopupViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        selectedIcon = itemView.findViewById(R.id.iv_selected);
        container = itemView.findViewById(R.id.ll_container);
    }

    /**
     * Inflating against the parent without attaching keeps the row's root layout params and leaves
     * the RecyclerView to add the view.
     */
    public static ProductSortPopupViewHolder create(Context context, ViewGroup parent) {
        View appView = LayoutInflater.from(context).inflate(R.layout.layout_item_product_sort_popup_view, parent, false);
        return new ProductSortPopupViewHolder(appView);
    }

    /**
     * Stores the category, option and position when the row is bound, so a rebind needs a new
     * listener to report different values.
     */
    public static final class SortOptionClickListener implements View.OnClickListener {
        private ProductSortPopupViewHolder holder;
        private CollectionCategory shopCategory;
        private CollectionCategory.CategoryOption item;
        private int position;

        public SortOptionClickListener(ProductSortPopupViewHolder holder, CollectionCategory collectionCategory, CollectionCategory.CategoryOption categoryOption, int i) {
            this.holder = holder;
            this.shopCategory = collectionCategory;
            this.item = categoryOption;
            this.position = i;
        }

        @Override
        public final void onClick(View v) {
            // The holder's listener is read at click time, not at construction, so one assigned
            // after this listener was built is still used.
            if (holder.listener != null) {
                holder.listener.onItemSelected(this.shopCategory, this.item, this.position);
            }
        }
    }
}
