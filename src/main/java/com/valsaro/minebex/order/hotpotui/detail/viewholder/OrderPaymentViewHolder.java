/*
 * Shows a payment row with a left title and a right payment text from an OrderPaymentCell, plus an
 * optional background colour. onCreateView finds the views, and onBindCell fills them. The factory
 * creates the holder, builds its view and tags the view with it.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderPaymentCell;
import com.valsaro.minebex.utils.CommonUtil;

public final class OrderPaymentViewHolder extends CellViewHolder {
    private OrderPaymentCell cell;
    private TextView leftTitleView;
    private TextView paymentView;
    private View rootView;

    /**
     * Only OrderPaymentCell data is bound. The method returns false either way.
     */
    @Override
    public final boolean onBindCell(Object data) {
        ItemCell itemCell = (ItemCell) data;
        if (!(itemCell instanceof OrderPaymentCell)) {
            return false;
        }
        cell = (OrderPaymentCell) itemCell;

        // Both texts are set without checks, so every bind overwrites the texts of the previous
        // cell.
        leftTitleView.setText(cell.getLeftText());
        paymentView.setText(cell.getRightText());
        // The background changes only when given, as in the expense row (an empty one parses black).
        if (!TextUtils.isEmpty(cell.getBgColor()))
            rootView.setBackgroundColor(CommonUtil.parseColor(cell.getBgColor()));

        return false;
    }

    public OrderPaymentViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        // The root view is kept because onBindCell sets the background on it.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_payment_item, parent, false);
        paymentView = (TextView) rootView.findViewById(R.id.tv_payment);
        leftTitleView = (TextView) rootView.findViewById(R.id.tv_left_title);
        return rootView;
    }

    public static final class OrderPaymentFactory implements ViewHolderFactory {
        @Override
        public final View create(Context context, ViewGroup viewGroup) {
            OrderPaymentViewHolder viewHolder = new OrderPaymentViewHolder(context);
            View itemView = viewHolder.createView(viewGroup);
            // The tag lets the holder be fetched back from the view with getTag.
            itemView.setTag(viewHolder);
            return itemView;
        }
    }
}
