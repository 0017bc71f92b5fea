/*
 * Binds a single title line whose text and optional color come from an OrderBrandTitleCell. The
 * nested factory builds the holder, inflates its view and tags that view with the holder.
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
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderBrandTitleCell;

public final class OrderBrandTitleViewHolder extends CellViewHolder {

    private OrderBrandTitleCell cell;
    private TextView titleText;

    @Override
    public boolean onBindCell(Object data) {
        ItemCell itemCell = (ItemCell) data;
        if (itemCell instanceof OrderBrandTitleCell) {
            cell = (OrderBrandTitleCell) itemCell;
            titleText.setText(cell.getLeftText());
            if (!TextUtils.isEmpty(cell.getLeftTextColor())){
                // The stored color is expected without a leading '#', which is prefixed here, so
                // "FF6600" becomes "#FF6600". Any value Color.parseColor cannot read throws
                // IllegalArgumentException.
                titleText.setTextColor(Color.parseColor("#"+cell.getLeftTextColor()));
            }
        }

        return false;
    }
    /**
     * Kept apart from the base class's context and used only to inflate the layout in
     * onCreateView.
     */
    private Context viewContext;

    public OrderBrandTitleViewHolder(Context context) {

        super(context);
        // Assigned in the constructor, so it is set before the factory asks the holder for its
        // view.
        viewContext = context;
    }

    @Override
    public View onCreateView(ViewGroup parent) {

        View itemView = LayoutInflater.from(viewContext).inflate(R.layout.layout_order_detail_travel_item, parent, false);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        return itemView;
    }

    public final static class OrderBrandTitleViewHolderFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            // The holder rides on the view as its tag, so it can be recovered from the view.
            OrderBrandTitleViewHolder viewHolder = new OrderBrandTitleViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
