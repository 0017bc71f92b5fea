/*
 * Shows an order's shop header row: title, time, status, an optional shop icon, an optional right
 * arrow and a click target over the whole row. Views are looked up once in onCreateView and then
 * filled on each onBindCell. Only an OrderHeaderNewCell changes the views; any other ItemCell
 * leaves them as they were. The nested factory creates the holder, builds its view and stores the
 * holder as the view's tag.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.order.hotpotui.cell.OrderHeaderNewCell;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ViewBindings;

/**
 * 订单列表 订单店铺名称栏 viewholder
 */
public final class OrderHeaderViewHolder extends CellViewHolder {

    /**
     * Holds the last bound header cell. The row's click listener reads this field when the click
     * happens, so it always dispatches the event of the current cell.
     */
    OrderHeaderNewCell cell;
    private RelativeLayout container;
    private TextView titleText;
    private TextView timeText;
    private TextView statusText;
    private ImageView iconView;
    private ImageView arrowView;

    public OrderHeaderViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_header_view, parent, false);
        container = (RelativeLayout) view.findViewById(R.id.order_list_rl_header_container);
        titleText = (TextView) view.findViewById(R.id.order_list_tv_name);
        timeText = (TextView) view.findViewById(R.id.order_list_tv_time);
        statusText = (TextView) view.findViewById(R.id.order_list_tv_order_status);
        iconView = (ImageView) view.findViewById(R.id.order_list_iv_icon);
        arrowView = (ImageView) view.findViewById(R.id.order_list_iv_end_arrow);
        return view;
    }

    @Override
    public final boolean onBindCell(Object cellObject) {

        // Any object that is not an ItemCell fails this cast with ClassCastException. A null
        // passes the cast and then fails the instanceof check below.
        ItemCell itemCell = (ItemCell) cellObject;

        if (itemCell instanceof OrderHeaderNewCell) {
            cell = (OrderHeaderNewCell) itemCell;
            ViewBindings.setText(titleText, cell.getTitle());
            ViewBindings.setText(timeText, cell.getTime());
            ViewBindings.setText(statusText, cell.getOrderStatus());

            if (!TextUtils.isEmpty(cell.getIconUrl())) {
                iconView.setVisibility(View.VISIBLE);
                // The icon is resized only when both sizes are non-zero. Each size is halved
                // before the dp-to-px conversion, so a width of 60 becomes 30dp. Otherwise the
                // layout keeps its current size.
                if (cell.getShopIconWidth() != 0 && cell.getShopIconHeight() != 0) {
                    ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                    // A view with no layout params gets new ones. Otherwise the existing params
                    // are changed in place and set again, which triggers a new layout.
                    if (layoutParams == null) {
                        iconView.setLayoutParams(new ViewGroup.LayoutParams(
                                CommonUtil.dpToPxAppContext(cell.getShopIconWidth() / 2F),
                                CommonUtil.dpToPxAppContext(cell.getShopIconHeight() / 2F)));
                    } else {
                        layoutParams.width = CommonUtil.dpToPxAppContext(cell.getShopIconWidth() / 2F);
                        layoutParams.height = CommonUtil.dpToPxAppContext(cell.getShopIconHeight() / 2F);
                        iconView.setLayoutParams(layoutParams);
                    }
                }
                ImageRequest iconRequest = ImageLoader.with(context).load(cell.getIconUrl());
                iconRequest.overrideSize = Integer.MIN_VALUE;
                iconRequest.into(iconView);
            } else {
                iconView.setVisibility(View.GONE);
            }

            // The listener is set or cleared on every bind. A view bound again for a non-clickable
            // cell must not keep the previous cell's click.
            if (cell.isClickable()) {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventCenter.dispatch(context, cell.getClickEvent());
                    }
                });
            } else {
                container.setOnClickListener(null);
            }

            // The arrow shows only when the cell does not ask to hide it and it has an arrow image
            // URL.
            if (cell.hideRightArrow() || TextUtils.isEmpty(cell.getRightArrowUrl())) {
                arrowView.setVisibility(View.GONE);
            } else {
                arrowView.setVisibility(View.VISIBLE);
                ImageRequest arrowRequest = ImageLoader.with(context).load(cell.getRightArrowUrl());
                arrowRequest.overrideSize = Integer.MIN_VALUE;
                arrowRequest.into(arrowView);
            }

        }
        return false;
    }

    /**
     * Builds a header view with its holder stored in the tag, in the same way as the other
     * order-list factories.
     */
    public static final class HeaderViewHolderFactory implements ViewHolderFactory {

        @Override
        public final View create(Context context, ViewGroup parent) {
            OrderHeaderViewHolder createdViewHolder = new OrderHeaderViewHolder(context);
            View view = createdViewHolder.createView(parent);
            view.setTag(createdViewHolder);
            return view;
        }
    }
}
