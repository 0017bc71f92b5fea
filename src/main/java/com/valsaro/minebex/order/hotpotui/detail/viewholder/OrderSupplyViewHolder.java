/*
 * Renders a supply-chain info row: an icon, a tappable colored text and an arrow image, all filled
 * from an OrderSupplyCell through ViewBindings helpers. onCreateView caches the three views, and
 * onBindCell hands the data to bindSupplyCell. bindSupplyCell binds the cell and wires the text's
 * click callback, which turns the cell's button action into a click event and dispatches it
 * through EventCenter. The nested Factory tags each view with its holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSupplyCell;
import com.valsaro.minebex.utils.ViewBindings;

/**
 * 供应链信息cell
 */
public final class OrderSupplyViewHolder extends CellViewHolder {
    private TextView textView;
    private ImageView iconView,arrowView;


    @Override
    public boolean onBindCell(Object data) {
        return bindSupplyCell((ItemCell) data);
    }

    public OrderSupplyViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_supply_item, parent, false);
        iconView = (ImageView) view.findViewById(R.id.iv_supply);
        textView = (TextView) view.findViewById(R.id.tv_text);
        arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
        return view;
    }

    private boolean bindSupplyCell(ItemCell cell) {
        if (cell instanceof OrderSupplyCell) {
            // Declared final so the anonymous click callback below can capture it; the callback
            // reads the button action at click time, not at bind time.
            final OrderSupplyCell supplyCell = (OrderSupplyCell) cell;
            ViewBindings.setImage(this.iconView, supplyCell.getIcon(), context);
            ViewBindings.setTextColorString(this.textView, supplyCell.getTextColor());
            ViewBindings.setImage(arrowView, supplyCell.getLeftArraw(), context);
            ViewBindings.setText(this.textView, supplyCell.getText(), new ViewBindings.ClickCallback() {
                @Override
                public void onClick() {
                    // ClickEventFactory builds the event from the action data, and EventCenter
                    // dispatches it with this holder's context.
                    EventCenter.dispatch(context, ClickEventFactory.create(supplyCell.getBtnAction()));
                }
            });

            return false;
        }
        // Non-supply cells bind nothing; both paths return false.
        return false;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderSupplyViewHolder viewHolder = new OrderSupplyViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }

}
