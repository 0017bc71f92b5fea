/*
 * Builds and binds the bundle divider row: onCreateView inflates the layout and keeps its
 * bundle_line view, and onBindCell later colours that view, so creation must come before binding.
 * The nested Factory lets a registry build this view without knowing the holder class.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.hbhotplugui.cell.BundleDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 组合分隔线
 */
public final class BundleDividerViewHolder extends CellViewHolder {

    private View divider;

    public BundleDividerViewHolder(Context context) {
        super(context);
    }

    @Override
    protected final View onCreateView(ViewGroup viewGroup) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.hotplugui_default_bundle_divider_line_view, viewGroup, false);
        divider = rootView.findViewById(R.id.bundle_line);
        return rootView;
    }

    @Override
    protected final boolean onBindCell(Object tag) {
        ItemCell currentItem = (ItemCell) tag;
        // Cells of any other ItemCell type leave the divider unchanged; a tag that is not an
        // ItemCell fails the cast above.
        if (currentItem instanceof BundleDividerLineCell) {
            BundleDividerLineCell cellDividerLine = (BundleDividerLineCell) currentItem;
            divider.setBackgroundColor(cellDividerLine.mColorBg);
        }
        // Returns false whether or not the colour was applied.
        return false;
    }

    public static final class Factory implements ViewHolderFactory {

        @Override
        public final View create(Context context, ViewGroup parent) {
            BundleDividerViewHolder viewHolder = new BundleDividerViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
