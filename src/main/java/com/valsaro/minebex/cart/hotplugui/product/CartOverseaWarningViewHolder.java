/*
 * Binds the title of a CartOverseaWarningCell into the single text view of the warning layout; any
 * other cell leaves that view unchanged.
 */
package com.valsaro.minebex.cart.hotplugui.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartOverseaWarningCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.ViewBindings;

public final class CartOverseaWarningViewHolder extends CellViewHolder {
    private CartOverseaWarningCell warningCell;
    private TextView warningView;

    public CartOverseaWarningViewHolder(Context context) {
        super(context);
    }

    @Override
    public final boolean onBindCell(Object model) {
        // The cast is unchecked, so a model that is not an ItemCell throws ClassCastException.
        ItemCell cell = (ItemCell) model;
        if (cell instanceof CartOverseaWarningCell) {
            warningCell = (CartOverseaWarningCell) cell;
            // Uses ViewBindings.setText, as the coupon holder does, rather than calling setText on
            // the view directly.
            ViewBindings.setText(warningView, warningCell.mTitle);
        }
        // Returns false even after a successful bind.
        return false;
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_ui_oversea_warning, parent, false);
        // This is the only view the holder keeps, and onBindCell relies on this lookup having run
        // first.
        warningView = (TextView) view.findViewById(R.id.cart_oversea_ui_tv_extra_info);
        return view;
    }

    public static final class CartOverseaWarningViewHolderFactory implements ViewHolderFactory {

        @Override
        public final View create(Context context, ViewGroup parent) {
            // Follows the same pattern as the other factories: build the holder, create its view,
            // and tag the view with the holder.
            CartOverseaWarningViewHolder holder = new CartOverseaWarningViewHolder(context);
            View itemView = holder.createView(parent);
            itemView.setTag(holder);
            return itemView;
        }
    }
}
