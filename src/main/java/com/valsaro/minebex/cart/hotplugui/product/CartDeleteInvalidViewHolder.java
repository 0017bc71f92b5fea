/*
 * Shows the header of the invalid-items section: a title, plus a button whose text and click event
 * come from the cell's TextAction. Button clicks go to CartDeleteInvalidClickListener.
 * onCreateView must run before onBindCell, since binding writes to the views it finds.
 */
package com.valsaro.minebex.cart.hotplugui.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartDeleteInvalidCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.TextAction;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;

public final class CartDeleteInvalidViewHolder extends CellViewHolder {

    private CartDeleteInvalidCell invalidCell;

    private TextView actionButton; // 清空失效宝贝按钮
    private TextView titleView; // 失效宝贝标题

    public CartDeleteInvalidViewHolder(Context context) {
        super(context);
    }

    @Override
    public final boolean onBindCell(Object model) {
        // The cast is unchecked, and only CartDeleteInvalidCell models change the views.
        ItemCell cell = (ItemCell) model;
        if (cell instanceof CartDeleteInvalidCell) {
            invalidCell = (CartDeleteInvalidCell) cell;

            // The title is set on every matching bind, while the button is touched only when an
            // action exists.
            titleView.setText(invalidCell.mTitle);
            TextAction action = invalidCell.mBtnClearAllData;
            if(action != null) {
                actionButton.setText(action.text);
                // Each bind replaces the listener with one that holds this cell's action.
                actionButton.setOnClickListener(new CartDeleteInvalidClickListener(this, action));
            }
        }
        // Returns true whether or not the cell matched.
        return true;
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_delete_invalid, parent, false);

        // This is the same button id that CartActionViewHolder looks up, but here it is found in
        // the cart_delete_invalid layout.
        actionButton = (TextView) view.findViewById(R.id.cart_shop_btn_action);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        return view;
    }

    public static final class CartDeleteInvalidViewHolderFactory implements ViewHolderFactory {

        @Override
        public final View create(Context context, ViewGroup parent) {
            CartDeleteInvalidViewHolder holder = new CartDeleteInvalidViewHolder(context);
            View itemView = holder.createView(parent);
            itemView.setTag(holder);
            return itemView;
        }
    }
}
