/*
 * Renders a list of ItemCell objects through the ViewTypeRegistry taken from the HotPlugComponent,
 * which maps each cell class to a view type and creates its view. getView reuses a recycled view
 * only when the type stored in its tag matches, then binds the cell through the CellViewHolder
 * kept as the view's plain tag. If creating or binding throws, an ExceptionCell view is returned
 * instead and the error is reported.
 */
package com.valsaro.minebex.order.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.minebex.log.MinebexLogger;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.registry.ViewTypeRegistry;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.ExceptionCell;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.MapUtils;
import com.valsaro.minebex.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public final class OrderListAdapter extends BaseAdapter {

    /**
     * Never reassigned; setItems and appendItems copy entries into it rather than keeping the
     * caller's list.
     */
    private List<ItemCell> items = new ArrayList<>();

    private Activity activity;
    private final HotPlugComponent hotPlug;
    private ViewTypeRegistry cellRenderer;

    public OrderListAdapter(Activity activity, HotPlugComponent hotPlug) {
        this.activity = activity;
        this.hotPlug = hotPlug;
        // Read once here; getView, getItemViewType and getViewTypeCount all go through it.
        cellRenderer = (ViewTypeRegistry) hotPlug.getService(ViewTypeRegistry.class);
    }

    public final void setItems(List<ItemCell> list) {
        items.clear();
        if(list != null && list.size() > 0) {
            items.addAll(list);
        }
        // Notifies even for null or empty input, so the list is cleared on screen.
        notifyDataSetChanged();
    }

    public final void appendItems(List<ItemCell> list) {
        // Null or empty input changes nothing and sends no notification.
        if(list != null && list.size() > 0) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemCell cell = items.get(position);

        boolean reCreate = convertView == null;
        if(convertView != null) {
            // Each created view carries its type under this tag id, so a recycled view made for
            // another cell class can be detected.
            int oldType = (int) convertView.getTag(R.id.tag_order_view_type);
            int newType = getItemViewType(position);

            if (oldType != newType) {
                reCreate = true;
                new MapUtils.Builder<>()
                        .put("clientInfo", DeviceInfo.buildClientInfo(false))
                        .put("channel", DeviceInfo.resolveChannel(activity))
                        .put("os", DeviceInfo.getOsRelease());
                LogUtils.warn("OrderListAdapter", "convertView type error");
            }
        }

        try {
            if(reCreate) {
                convertView = cellRenderer.createView(cell.getClass(), parent.getContext(), parent);
                // The type goes under its own tag id because the plain tag is read below as the
                // CellViewHolder.
                convertView.setTag(R.id.tag_order_view_type, getItemViewType(position));
            }

            CellViewHolder holder = (CellViewHolder)convertView.getTag();
            holder.bindCell(cell);
            return convertView;
        } catch (Exception e) {
            // The fallback view is not bound to any cell, and its tag holds the ExceptionCell type
            // so it gets recreated if recycled for another type.
            ItemCell exceptionCell = new ExceptionCell();
            convertView = cellRenderer.createView(exceptionCell.getClass(), parent.getContext(), parent);
            convertView.setTag(R.id.tag_order_view_type, cellRenderer.getViewType(exceptionCell.getClass()));
            // Only the exception message is reported, not the stack trace.
            MinebexLogger.event("order_get_view_exception").report(e.getMessage());
        }
        return convertView;
    }

    @Override
    public final int getItemViewType(int position) {
        // Cells of the same class get the same type and therefore share recyclable views.
        return cellRenderer.getViewType(items.get(position).getClass());
    }

    @Override
    public final int getViewTypeCount() {
        return cellRenderer.getViewTypeCount();
    }

}
