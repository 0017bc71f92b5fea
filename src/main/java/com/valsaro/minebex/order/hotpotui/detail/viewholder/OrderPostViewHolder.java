/*
 * Shows a row with an icon and a text whose colour, content and click action come from an
 * OrderPostCell. onBindCell only casts the data and hands it to bindCell. bindCell does the type
 * check and all the view work through the ViewBindings helpers. The factory creates the holder,
 * builds its view and tags the view with it.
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
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderPostCell;
import com.valsaro.minebex.utils.ViewBindings;

public final class OrderPostViewHolder extends CellViewHolder {

    private ImageView iconView;
    private TextView titleView;

    @Override
    public final boolean onBindCell(Object data) {
        ItemCell cell = (ItemCell) data;
        return bindCell(cell);
    }

    public OrderPostViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_post_item, parent, false);
        titleView = (TextView) view.findViewById(R.id.tv_text);
        iconView = (ImageView) view.findViewById(R.id.iv_post);
        return view;
    }

    /**
     * Returns false for a cell of another type and after binding, so onBindCell returns false in
     * every case.
     */
    private boolean bindCell(ItemCell cell) {
        if (!(cell instanceof OrderPostCell)) {
            return false;
        }
        // Declared final so the anonymous callback below can capture it.
        final OrderPostCell postCell = (OrderPostCell) cell;
        ViewBindings.setImage(iconView, postCell.getIcon(), context);
        // The text colour is passed as the cell's string, and the text and its click callback are
        // set together.
        ViewBindings.setTextColorString(titleView, postCell.getTextColor());
        ViewBindings.setText(titleView, postCell.getText(), new ViewBindings.ClickCallback() {
            @Override
            public void onClick() {
                // The button action is turned into a click event with ClickEventFactory only when
                // a click happens, and the event is then dispatched with the holder's context.
                EventCenter.dispatch(context, ClickEventFactory.create(postCell.getBtnAction()));
            }
        });
        return false;
    }

    public static final class OrderPostFactory implements ViewHolderFactory {
        @Override
        public final View create(Context context, ViewGroup viewGroup) {
            OrderPostViewHolder viewHolder = new OrderPostViewHolder(context);
            View itemView = viewHolder.createView(viewGroup);
            // The tag lets the holder be fetched back from the view.
            itemView.setTag(viewHolder);
            return itemView;
        }
    }
}
