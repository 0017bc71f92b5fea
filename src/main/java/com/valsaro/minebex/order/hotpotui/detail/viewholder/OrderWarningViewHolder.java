/*
 * Shows an order warning line whose layout root is itself the TextView. onBindCell sets the text
 * from an OrderWarningCell and applies its text and background colors only when they are given.
 * The Factory tags each view with its holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderWarningCell;

public final class OrderWarningViewHolder extends CellViewHolder {

    private TextView warningView;
    private OrderWarningCell warningCell;

    public OrderWarningViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_warnning_item, parent, false);
        // The cast requires the inflated layout's root to be a TextView; any other root fails with
        // ClassCastException here.
        warningView = (TextView) rootView;
        return rootView;
    }

    @Override
    public boolean onBindCell(Object data) {
        ItemCell cell = (ItemCell) data;
        if (cell instanceof OrderWarningCell) {
            warningCell = (OrderWarningCell) cell;
            warningView.setText(warningCell.getLeftText());
            // An empty color string leaves the color the view already has, from the layout or an
            // earlier bind. A non-empty one must be a format Color.parseColor accepts, such as
            // #RRGGBB, or it throws IllegalArgumentException.
            if (!TextUtils.isEmpty(warningCell.getLeftTextColor())) {
                warningView.setTextColor(Color.parseColor(warningCell.getLeftTextColor()));
            }
            if (!TextUtils.isEmpty(warningCell.getBgColor())) {
                warningView.setBackgroundColor(Color.parseColor(warningCell.getBgColor()));
            }
        }
        return false;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderWarningViewHolder viewHolder = new OrderWarningViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
