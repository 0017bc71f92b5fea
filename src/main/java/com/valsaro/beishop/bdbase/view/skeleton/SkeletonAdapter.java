/*
 * Supplies a RecyclerView with placeholder rows: every position gets a fresh copy of the same
 * layout from layoutId, and nothing is bound to it.
 */
package com.valsaro.beishop.bdbase.view.skeleton;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 骨架屏RecyclerView适配器
 */
public class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 每一项展示的布局ID
     */
    private int layoutId;

    /**
     * 数据数量
     */
    private int itemCount;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row; attachToRoot is false because RecyclerView attaches the row itself.
        return new RecyclerView.ViewHolder(inflater.inflate(layoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * The row count comes only from the itemCount field; at 0 the list shows no placeholder rows.
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }

}
