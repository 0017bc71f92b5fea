/*
 * View holder for a divider line with a blank area, which inflates a fixed layout and binds
 * nothing.
 */
package com.valsaro.minebex.cart.hotplugui.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;

public final class ItemDividerLineWithBlankViewHolder extends CellViewHolder {
    public ItemDividerLineWithBlankViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        // Not attached to the parent; the parent is used only for layout parameters.
        return LayoutInflater.from(context).inflate(R.layout.cart_ui_item_divider_line_with_blank_view, parent, false);
    }

    @Override
    public final boolean onBindCell(Object model) {
        // The model is ignored, since the layout has no data to show.
        return false;
    }

    public static final class ItemDividerLineWithBlankViewHolderFactory implements ViewHolderFactory {

        @Override
        public final View create(Context context, ViewGroup parent) {
            ItemDividerLineWithBlankViewHolder holder = new ItemDividerLineWithBlankViewHolder(context);
            View view = holder.createView(parent);
            // Tagging the view with its holder lets the holder be recovered from the view.
            view.setTag(holder);
            return view;
        }
    }
}
