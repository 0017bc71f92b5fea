/*
 * Inflates the default item divider line layout; the row carries no cell data, so binding does
 * nothing and returns false. Its Factory creates one holder per call and returns the inflated view
 * tagged with that holder.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.base.R;

/**
 * 默认的条目分隔线ViewHolder
 */
public final class ItemDividerViewHolder extends CellViewHolder {

    public ItemDividerViewHolder(Context context) {
        super(context);
    }

    @Override
    protected final View onCreateView(ViewGroup viewGroup) {
        // Passing the parent with attachToRoot false lets its layout params apply without adding
        // the view to it.
        return LayoutInflater.from(context).inflate(R.layout.hotplugui_default_item_divider_line_view, viewGroup, false);
    }

    @Override
    protected final boolean onBindCell(Object cell) {
        return false;
    }

    public static final class Factory implements ViewHolderFactory {

        @Override
        public final View create(Context context, ViewGroup parent) {
            ItemDividerViewHolder viewHolder = new ItemDividerViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
