/*
 * Shows the single action button of a CartActionCell, taking its text and click behaviour from the
 * cell's mBtnClearAllData. onCreateView must run, through the factory's createView call, before
 * onBindCell, because binding writes to the button found there.
 */
package com.valsaro.minebex.cart.hotplugui.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartActionCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.TextAction;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;

public final class CartActionViewHolder extends CellViewHolder {

    private CartActionCell actionCell;

    private TextView actionButton; // 购物车操作

    public CartActionViewHolder(Context context) {
        super(context);
    }

    @Override
    public final boolean onBindCell(Object model) {
        // The cast is unchecked, so any model that is not an ItemCell throws ClassCastException;
        // other ItemCell types are ignored.
        ItemCell cell = (ItemCell) model;
        if (cell instanceof CartActionCell) {
            actionCell = (CartActionCell) cell;

            TextAction action = actionCell.mBtnClearAllData;
            if(action != null) {
                actionButton.setText(action.text);
                // Each bind attaches a new listener, replacing the one from the previous cell.
                actionButton.setOnClickListener(new CartActionClickListener(this, action));
            }
        }
        // Returns true whether or not the cell matched.
        return true;
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_ui_action, parent, false);

        actionButton = (TextView) view.findViewById(R.id.cart_shop_btn_action);
        return view;
    }

    public static final class CartActionViewHolderFactory implements ViewHolderFactory {

        @Override
        public final View create(Context context, ViewGroup parent) {
            CartActionViewHolder holder = new CartActionViewHolder(context);
            View itemView = holder.createView(parent);
            itemView.setTag(holder);
            return itemView;
        }
    }
}
