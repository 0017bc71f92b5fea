/*
 * Renders a shipment row of the order detail page. The creator builds a holder, has it inflate the
 * row, and tags the view with the holder. onCreateView looks up the container, the two texts and
 * the two icons. onBindCell then fills them from an OrderShipmentsCell and makes a tap on the
 * container dispatch the cell's click event.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderShipmentsCell;

/**
 * The five view fields stay null until onCreateView runs, so onBindCell must only be called after
 * the view has been created.
 */
public final class OrderShipmentViewHolder extends CellViewHolder<ItemCell> {
    private RelativeLayout container;
    private TextView topTextView;
    private TextView bottomTextView;
    private ImageView leftIconView;
    private ImageView rightIconView;

    public OrderShipmentViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_shipment_item, viewGroup, false);
        container = (RelativeLayout) view.findViewById(R.id.rl_order_detail_logistics);
        topTextView = (TextView) view.findViewById(R.id.tv_current_position);
        bottomTextView = (TextView) view.findViewById(R.id.tv_current_time);
        leftIconView = (ImageView) view.findViewById(R.id.shipment_left);
        rightIconView = (ImageView) view.findViewById(R.id.ic_arrow);
        return view;
    }

    @Override
    public boolean onBindCell(ItemCell cell) {
        // Any other cell type is ignored, and the views keep whatever they showed before.
        if (cell instanceof OrderShipmentsCell) {
            this.cell = (OrderShipmentsCell) cell;
            topTextView.setText(this.cell.getTopText());
            bottomTextView.setText(this.cell.getBottomText());
            // An icon is loaded only when its URL is non-empty; when it is empty, the image view
            // is left as it was.
            if (!TextUtils.isEmpty(this.cell.getLeftIcon())) {
                ImageLoader.with(context).load(this.cell.getLeftIcon()).into(leftIconView);
            }
            if (!TextUtils.isEmpty(this.cell.getRightIcon())) {
                ImageLoader.with(context).load(this.cell.getRightIcon()).into(rightIconView);
            }
            // The listener reads the holder's cell field at click time, so a tap always dispatches
            // the event of the cell bound most recently.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, OrderShipmentViewHolder.this.cell.getClickEvent());
                }
            });
        }
        // The result is false whether or not the cell was bound.
        return false;
    }

    /**
     * Set on each successful bind and read by the click listener.
     */
    OrderShipmentsCell cell;


    /**
     * Pairs each created view with its holder, so code that holds only the view can get the holder
     * back through getTag.
     */
    public static final class OrderShipmentViewHolderCreator implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parentView) {
            OrderShipmentViewHolder viewHolder = new OrderShipmentViewHolder(context);
            View view = viewHolder.createView(parentView);
            view.setTag(viewHolder);
            return view;
        }
    }
}
