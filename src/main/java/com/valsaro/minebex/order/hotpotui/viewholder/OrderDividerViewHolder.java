/*
 * Inflates a fixed divider row for the order list and shows no cell data; the nested factory
 * builds a holder, creates its view through createView and stores the holder in the view's tag.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;

/**
 * 订单列表分割线 viewholder
 */
public final class OrderDividerViewHolder extends CellViewHolder {

    public OrderDividerViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        // Passing false for attachToRoot lets the parent supply layout params without the view
        // being added to it here.
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_item_divider_line_with_blank_view, parent,
                false);
        return view;
    }

    @Override
    public final boolean onBindCell(Object cell) {
        // The divider has nothing to bind, so every cell is ignored and false is returned.
        return false;
    }

    public static final class DividerViewHolderFactory implements ViewHolderFactory {

        @Override
        public final View create(Context context, ViewGroup parent) {
            OrderDividerViewHolder createViewHolder = new OrderDividerViewHolder(context);
            View view = createViewHolder.createView(parent);
            view.setTag(createViewHolder);
            return view;
        }
    }

}
