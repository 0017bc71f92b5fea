/*
 * Renders an ask-all row with left and right titles inside a container. onCreateView caches the
 * views. onBindCell fills the titles from an OrderAskAllCell and, depending on the cell's
 * clickable flag, attaches or clears an AskAllClickListener that reads the stored cell on tap. The
 * nested factory creates the view and tags it with the holder.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderAskAllCell;
import com.valsaro.minebex.utils.ViewBindings;

public final class OrderAskAllViewHolder extends CellViewHolder {


    private RelativeLayout containerLayout;
    private TextView leftTitleView;
    private TextView rightTitleView;

    /**
     * Bound cell, package-visible so AskAllClickListener can read its click event.
     */
    OrderAskAllCell cell;

    public OrderAskAllViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        // Inflates with the parent's context. attachToRoot is false, so the parent only provides
        // layout params.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.order_list_ask_all_view, parent, false);
        containerLayout = view.findViewById(R.id.order_list_rl_ask_all_container);

        leftTitleView = view.findViewById(R.id.order_list_tv_ask_all_left_title);
        rightTitleView = view.findViewById(R.id.order_list_tv_ask_all_right_title);

        return view;
    }

    @Override
    public final boolean onBindCell(Object cellModel) {
        ItemCell itemModel = (ItemCell) cellModel;

        if (itemModel instanceof OrderAskAllCell) {
            cell = (OrderAskAllCell) itemModel;
            ViewBindings.setText(leftTitleView, cell.getLeftTitle());
            ViewBindings.setText(rightTitleView, cell.getRightTitle());

            // A non-clickable cell clears the listener, so a reused view cannot dispatch an
            // earlier cell's event.
            if (cell.isClickable()) {
                containerLayout.setOnClickListener(new AskAllClickListener(this));
            } else {
                containerLayout.setOnClickListener(null);
            }
        }

        return false;
    }

    /**
     * Creates one holder per view and stores it as the view's tag.
     */
    public static final class AskAllViewHolderFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            OrderAskAllViewHolder holder = new OrderAskAllViewHolder(context);
            View view = holder.createView(parent);

            view.setTag(holder);

            return view;
        }
    }

}
