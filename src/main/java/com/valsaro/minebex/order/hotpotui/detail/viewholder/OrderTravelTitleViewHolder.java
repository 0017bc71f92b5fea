/*
 * Shows a travel order title. onCreateView inflates the title layout and keeps its TextView, and
 * onBindCell puts an OrderTravelTitleCell's left text into it. The nested Factory creates one
 * holder per view and keeps it in the view's tag.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelTitleCell;

/**
 * 旅游订单标题
 */
public final class OrderTravelTitleViewHolder extends CellViewHolder {

    private TextView titleView;
    /**
     * Latest bound cell, assigned only on a matching bind.
     */
    private OrderTravelTitleCell titleCell;

    public OrderTravelTitleViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_travel_title_item, parent, false);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        return rootView;
    }

    @Override
    public boolean onBindCell(Object data) {
        ItemCell cell = (ItemCell) data;
        // Null or other cell types fail the instanceof check, so the title keeps its earlier text;
        // the method returns false in every case.
        if (cell instanceof OrderTravelTitleCell) {
            titleCell = (OrderTravelTitleCell) cell;
            titleView.setText(titleCell.getLeftText());
        }
        return false;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderTravelTitleViewHolder viewHolder = new OrderTravelTitleViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
