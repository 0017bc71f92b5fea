/*
 * ListView adapter for hot-plug cells. The ViewTypeRegistry fetched from the HotPlugComponent
 * turns each cell's class into a view type and an inflated view, whose tag holds a CellViewHolder
 * that binds the cell. Failures while building or binding a row are posted as an ErrorEvent on the
 * default EventBus instead of being thrown.
 */
package com.valsaro.minebex.hbhotplugui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valsaro.minebex.hbhotplugui.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.hbhotplugui.registry.ViewTypeRegistry;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class HotPlugAdapter extends BaseAdapter {

    private final HotPlugComponent hotPlugComponent;
    public List<ItemCell> items;
    private ViewTypeRegistry registry;

    public HotPlugAdapter(HotPlugComponent hotPlugComponent, List<ItemCell> items) {
        this.hotPlugComponent = hotPlugComponent;
        this.registry = (ViewTypeRegistry) hotPlugComponent.getService(ViewTypeRegistry.class);
        this.items = items;
        // A null list is replaced so the adapter starts empty; setItems stores its argument as
        // given, so getCount still guards against null.
        if (this.items == null) {
            this.items = new ArrayList<ItemCell>();
        }
    }

    public final void setItems(List<ItemCell> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        if (this.items == null) {
            return 0;
        } else {
            return this.items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemCell cell = items.get(position);
        try {
            // A recycled convertView is reused as is; ListView hands back only views of the same
            // item view type, so its tag holder fits this cell.
            if (convertView == null) {
                convertView = registry.createView(cell.getClass(), parent.getContext(), parent);
            }
            CellViewHolder holder = (CellViewHolder) convertView.getTag();
            holder.bindCell(cell);
        } catch (Exception e) {
            EventBus.getDefault().post(new HotPlugEvents.ErrorEvent(true));
        }
        return convertView;
    }

    @Override
    public final int getItemViewType(int position) {
        return registry.getViewType(items.get(position).getClass());
    }

    @Override
    public final int getViewTypeCount() {
        return registry.getViewTypeCount();
    }

}
