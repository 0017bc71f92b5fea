/*
 * Shows one trade-time text for an OrderHeaderCell row. onCreateView inflates the trade-header
 * layout and caches its time view, and onBindCell writes the cell's order time through
 * ViewBindings.setText. The nested factory creates the view and tags it with the holder.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderHeaderCell;
import com.valsaro.minebex.utils.ViewBindings;

@Deprecated
public final class TradeHeaderViewHolder extends CellViewHolder {

    private TextView tradeTimeView;
    /**
     * Private, unlike the package-visible cell fields elsewhere, so no listener in this package
     * can reach it.
     */
    private OrderHeaderCell cell;

    public TradeHeaderViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.order_list_trade_header_view, parent, false);

        tradeTimeView = view.findViewById(R.id.order_list_tv_trade_time);

        return view;
    }

    @Override
    public final boolean onBindCell(Object cellModel) {
        ItemCell itemModel = (ItemCell) cellModel;

        if (itemModel instanceof OrderHeaderCell) {
            cell = (OrderHeaderCell) itemModel;
            // A non-matching cell leaves the previous time text in place. The method returns false
            // either way.
            ViewBindings.setText(tradeTimeView, cell.getOrderTime());
        }
        return false;
    }

    public static final class TradeHeaderViewHolderFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            TradeHeaderViewHolder holder = new TradeHeaderViewHolder(context);
            View view = holder.createView(parent);

            view.setTag(holder);

            return view;
        }

    }

}
