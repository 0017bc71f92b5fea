/*
 * Renders one order-detail row showing the result of an address change: a text line, an optional
 * text color and an icon. The nested factory builds the holder, has it produce its view and tags
 * that view with the holder. onBindCell later fills the layout from an
 * OrderChangeAdressResultCell, writing to view references that exist only after onCreateView has
 * run.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderChangeAdressResultCell;

public final class OrderAddressChangeResultViewHolder extends CellViewHolder {
    private ImageView icon;
    private TextView text;

    @Override
    public boolean onBindCell(Object data) {
        // A non-ItemCell argument throws ClassCastException here. A null passes the cast and then
        // fails the instanceof test, so nothing is bound.
        ItemCell baseCell = (ItemCell) data;
        if (baseCell instanceof OrderChangeAdressResultCell) {
            OrderChangeAdressResultCell cell = (OrderChangeAdressResultCell) baseCell;
            text.setText(cell.getText());
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException otherwise. An empty or null color skips the call, leaving
            // the view's current color unchanged.
            if (!TextUtils.isEmpty(cell.getTextColor())) {
                text.setTextColor(Color.parseColor(cell.getTextColor()));
            }
            ImageLoader.with(context).load(cell.getIcon()).into(icon);
        }

        // Every path returns false, whether or not anything was bound.
        return false;
    }

    public OrderAddressChangeResultViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_order_address_change_result, parent, false);
        icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        text = (TextView) itemView.findViewById(R.id.tv_text);
        return itemView;
    }

    public final static class OrderAddressChangeResultViewHolderFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            // Tagging the view with the holder lets code that only has the view get the holder
            // back through getTag().
            OrderAddressChangeResultViewHolder viewHolder = new OrderAddressChangeResultViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
