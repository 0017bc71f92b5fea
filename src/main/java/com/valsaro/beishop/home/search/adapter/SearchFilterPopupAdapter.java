/*
 * Lists one filter's values in the popup and, after a click, keeps exactly one of them selected
 * and reports its index to listener.
 */
package com.valsaro.beishop.home.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.filter.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterPopupAdapter extends RecyclerView.Adapter {

    /**
     * Owned list; setItems copies entries into it, so the caller's list object is not kept.
     */
    List<FilterItem> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PopupViewHolder popupViewHolder = (PopupViewHolder) holder;
        popupViewHolder.textView.setText(items.get(position).getTitle());
        popupViewHolder.textView.setSelected(items.get(position).getSelected());
        popupViewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 means the holder is no longer bound to a row, so the click is dropped.
                int adapterPos = popupViewHolder.getAdapterPosition();
                if (-1 == adapterPos) {
                    return;
                }

                // Clears every item and then marks the clicked one, so selection is single; the
                // listener is told only after the redraw.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setSelected(false);
                }

                items.get(adapterPos).setSelected(true);
                notifyDataSetChanged();

                if (null != listener) {
                    listener.onItemSelected(adapterPos);
                }
            }
        });
    }

    public final void setItems(List<? extends FilterItem> items) {
        // A null or empty list is ignored and the previous values stay shown.
        if (items == null || items.isEmpty()) {
            return;
        }

        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new PopupViewHolder(inflater.inflate(R.layout.search_header_filter_popup_item, parent, false));
    }

    static final class PopupViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public PopupViewHolder(View view) {
            super(view);
            // The inflated layout's root is used as the TextView, so it must be one or the cast
            // fails.
            this.textView = (TextView) view;
        }
    }

    public interface PopupItemSelectedListener {
        void onItemSelected(int position);
    }

    public PopupItemSelectedListener listener;
}
