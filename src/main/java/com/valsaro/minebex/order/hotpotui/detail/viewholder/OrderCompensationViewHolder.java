/*
 * Binds a compensation row: a description that, when present, dispatches the cell's click event,
 * and an apply button whose visibility, label and action come from the cell. The two clicks build
 * their events differently. The description dispatches cell.getClickEvent(), while the button
 * turns cell.getRightBtnAction() into an event through ClickEventFactory.create. Both handlers
 * read the cell field, so they act on the last bound OrderCompensationCell. The nested factory
 * creates the holder, builds the view and tags it with the holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCompensationCell;

public final class OrderCompensationViewHolder extends CellViewHolder {
    private TextView descText;
    private TextView applyButton;
    private RelativeLayout bottomContainer;
    OrderCompensationCell cell;

    @Override
    public boolean onBindCell(Object data) {
        ItemCell itemCell = (ItemCell) data;
        if (itemCell instanceof OrderCompensationCell) {
            cell = (OrderCompensationCell) itemCell;
            String leftText = cell.getLeftText();
            // With empty or null left text, neither the text nor its click handler is set on this
            // bind.
            if (!TextUtils.isEmpty(leftText)) {
                descText.setText(leftText);
                descText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventCenter.dispatch(context, cell.getClickEvent());
                    }
                });
            }
            String rightBtnText = cell.getRightBtnText();
            // An empty button text hides the button; the other branch shows it again.
            if (TextUtils.isEmpty(rightBtnText)) {
                applyButton.setVisibility(View.GONE);
            } else {
                applyButton.setVisibility(View.VISIBLE);
                applyButton.setText(rightBtnText);
                // The action is turned into an event only when the button is tapped, using the
                // cell bound at that moment.
                applyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventCenter.dispatch(context, ClickEventFactory.create(cell.getRightBtnAction()));
                    }
                });
            }
        }

        return false;
    }

    public OrderCompensationViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_compensation_item, parent, false);
        descText = (TextView) itemView.findViewById(R.id.tv_compensation_desc);
        applyButton = (TextView) itemView.findViewById(R.id.btn_compensation_apply);
        bottomContainer = (RelativeLayout) itemView.findViewById(R.id.compensation_bottom);
        return itemView;
    }

    public final static class OrderCompensationViewHolderFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            // The holder is attached as the view's tag so it can be retrieved from the view.
            OrderCompensationViewHolder viewHolder = new OrderCompensationViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
