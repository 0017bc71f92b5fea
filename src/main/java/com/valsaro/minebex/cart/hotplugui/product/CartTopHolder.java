/*
 * Shows the promotion notice at the top of the cart. The factory creates the holder, inflates
 * cart_ui_top and tags the view with it. onBindCell passes the title of a CartTopCell to
 * ViewBindings.setTextOrGone for the notice view.
 */
package com.valsaro.minebex.cart.hotplugui.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartTopCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.ViewBindings;

public final class CartTopHolder extends CellViewHolder {

    private CartTopCell topCell;
    private TextView noticeView;

    @Override
    public boolean onBindCell(Object o) {
        // The cast to ItemCell throws ClassCastException for any other object. An ItemCell of
        // another type leaves the notice as it was.
        ItemCell itemCell = (ItemCell) o;
        if (itemCell instanceof CartTopCell) {
            topCell = (CartTopCell) itemCell;
            ViewBindings.setTextOrGone(noticeView, topCell.mTitle);
        }
        // Returns false whether or not the cell was bound.
        return false;
    }

    public static final class CartTopHolderFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CartTopHolder cartTopHolder = new CartTopHolder(context);
            View v = cartTopHolder.createView(parent);
            v.setTag(cartTopHolder);
            return v;
        }
    }

    public CartTopHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.cart_ui_top, parent, false);
        // The notice view is looked up once here and reused on every bind.
        noticeView = v.findViewById(R.id.cart_ui_top_tv_promotion_notice);
        return v;
    }
}
