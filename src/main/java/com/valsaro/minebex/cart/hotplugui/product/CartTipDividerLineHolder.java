/*
 * Shows or hides the divider line under cart tips according to the collapsed flag of a
 * CartTipDividerLineCell. The factory inflates the layout and tags the view with its holder.
 * onBindCell only toggles the divider's visibility.
 */
package com.valsaro.minebex.cart.hotplugui.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.cart.hotplugui.cell.CartTipDividerLineCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;

public final class CartTipDividerLineHolder extends CellViewHolder {

    public static final class CartTipDividerLineHolderFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            final CartTipDividerLineHolder holder = new CartTipDividerLineHolder(context);
            View v = holder.createView(parent);
            v.setTag(holder);
            return v;
        }
    }

    private CartTipDividerLineCell dividerCell;
    private ImageView dividerView;

    public CartTipDividerLineHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.cart_ui_tip_divider_line, parent, false);
        dividerView = view.findViewById(R.id.cart_ui_tip_divider_line_view_divider);
        return view;
    }

    @Override
    public boolean onBindCell(Object object) {
        // The argument is cast straight to CartTipDividerLineCell, so any other type throws
        // ClassCastException. A null argument skips the bind and keeps the previous visibility.
        CartTipDividerLineCell itemCell = (CartTipDividerLineCell) object;
        if (itemCell != null) {
            dividerCell = itemCell;
            // A collapsed tip hides the divider with GONE, so it takes no space. Otherwise the
            // divider is made visible again, which a recycled view needs after it has shown a
            // collapsed cell.
            if (dividerCell.mIsCollapsed) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }
        // Returns true even when the argument was null.
        return true;
    }
}
