/*
 * Shows one key-value line of travel information. onCreateView inflates the row and keeps the key
 * and value TextViews, and onBindCell fills them from an OrderTravelItemCell's left and right
 * texts. The nested Factory builds a holder per view and attaches it as the view's tag.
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
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelItemCell;

/**
 * 旅游信息键值行
 */
public final class OrderTravelInfoViewHolder extends CellViewHolder {

    /**
     * Last cell bound to this holder, replaced on each matching bind.
     */
    private OrderTravelItemCell travelCell;
    private TextView keyView ;
    private TextView valueView;


    public OrderTravelInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_travel_info, parent, false);
        keyView = (TextView) view.findViewById(R.id.tv_travel_info_key);
        valueView = (TextView) view.findViewById(R.id.tv_travel_info_value);
        return view;
    }

    @Override
    public boolean onBindCell(Object data) {
        ItemCell cell = (ItemCell) data;
        // A null or differently typed cell skips binding, so the views keep earlier text; false is
        // returned either way.
        if (cell instanceof OrderTravelItemCell) {
            travelCell = (OrderTravelItemCell) cell;
            keyView.setText(travelCell.getLeftText());
            // Left text becomes the key and right text the value, e.g. left "Departure" and right
            // "Shanghai" show as that pair.
            valueView.setText(travelCell.getRightText());
        }
        return false;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderTravelInfoViewHolder viewHolder = new OrderTravelInfoViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
