/*
 * Shows one order-detail row with a title, a description, an optional right-hand arrow image and a
 * "see more" text that dispatches the cell's click event. The factory creates the holder, builds
 * its view through createView and tags that view with the holder. onCreateView looks up the views,
 * and onBindCell fills them from an OrderDetailInsuranceItemCell. The bound cell is kept in a
 * field, and the click listener reads that field.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.order.hotpotui.cell.OrderDetailInsuranceItemCell;

public final class OrderBackMoneyViewHolder extends CellViewHolder {
    private View rootView;
    private TextView titleView;
    private TextView descView;
    private TextView seeMoreView;
    private ImageView arrowIcon;
    /**
     * Last bound cell. The "see more" listener reads this field at click time, not at bind time,
     * so the event it sends comes from the most recent bind.
     */
    OrderDetailInsuranceItemCell cell;

    /**
     * Only OrderDetailInsuranceItemCell data is bound. The method returns false on every path,
     * including for data of another type.
     */
    @Override
    public final boolean onBindCell(Object data) {
        ItemCell itemCell = (ItemCell) data;
        if (itemCell == null || !(itemCell instanceof OrderDetailInsuranceItemCell)) {
            return false;
        }

        cell = (OrderDetailInsuranceItemCell) itemCell;

        // The view lookups are null-checked before use, so a layout without one of these ids only
        // skips that text.
        if (titleView != null) {
            titleView.setText(cell.getTextTitle());
        }

        if (descView != null) {
            descView.setText(cell.getTextDesc());
        }

        // The arrow is requested only for a non-empty URL. The loader takes the root view's
        // context.
        if(!TextUtils.isEmpty(cell.getArrowImage())){
            ImageRequest request = ImageLoader.with(rootView.getContext()).load(cell.getArrowImage());
            request.placeholderRes = Integer.MIN_VALUE;
            request.into(arrowIcon);
        }

        if (seeMoreView != null) {
            seeMoreView.setText(cell.getRightTitle());
            // Each bind sets a new listener on the "see more" view, replacing the one from the
            // earlier bind.
            seeMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, cell.getClickEvent());
                }
            });
        }

        return false;
    }

    public OrderBackMoneyViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_back_money, parent, false);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        descView = (TextView) rootView.findViewById(R.id.tv_desc);
        seeMoreView = (TextView) rootView.findViewById(R.id.tv_see_more);
        arrowIcon = (ImageView)rootView.findViewById(R.id.img_right_icon);

        return rootView;
    }

    public static final class OrderBackMoneyFactory implements ViewHolderFactory {
        @Override
        public final View create(Context context, ViewGroup viewGroup) {
            OrderBackMoneyViewHolder viewHolder = new OrderBackMoneyViewHolder(context);
            View itemView = viewHolder.createView(viewGroup);
            // The tag lets the holder be fetched back from the view with getTag.
            itemView.setTag(viewHolder);
            return itemView;
        }
    }
}
