/*
 * Binds a compensation-info row showing two texts and a container whose click dispatches the
 * cell's click event through EventCenter. onBindCell stores the OrderCompensationInfoCell in the
 * package-private cell field and fills both texts without checking them for emptiness. The nested
 * factory creates the holder, builds its view and tags that view with the holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCompensationInfoCell;

public final class OrderCompensationInfoViewHolder extends CellViewHolder {
    private TextView showText;
    private TextView statusText;
    private View buttonContainer;
    OrderCompensationInfoCell cell;

    @Override
    public boolean onBindCell(Object data) {
        ItemCell itemCell = (ItemCell) data;
        if (itemCell instanceof OrderCompensationInfoCell) {
            cell = (OrderCompensationInfoCell) itemCell;
            // Both texts are set unconditionally, so an empty or null value clears what the view
            // showed before.
            String leftText = cell.getLeftText();
            showText.setText(leftText);
            String rightText = cell.getRightText();
            statusText.setText(rightText);
            // The listener reads the cell field when clicked, so after a rebind it follows the
            // newest cell.
            buttonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, cell.getClickEvent());
                }
            });
        }

        // Always false here.
        return false;
    }

    public OrderCompensationInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.compensation_view_item, parent, false);
        showText = (TextView) itemView.findViewById(R.id.show_text);
        statusText = (TextView) itemView.findViewById(R.id.status_text);
        buttonContainer = itemView.findViewById(R.id.rl_btn_container);
        return itemView;
    }

    public final static class OrderCompensationInfoViewHolderFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            // Tagging the view with its holder allows lookup from the view through getTag().
            OrderCompensationInfoViewHolder viewHolder = new OrderCompensationInfoViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
