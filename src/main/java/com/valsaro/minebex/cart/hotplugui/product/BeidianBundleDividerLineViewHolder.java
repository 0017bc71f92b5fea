/*
 * View holder for a bundle divider that inflates a fixed divider layout and binds no data.
 */
package com.valsaro.minebex.cart.hotplugui.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;

public final class BeidianBundleDividerLineViewHolder extends CellViewHolder {
    public BeidianBundleDividerLineViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        // The parent is passed only for layout parameters; attachToRoot is false, so the caller
        // adds the view.
        return LayoutInflater.from(context).inflate(R.layout.hotplugui_beidian_default_bundle_divider_line_view,
                parent, false);
    }

    @Override
    public final boolean onBindCell(Object model) {
        // Nothing in the layout depends on the cell, so the model is ignored.
        return false;
    }

    public static final class BeidianBundleDividerLineViewHolderFactory implements ViewHolderFactory {

        @Override
        public final View create(Context context, ViewGroup parent) {
            BeidianBundleDividerLineViewHolder holder = new BeidianBundleDividerLineViewHolder(context);
            // Storing the holder as the view's tag is how it can be found again from the view.
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
