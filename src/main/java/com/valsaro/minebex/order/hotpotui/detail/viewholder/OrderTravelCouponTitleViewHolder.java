/*
 * Shows a travel coupon title. onCreateView inflates a layout and keeps its title TextView, and
 * onBindCell copies an OrderTravelCouponTitleCell's left text into it. The nested Factory creates
 * a holder per view and stores it as that view's tag so it can be read back later.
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
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelCouponTitleCell;

/**
 * 旅游相关代金券标题
 */
public final class OrderTravelCouponTitleViewHolder extends CellViewHolder {

    private TextView titleView;
    /**
     * Holds the most recently bound cell; it is only assigned in onBindCell.
     */
    private OrderTravelCouponTitleCell titleCell;

    public OrderTravelCouponTitleViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_travel_coupon_title, parent, false);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        return rootView;
    }

    @Override
    public boolean onBindCell(Object data) {
        ItemCell cell = (ItemCell) data;
        // Other cell types, and null, fail the instanceof test and leave the title unchanged; the
        // result is false in every case.
        if (cell instanceof OrderTravelCouponTitleCell) {
            titleCell = (OrderTravelCouponTitleCell) cell;
            titleView.setText(titleCell.getLeftText());
        }
        return false;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderTravelCouponTitleViewHolder viewHolder = new OrderTravelCouponTitleViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
