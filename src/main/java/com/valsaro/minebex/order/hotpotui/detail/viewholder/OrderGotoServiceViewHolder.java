/*
 * Shows a single tappable row with a left text and an optional left icon. A tap anywhere on the
 * row dispatches the bound cell's click event through EventCenter. onCreateView finds the two
 * views, and onBindCell fills them from an OrderGotoServiceCell. The factory creates the holder,
 * builds its view and tags the view with the holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderGotoServiceCell;

public final class OrderGotoServiceViewHolder extends CellViewHolder {
    private View rootView;
    private TextView titleView;
    private ImageView bearIcon;

    /**
     * Read by the row's click listener at tap time, so the dispatched event always comes from the
     * latest bound cell.
     */
    OrderGotoServiceCell cell;

    /**
     * Only OrderGotoServiceCell data is bound. The method returns false either way.
     */
    @Override
    public final boolean onBindCell(Object data) {
        ItemCell itemCell = (ItemCell) data;
        if (!(itemCell instanceof OrderGotoServiceCell)) {
            return false;
        }
        cell = (OrderGotoServiceCell) itemCell;

        titleView.setText(cell.getLeftText());
        // The icon is requested only for a non-empty URL, using the holder's context.
        if (!TextUtils.isEmpty(cell.getLeftIcon())) {
            ImageLoader.with(context).load(cell.getLeftIcon()).into(bearIcon);
        }

        // Each bind installs a new listener on the whole row, replacing the earlier one.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventCenter.dispatch(context, cell.getClickEvent());
            }
        });
        return false;
    }

    public OrderGotoServiceViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_service_item, parent, false);
        titleView = rootView.findViewById(R.id.tv_left_title);
        bearIcon = rootView.findViewById(R.id.img_minebex_bear);
        return rootView;
    }

    public static final class OrderGotoServiceFactory implements ViewHolderFactory {
        @Override
        public final View create(Context context, ViewGroup viewGroup) {
            OrderGotoServiceViewHolder viewHolder = new OrderGotoServiceViewHolder(context);
            View view = viewHolder.createView(viewGroup);
            // The tag lets the holder be fetched back from the view.
            view.setTag(viewHolder);
            return view;
        }
    }
}
