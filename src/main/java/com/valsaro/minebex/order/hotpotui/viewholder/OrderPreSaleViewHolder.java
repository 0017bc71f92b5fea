/*
 * Shows a pre-sale title bar in the order list. The title view is found once when the view is
 * created and is filled from each OrderPreSaleCell that is bound. Any other cell type leaves it
 * unchanged. The factory tags the view with its holder.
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
import com.valsaro.minebex.order.hotpotui.cell.OrderPreSaleCell;
import com.valsaro.minebex.utils.ViewBindings;

/**
 * 预售 container
 */
public final class OrderPreSaleViewHolder extends CellViewHolder {

    /**
     * Last bound pre-sale cell. It is stored but only read during the bind itself.
     */
    private OrderPreSaleCell cell;
    private TextView titleText;

    public OrderPreSaleViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_pre_sale_view, parent, false);
        titleText = (TextView) view.findViewById(R.id.order_list_tv_pre_sale_title);
        return view;
    }

    @Override
    public final boolean onBindCell(Object cellObject) {

        ItemCell itemCell = (ItemCell) cellObject;

        // Cells of other types fall through, and the title keeps its earlier text.
        if (itemCell instanceof OrderPreSaleCell) {
            cell = (OrderPreSaleCell) itemCell;

            ViewBindings.setText(titleText, cell.getTitle());
        }

        return false;
    }

    /**
     * Builds the pre-sale view and stores its holder in the view's tag.
     */
    public static final class PreSaleViewHolderFactory implements ViewHolderFactory {

        @Override
        public final View create(Context context, ViewGroup parent) {
            OrderPreSaleViewHolder createdViewHolder = new OrderPreSaleViewHolder(context);
            View view = createdViewHolder.createView(parent);
            view.setTag(createdViewHolder);
            return view;
        }
    }
}
