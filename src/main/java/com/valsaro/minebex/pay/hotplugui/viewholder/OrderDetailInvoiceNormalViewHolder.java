/*
 * Shows a plain invoice row in order detail: a single description TextView whose text and color
 * come from an OrderDetailInvoiceNormalCell. The Factory builds the holder, inflates its layout
 * through createView and tags the view with the holder for later binding.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.hotplugui.cell.OrderDetailInvoiceNormalCell;
import com.valsaro.minebex.utils.ViewBindings;

/**
 * 开发票Cell
 */
public final class OrderDetailInvoiceNormalViewHolder extends CellViewHolder {

    private TextView descView;

    private OrderDetailInvoiceNormalCell invoiceCell;

    public OrderDetailInvoiceNormalViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.pay_ui_order_detail_invoice_normal_cell, parent, false);

        descView = rootView.findViewById(R.id.tv_desc);

        return rootView;
    }

    @Override
    public boolean onBindCell(Object data) {
        // An argument that is not an ItemCell throws ClassCastException; null passes here and
        // bindCell rejects it through instanceof.
        ItemCell cell = (ItemCell) data;
        return bindCell(cell);
    }

    private boolean bindCell(ItemCell cell) {
        if (!(cell instanceof OrderDetailInvoiceNormalCell)) {
            return false;
        }

        invoiceCell = (OrderDetailInvoiceNormalCell) cell;

        // Text and color are both set on each bind, replacing whatever an earlier cell put in the
        // view.
        ViewBindings.setText(descView, invoiceCell.getLeftText());
        ViewBindings.setTextColor(descView, invoiceCell.getLeftTextColor());

        // Always returns false, whether or not the cell matched.
        return false;
    }

    public static final class Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            OrderDetailInvoiceNormalViewHolder holder = new OrderDetailInvoiceNormalViewHolder(context);
            final View view = holder.createView(parent);

            view.setTag(holder);

            return view;
        }
    }
}
