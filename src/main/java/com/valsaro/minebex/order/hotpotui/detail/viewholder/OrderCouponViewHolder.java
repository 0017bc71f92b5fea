/*
 * Binds a coupon row: a title, a tip icon, a tip text and a description, all written through
 * ViewBindings helpers. A click anywhere on the row dispatches the cell's click event through
 * EventCenter. onCreateView keeps the inflated root in rootView so onBindCell can attach the click
 * listener to the whole row. The nested factory creates the holder, builds the view and tags it
 * with the holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCouponCell;
import com.valsaro.minebex.utils.ViewBindings;

public final class OrderCouponViewHolder extends CellViewHolder {
    private OrderCouponCell cell;
    private View rootView;
    private TextView titleText;
    private ImageView tipIcon;
    private TextView tipText;
    private TextView descText;

    @Override
    public boolean onBindCell(Object data) {
        ItemCell itemCell = (ItemCell) data;
        if (itemCell instanceof OrderCouponCell) {
            cell = (OrderCouponCell) itemCell;
            // How empty or null texts and icon URLs are treated is left to the ViewBindings
            // helpers.
            ViewBindings.setText(titleText, cell.getLeftText());
            ViewBindings.loadImage(context, tipIcon, cell.getTipIcon());
            ViewBindings.setText(tipText, cell.getTipText());
            ViewBindings.setText(descText, cell.getRightText());

            // The listener reads the cell field when clicked, so a reused row dispatches the event
            // of its latest cell.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, cell.getClickEvent());
                }
            });
        }

        return false;
    }

    public OrderCouponViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // Stored in a field because onBindCell needs the root view to attach the row-wide click
        // listener.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_coupon, parent, false);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        tipIcon = (ImageView) rootView.findViewById(R.id.iv_tip_icon);
        tipText = (TextView) rootView.findViewById(R.id.tv_tip_text);
        descText = (TextView) rootView.findViewById(R.id.tv_desc);
        return rootView;
    }

    public final static class OrderCouponViewHolderFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            // Tagging the view with the holder makes the holder reachable from the view.
            OrderCouponViewHolder viewHolder = new OrderCouponViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
