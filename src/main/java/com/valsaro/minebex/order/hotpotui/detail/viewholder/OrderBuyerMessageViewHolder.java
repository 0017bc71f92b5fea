/*
 * Binds a two-column buyer-message row: a left and a right text, each with an optional color.
 * onCreateView finds the two TextViews, and onBindCell fills them from an OrderBuyerMessageCell.
 * The nested factory creates the holder, builds the view and tags it with the holder so the holder
 * can be found again from the view.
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
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderBuyerMessageCell;
import com.valsaro.minebex.utils.CommonUtil;

public final class OrderBuyerMessageViewHolder extends CellViewHolder {
    private OrderBuyerMessageCell cell;
    private TextView leftText;
    private TextView rightText;

    @Override
    public boolean onBindCell(Object data) {
        // A non-ItemCell argument throws ClassCastException. A null fails the instanceof check,
        // and nothing is bound.
        ItemCell itemCell = (ItemCell) data;
        if (itemCell instanceof OrderBuyerMessageCell) {
            cell = (OrderBuyerMessageCell) itemCell;
            leftText.setText(cell.getLeftText());
            // Each color is applied only when non-empty. Otherwise the TextView keeps the color it
            // already has.
            if (!TextUtils.isEmpty(cell.getLeftTextColor())) {
                // Colors go through CommonUtil.parseColor, not Color.parseColor, so the accepted
                // format is whatever that helper takes.
                leftText.setTextColor(CommonUtil.parseColor(cell.getLeftTextColor()));
            }
            // The right text and its color are handled independently of the left side.
            rightText.setText(cell.getRightText());
            if (!TextUtils.isEmpty(cell.getRightTextColor())) {
                rightText.setTextColor(CommonUtil.parseColor(cell.getRightTextColor()));
            }
        }

        // The result is false on every path.
        return false;
    }

    public OrderBuyerMessageViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_buyer_message_item, parent, false);
        leftText = (TextView) itemView.findViewById(R.id.tv_left_title);
        rightText = (TextView) itemView.findViewById(R.id.tv_right_title);
        return itemView;
    }

    public final static class OrderBuyerMessageViewHolderFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            // Tagging links the created view back to its holder through getTag().
            OrderBuyerMessageViewHolder viewHolder = new OrderBuyerMessageViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
