/*
 * Renders a pre-sale item row with a left title, an optional left description and a right
 * description. onCreateView caches the views and container. onBindCell fills them from an
 * OrderDetailPreSaleItemCell and attaches a PreSaleItemClickListener when the cell has a target.
 * The nested factory creates the view and tags it with the holder.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderDetailPreSaleItemCell;

public final class PreSaleItemViewHolder extends CellViewHolder {

    private TextView leftTitleView;
    private TextView leftDescView;
    private TextView rightDescView;
    private RelativeLayout containerLayout;

    /**
     * Bound cell, read by PreSaleItemClickListener when the container is tapped.
     */
    OrderDetailPreSaleItemCell cell;

    public PreSaleItemViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.layout_order_pre_sale_item_cell_view, parent, false);
        leftTitleView = view.findViewById(R.id.tv_title);
        leftDescView = view.findViewById(R.id.tv_desc);
        rightDescView = view.findViewById(R.id.tv_right_desc);
        containerLayout = view.findViewById(R.id.rl_container);
        return view;
    }

    @Override
    public final boolean onBindCell(Object cellModel) {
        ItemCell itemModel = (ItemCell) cellModel;

        if (itemModel instanceof OrderDetailPreSaleItemCell) {
            cell = (OrderDetailPreSaleItemCell) itemModel;
            leftTitleView.setText(cell.getLeftTitle());
            // A null or empty left description hides its view with GONE so the row collapses.
            // Otherwise the view is shown and filled.
            if (!TextUtils.isEmpty(cell.getLeftDesc())) {
                leftDescView.setVisibility(View.VISIBLE);
                leftDescView.setText(cell.getLeftDesc());
            } else {
                leftDescView.setVisibility(View.GONE);
            }

            rightDescView.setText(cell.getRightDesc());

            // A listener is attached only when a target exists. PreSaleItemClickListener reads the
            // target again at click time.
            if (!TextUtils.isEmpty(cell.getTarget())) {
                containerLayout.setOnClickListener(new PreSaleItemClickListener(this));
            }

        }

        // Returns false whether or not the cell matched.
        return false;
    }

    public static final class PreSaleItemViewHolderFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            PreSaleItemViewHolder holder = new PreSaleItemViewHolder(context);
            View view = holder.createView(parent);

            view.setTag(holder);

            return view;
        }
    }

}
